package com.tf.calc.view.dlg;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import com.tf.calc.doc.CalcStrings;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * A dialog asking user whether to expand or not the selection.
 */
public class SortWarningDialog extends BaseDialog {

    /**
     * No choice was made, the dialog was closed without confirming.
     */
    public static final byte NONE = 0;

    /**
     * Represents the EXPAND radio button, which is the user's choice when a selection needs  to be expanded.
     */
    public static final byte EXPAND = 1;

    /**
     * Represents the CONTINUE radio button, which is the user's choice when the current selection needs to be kept.
     */
    public static final byte CONTINUE = 2;

    /**
     * A reference to the dialog description text area.
     */
    private JTextArea descriptionArea;

    /**
     * A reference to the choices button group.
     */
    private ButtonGroup choiceGroup;

    /**
     * A reference to the EXPAND radio button.
     */
    private JRadioButton expandButton;

    /**
     * A reference to the CONTINUE radio button.
     */
    private JRadioButton continueButton;

    /**
     * The user's choice, which is EXPAND, CONTINUE or NONE if he closes the dialog via the close X button or via the ESC key.
     */
    private byte choice = NONE;

    /**
     * Constructor.
     */
    public SortWarningDialog(ParentFrame parentFrame, boolean modal) {
        // The dialog keeps no state beyond its controls, so the same parent and modality decide
        // whether the caller blocks until getChoice is meaningful.
        super(parentFrame, modal);
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.view.dlg.BaseDialog#initComponents()
     */
    @Override
    protected void initComponents() {
        // initialize the radio buttons
        expandButton = (JRadioButton)getControl("IDC_SORTWARNING_EXPAND");
        continueButton = (JRadioButton)getControl("IDC_SORTWARNING_CONTINUE");

        // group the radio buttons to invoke the radio button behavior
        choiceGroup = new ButtonGroup();
        // Putting both buttons in one group keeps exactly one selected once EXPAND is preselected,
        // which onOk relies on.
        choiceGroup.add(expandButton);
        choiceGroup.add(continueButton);

        // select the EXPAND option by default
        expandButton.setSelected(true);
        expandButton.requestFocus();

        // initialize the dialog description as a wrapped, read-only text
        descriptionArea = (JTextArea)getControl("IDC_SORTWARNING_DESCRIPTION");
        descriptionArea.setLineWrap(true);
        descriptionArea.setRows(3);
        descriptionArea.setColumns(28);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setEditable(false);
        // A transparent background makes the text area read as a label rather than an input field.
        descriptionArea.setOpaque(false);
        // Keeping the description out of focus traversal lets the keyboard move only between the
        // radio buttons and the dialog buttons.
        descriptionArea.setFocusable(false);
        descriptionArea.setText(getDialogResource().getString("IDS_SORTWARNING_DESCRIPTION"));
        
        // label the OK button with the sort menu item text
        ((JButton)getControl("IDC_OK")).setText(CalcStrings.getString("ID_MENU_ITEM_SORT"));
    }

    /*
     * (non-Javadoc)
     * @see com.tf.cvcalc.view.dlg.BaseDialog#loadResources()
     */
    @Override
    protected void loadResources() {
        // Both the layout and the resource bundle are looked up through this class's loader, so
        // they must sit on the same class path.
        loadLayout("com/tf/calc/view/resources/SortWarningDlg.ui", 
                "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
    }

    /**
     * Closes the dialog as the operation has been cancelled by the user.
     */
    protected void onCancel() {
        // close
        setVisible(false);
        // Choice is left untouched, so getChoice still returns NONE after a cancel.
        dispose();
    }

    /**
     * Stores the user choice and closes the dialog.
     */
    protected void onOk() {
        // get the user choice
        if (expandButton.isSelected()) {
            // Reaching the else branch means CONTINUE, since the group always holds exactly one
            // selected button.
            choice = EXPAND;
        } else {
            choice = CONTINUE;
        }

        // close
        setVisible(false);
        dispose();
    }
    
    /**
     * @return the user's choice.
     */
    public byte getChoice() {
        // Stays NONE unless OK was pressed, and remains readable after the dialog has been
        // disposed.
        return choice;
    }
}
