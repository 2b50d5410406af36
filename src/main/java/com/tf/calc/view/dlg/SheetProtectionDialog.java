package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcTableView;
import com.tf.calc.view.action.SelectionActions;
import com.tf.calc.view.ui.ObjectEditor;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.control.TFCheckBox;
import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.ProtectionRange;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.SheetProtection;
import com.tf.cvcalc.doc.SheetProtectionHandler;
import com.tf.cvcalc.view.PasswordHash;
import com.tf.cvcalc.view.TableView;
import com.tf.cvcalc.view.dlg.BaseDialog;
import com.tf.drawing.IShapeList;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;

/**
 * Implements sheet protect dialog
 * <p>
 * The sheet protect dialog display a list of options to be selected by user.
 * </p>
 *
 */
@SuppressWarnings("deprecation")
public class SheetProtectionDialog extends BaseDialog implements
        ActionListener, SheetProtectionHandler, ListCellRenderer {

    /** Confirm password dialog */
    private PasswordConfirmDialog passwordDialog;

    /** Scroll pane for list */
    private JScrollPane listScrollPane;

    /** Check box for protect action */
    private TFCheckBox protectCheckBox;

    /** Password text field */
    private JPasswordField passwordField;

    /** Panel for check boxes */
    private JPanel checkBoxPanel;

    /** Internal checkboxes which listed in the dialog */
    private JCheckBox lockedCellBox, unlockedCellBox, cellFormatBox,
            columnFormatBox, rowFormatBox, insertColumnBox, insertRowBox,
            deleteColumnBox, deleteRowBox, sortBox, editObjectsBox;

    /** OK button */
    private JButton okButton;

    /** Password characters */
    private char[] passwordChars;

    /** Password string */
    private String password, confirmPassword;

    /** If the password is set or not */
    private boolean hasPassword;

    /** If the sheet protection was applied */
    private boolean protectionApplied;

    /** The CalcSheetView of active worksheet */
    CalcSheetView ownerView;

    /** Protection settings of the active worksheet */
    SheetProtection sheetProtection = null;

    /** Step of protection */
    int step;

    /** The list of the options of sheet protections */
    private JList optionList;

    /** The selection model for the list */
    private SingleIndexSelectionModel selectionModel;

    /**
     * Create a sheet protection dialog.
     *
     * @param excelView excelView
     * @param modal modal
     */
    public SheetProtectionDialog(CalcSheetView excelView, boolean modal) {
        // loadProtectionFlags needs the option check boxes, which are created only in
        // buildOptionList. sheetProtection stays null when there is no active sheet.
        super(excelView, modal);
        ownerView = excelView;
        CalcSheet model = ownerView.getActiveSheet();
        if (model != null) {
            sheetProtection = model.getProtection();
            loadProtectionFlags();
        }
        // A single confirmation dialog is built here and reused on every OK with a password.
        passwordDialog = new PasswordConfirmDialog(excelView, true);
        passwordDialog.pack();
    }

    /**
     * Load resources specified in resources file.
     */
    @Override
    protected void loadResources() {
        // Load resources specified in resources file
        String resourcePath = "com/tf/calc/view/resources/SheetProtection.ui";
        String bundleName = "com.tf.calc.doc.resources.dlg.CalcDialogResource";

        loadLayout(resourcePath, bundleName, getClass().getClassLoader());
    }

    /**
     * Bind the necessary components.
     */
    @Override
    protected void initComponents() {
        // the scroll pane
        listScrollPane = (JScrollPane) this
                .getControl("IDC_SHEETPROTECTION_SCROLLPANE");
        // the protection check box
        protectCheckBox = (TFCheckBox) this
                .getControl("IDC_SHEETPROTECTION_CHECKPROTECTION");
        // field for entering password
        passwordField = (JPasswordField) this
                .getControl("IDC_SHEETPROTECTION_PASSWORD");
        // panel holding the check boxes
        checkBoxPanel = (JPanel) this.getControl("IDC_SHEETPROTECTION_CHECKBOXPANEL");
        buildOptionList();
        // OK button
        okButton = (JButton) this.getControl("IDC_OK");

        // presets
        // turn off horizontal scroll bar
        listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // always show vertical scroll bar, even though the contents fits
        listScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // State 1 leaves OK enabled; actionPerformed disables OK only at state 0.
        protectCheckBox.setState(1);
        protectionApplied = false;
    }

    /**
     * Build the list of options to be protected through dialog.
     */
    private void buildOptionList() {
        optionList = (JList) this.getControl("IDC_SHEETPROTECTION_LIST");
        // just to make sure
        optionList.setLayoutOrientation(JList.VERTICAL);
        optionList.setCellRenderer(this);
        // the selection model
        selectionModel = new SingleIndexSelectionModel(this, 11);
        optionList.setSelectionModel(selectionModel);
        // select the first option
        selectionModel.setSelectionInterval(1, 1);
        selectionModel.setSelectionInterval(0, 0);

        // add data to the list
        DefaultListModel listModel = new DefaultListModel();
        // The order of insertion fixes the list indices. toggleSelectedOption depends on locked
        // cells at 0 and unlocked cells at 1.
        lockedCellBox = new JCheckBox(getDialogResource().getString("IDS_SHEETPROTECTION_LOCKEDCELL"));
        lockedCellBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(lockedCellBox);
        unlockedCellBox = new JCheckBox(getDialogResource().getString("IDS_SHEETPROTECTION_UNLOCKEDCELL"));
        unlockedCellBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(unlockedCellBox);
        cellFormatBox = new JCheckBox(getDialogResource().getString("IDS_SHEETPROTECTION_CELLFORMAT"));
        cellFormatBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(cellFormatBox);
        columnFormatBox = new JCheckBox(getDialogResource().getString(
                "IDS_SHEETPROTECTION_COLUMNFORMAT"));
        columnFormatBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(columnFormatBox);
        rowFormatBox = new JCheckBox(getDialogResource().getString("IDS_SHEETPROTECTION_ROWFORMAT"));
        rowFormatBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(rowFormatBox);
        insertColumnBox = new JCheckBox(getDialogResource().getString(
                "IDS_SHEETPROTECTION_INSERTCOLUMN"));
        insertColumnBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(insertColumnBox);
        insertRowBox = new JCheckBox(getDialogResource().getString("IDS_SHEETPROTECTION_INSERTROW"));
        insertRowBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(insertRowBox);
        deleteColumnBox = new JCheckBox(getDialogResource().getString(
                "IDS_SHEETPROTECTION_DELETECOLUMN"));
        deleteColumnBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(deleteColumnBox);
        deleteRowBox = new JCheckBox(getDialogResource().getString("IDS_SHEETPROTECTION_DELETEROW"));
        deleteRowBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(deleteRowBox);
        sortBox = new JCheckBox(getDialogResource().getString("IDS_SHEETPROTECTION_SORT"));
        sortBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(sortBox);
        editObjectsBox = new JCheckBox(getDialogResource().getString(
                "IDS_SHEETPROTECTION_EDITOBJECTS"));
        editObjectsBox.setPreferredSize(new Dimension(getWidth(), 15));
        listModel.addElement(editObjectsBox);

        optionList.setModel(listModel);
    }

    /**
     * Bind the necessary listeners.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        // for OK action
        this.addKeyListener(this);
        passwordField.addActionListener(this);
        if (PlatformUtil.needsInputMethods()) {
            passwordField.enableInputMethods(true);
        }
        // set listeners for components
        protectCheckBox.addActionListener(this);
        optionList.addMouseListener(new HeaderToggleListener(this));
        optionList.addKeyListener(new SpaceKeyAdapter(this));
        // add window listener
        this.addWindowListener(new DialogWindowAdapter(this));
    }

    /**
     * If a option is selected, toggle the checked state.
     */
    private void toggleSelectedOption() {
        int selectedIndex = optionList.getSelectedIndex();
        // get the selected checkbox
        JCheckBox aBox = (JCheckBox) optionList.getModel()
                .getElementAt(selectedIndex);
        // Rules kept here: locked selected implies unlocked selected, and unlocked deselected
        // implies locked deselected.
        aBox.setSelected(!aBox.isSelected());
        // special rules:
        if (selectedIndex == 0 && aBox.isSelected()) {
            // if locked cells is being selected, unlocked cells must be
            // selected too
            JCheckBox aBox1 = (JCheckBox) optionList
                    .getModel().getElementAt(1);
            if (!aBox1.isSelected()) {
                aBox1.setSelected(true);
            }
        } else if (selectedIndex == 1 && !aBox.isSelected()) {
            // if unlocked cells is being deselected, locked cells must also be
            // deselected
            JCheckBox aBox1 = (JCheckBox) optionList
                    .getModel().getElementAt(0);
            if (aBox1.isSelected()) {
                aBox1.setSelected(false);
            }
        }
        optionList.repaint();
    }

    /**
     * Handle all events of the sheet protection dialog.
     * 
     * @param ev					ActionEvent
     * @see							java.awt.event.ActionListener
     * @see							java.awt.event.ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        super.actionPerformed(ev);
        
        // for OK action: Enter in the password field presses OK
        if (ev.getSource() == passwordField) {
            okButton.doClick();
        }
        // if user want to apply sheet protection, enable OK button,
        // otherwise, disable it
        if (protectCheckBox.getState() == 0) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }
    }

    /**
      * Close the dialog and disposing used resources.
      */
    @Override
    protected void onCancel() {
        setVisible(false);
        this.dispose();
    }

    /**
      * Handle event of OK button.
      */
    @Override
    protected void onOk() {
        // if user chose to apply sheet protection, set protected flag
        // according to user's various setting

        // first step: before password confirmation
        if (getStep() == 0) {
            // isPasswordSet reads the password field as a side effect, storing password and
            // hasPassword while the step is 0.
            if (!isPasswordSet()) {
                applyProtection();
                protectionApplied = true;
            } else {
                passwordDialog.setLocationRelativeTo((Component) ownerView);
                passwordDialog.clearPassword();
                passwordDialog.setVisible(true);
                // If confirmation is cancelled, the dialog stays open with the password text
                // selected for retyping.
                if (!passwordDialog.isConfirmed()) {
                    passwordField.selectAll();
                    passwordField.requestFocus();
                    return;
                }
                // Re-enters onOk at step 1, where the confirmation is compared and protection
                // applied.
                setStep(1);
                onOk();

                // When the passwords did not match, the step returns to 0 so the next OK starts
                // confirmation again.
                if (!protectionApplied) {
                    setStep(0);
                    return;
                }
                // The nested call has already notified the view and closed the dialog.
                return;
            }

        } else if (getStep() == 1) {
            // At step 1 this fills confirmPassword from the confirmation dialog; password still
            // holds the text read at step 0.
            readPassword();
            if (password.equals(confirmPassword)) {
                applyProtection();
                protectionApplied = true;
            } else {
                MessageUtil.showMessage("ID_MSG_WRONG_PASSWORD", JOptionPane.WARNING_MESSAGE);
                passwordField.selectAll();
                passwordField.requestFocus();
                protectionApplied = false;
                return;
            }
        }

        if (isProtectionApplied()) {
            // Notifies the owner view with an activeWindow event whose new value is the view
            // itself.
            PropertyChangeEvent ev = new CalcPropertyChangeEvent(ownerView, "activeWindow",
                    null, ownerView);
            ownerView.propertyChange(ev);
            repaintBook();
        }
        // hide the dialog and do some operations to close dialog
        setVisible(false);
        this.dispose();
    }

    /**
     * Set the step of the protection wizard
     *
     * @param step step
     */
    void setStep(int step) {
        this.step = step;
    }

    /**
     * Read password from the appropriate panel
     */
    void readPassword() {
        // At step 0 only passwordChars is filled; the caller converts it through passwordToString.
        // At step 1 the conversion stores the text in confirmPassword.
        if (getStep() == 0) {
            try {
                passwordChars = passwordField.getPassword();
            } catch (Exception e) {
                // it's not possible... but
                passwordChars[0] = (char) 0;
            }
        } else {
            passwordChars = passwordDialog.getPassword();
            confirmPassword = passwordToString();
        }
    }

    /**
     * Set the sheet protection and related options.
     */
    public void applyProtection() {
        // set protection option flag according to user's input
        int options = 0;
        // Flag values are distinct powers of two, so the sum equals a bitwise OR. Locked +
        // unlocked + sort gives 1024 + 16384 + 2048 = 19456. These values must match
        // loadProtectionFlags.
        if (lockedCellBox.isSelected()) {
            options += 1024;
        }
        if (unlockedCellBox.isSelected()) {
            options += 16384;
        }
        if (cellFormatBox.isSelected()) {
            options += 4;
        }
        if (columnFormatBox.isSelected()) {
            options += 8;
        }
        if (rowFormatBox.isSelected()) {
            options += 16;
        }
        if (insertColumnBox.isSelected()) {
            options += 32;
        }
        if (insertRowBox.isSelected()) {
            options += 64;
        }
        if (deleteColumnBox.isSelected()) {
            options += 256;
        }
        if (deleteRowBox.isSelected()) {
            options += 512;
        }
        if (sortBox.isSelected()) {
            options += 2048;
        }
        if (editObjectsBox.isSelected()) {
            options += 1;
        }
        sheetProtection.setOptions(options);
        // apply the protection
        sheetProtection.setProtected(true);

        // set password
        String pswdText = Integer.toString(PasswordHash
                .hash(password));
        sheetProtection.setPassword(pswdText, hasPassword);

        // Both locked and unlocked checked gives 0. Unlocked only gives 1 or -4142 depending on
        // the range. Every other combination gives -4142.
        if (lockedCellBox.isSelected() && unlockedCellBox.isSelected()) {
            sheetProtection.setEnableSelection((short) 0);

            // unlocked cells only
        } else if (!lockedCellBox.isSelected() && unlockedCellBox.isSelected()) {
            TableView tableView = ownerView
                    .getBookView().getCurrentView();
            CellSelection cellSelection = tableView.getSheet()
                    .getSelection();
            int orgRow = cellSelection.getActiveRow();
            int orgCol = cellSelection.getActiveColumn();

            // find the range at the selected cell
            ProtectionRange range = sheetProtection.getRanges().findRange(orgRow, orgCol);
            // -4142 is used when the active cell lies in no protection range, or in a range
            // covering the whole sheet.
            if (range == null || range.coversSheet(tableView.getSheet())) {
                // no cell may be selected
                sheetProtection.setEnableSelection((short) -4142);
            } else {
                // select the first cell of the range
                tableView
                        .setSelection(tableView
                                .getSheet().createSelection(range.getFirstRow(),
                                        range.getFirstColumn()));
                // The selection is moved only when the range's first cell differs from the
                // original active cell.
                if (range.getFirstRow() != orgRow || range.getFirstColumn() != orgCol) {
                    SelectionActions.moveSelection.perform(ownerView
                            .getBookView().getSheetComponent(),
                            cellSelection, range.getFirstRow(), range.getFirstColumn(), false);
                }
                sheetProtection.setEnableSelection((short) 1);
            }
        } else {
            sheetProtection.setEnableSelection((short) -4142);
        }

        // deselect all objects if editing objects is not allowed
        if (!sheetProtection.hasOption(1)) {
            IShapeList shapes = ((CalcTableView) ownerView.getBookView().getCurrentView()).getDrawingPane().getShapeList();
            if (shapes.getSelectedCount() > 0) {
                shapes.getSelection().setSelected(false);
            }

            ownerView.getShapeController().setActive(false);

            ObjectEditor.current.stopEditing();
        }

        // discard all edits
        ownerView.getActiveUndoManager().discardAllEdits();
    }

    /**
     * Set the check boxes according to current sheet protection flags.
     */
    public void loadProtectionFlags() {
        // Only sets boxes to checked, never clears them. This relies on the boxes starting
        // unchecked.
        if (sheetProtection.hasOption(1024)) {
            lockedCellBox.setSelected(true);
        }
        if (sheetProtection.hasOption(16384)) {
            unlockedCellBox.setSelected(true);
        }
        if (sheetProtection.hasOption(4)) {
            cellFormatBox.setSelected(true);
        }
        if (sheetProtection.hasOption(8)) {
            columnFormatBox.setSelected(true);
        }
        if (sheetProtection.hasOption(16)) {
            rowFormatBox.setSelected(true);
        }
        if (sheetProtection.hasOption(32)) {
            insertColumnBox.setSelected(true);
        }
        if (sheetProtection.hasOption(64)) {
            insertRowBox.setSelected(true);
        }
        if (sheetProtection.hasOption(256)) {
            deleteColumnBox.setSelected(true);
        }
        if (sheetProtection.hasOption(512)) {
            deleteRowBox.setSelected(true);
        }
        if (sheetProtection.hasOption(2048)) {
            sortBox.setSelected(true);
        }
        if (sheetProtection.hasOption(1)) {
            editObjectsBox.setSelected(true);
        }
    }

    /**
     * Get the step of the protection wizard
     * 
     * @return          int                 the step of the protection wizard
     */
    int getStep() {
        return step;
    }

    /**
     * Get the password text of the current step
     * 
     * @return          String              password
     */
    String readPasswordText() {
        readPassword();
        return passwordToString();
    }

    /**
      * Return whether password is set.
      * 
      * @return boolean
      * 									true if password is set, otherwise false.
      */
    boolean isPasswordSet() {
        readPasswordText();
        return hasPassword;
    }

    /**
     * Set the password string
     *
     * @param pswd pram
     * @return String
     *           password string
     */
    final String setPassword(String pswd) {
        // A null pswd throws inside the try, leaving hasPassword unchanged.
        try {
            if (pswd.equals("")) {
                hasPassword = false;
            } else {
                hasPassword = true;
            }
        } catch (Exception e) {
            // it's never possible
        }
        // The step decides the target: step 0 writes password, any other step writes
        // confirmPassword.
        if (getStep() == 0) {
            password = pswd;
        } else {
            confirmPassword = pswd;
        }
        return pswd;
    }

    /**
     * Return string from password char array
     *
     * @return password string
     */
    final String passwordToString() {
        // An empty char array yields "", which setPassword turns into hasPassword false.
        String s = "";
        if (passwordChars.equals("")) {
            hasPassword = false;
        } else {
            s = String.valueOf(passwordChars);
        }

        return setPassword(s);
    }

    /**
      * Return whether sheet protection is applied or not
      * 
      * @return boolean
      * 								true if protection is applied, otherwise false
      */
    public final boolean isProtectionApplied() {
        return protectionApplied;
    }

    /**
      * Repaint the book in the active sheet view.
      */
    private void repaintBook() {
        ownerView.getBookView().repaint();
    }

    /**
     * {@inheritDoc}
     * 
     * Returns the JCheckBox as CellRenderer
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        // The stored check box itself is returned. Highlight colors follow the list's selected
        // index and are set only outside the native look and feel.
        JCheckBox aBox = (JCheckBox) value;
        if (!PlatformUtil.isNativeLookAndFeel()) {
            if (index == list.getSelectedIndex()) {
                aBox.setForeground(list.getSelectionForeground());
                aBox.setBackground(list.getSelectionBackground());
            } else {
                aBox.setForeground(list.getForeground());
                aBox.setBackground(list.getBackground());
            }
        }
        return aBox;
    }

    /**
     * Lets helper listeners in this package toggle the selected option.
     */
    static void handleListToggle(SheetProtectionDialog dialog) {
        dialog.toggleSelectedOption();
    }

    static JPasswordField getPasswordField(SheetProtectionDialog dialog) {
        return dialog.passwordField;
    }

}
