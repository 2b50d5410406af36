package com.tf.cvcalc.view.dlg;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * The base of the Find and Replace dialog: the search and replace texts, the search direction,
 * the Match case and whole-cell options, and Find Next on the active sheet.
 */
public abstract class AbstractFindReplaceDialog extends BaseDialog implements ItemListener {
    /** The button that switches to replace mode or replaces the active cell. */
    protected JButton findButton;
    /** The Replace All button. */
    protected JButton replaceAllButton;
    /** The Find Next button. */
    protected JButton findNextButton;
    /** The text searched for. */
    protected JTextField searchField;
    /** The text that replaces it. */
    protected JTextField replaceField;
    /** The label of the search direction. */
    protected JComponent searchModeLabel;
    /** The label of the replace text. */
    protected JComponent replaceLabel;
    /** The search direction: by rows, by columns. */
    protected JComboBox<String> searchModeCombo;
    /** 1 when Match case is on. */
    protected int matchCaseMode;
    /** 1 when the whole cell must match. */
    protected int wholeCellMode;
    /** The index of the search direction chosen for the search under way, 0 by rows. */
    protected byte searchModeIndex;
    /** The text of the last search; a new text starts at the active cell itself. */
    protected String lastFindText;
    /** The book searched. */
    protected CalcDocument book;
    private JCheckBox matchCaseBox;
    private JCheckBox wholeCellBox;

    /**
     * @param view   the window searched
     * @param justId true for a modal dialog
     */
    public AbstractFindReplaceDialog(CalcSheetView view, boolean justId) {
        super(view, justId);
        book = view.getBook();
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/cvcalc/view/resources/FindReplaceDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initComponents() {
        searchField = (JTextField) getControl("IDC_FIND_TEXT");
        replaceField = (JTextField) getControl("IDC_REPLACE_TEXT");
        replaceLabel = (JComponent) getControl("IDC_REPLACE_LABEL");
        searchModeLabel = (JComponent) getControl("IDC_SEARCH_LABEL");
        searchModeCombo = (JComboBox<String>) getControl("IDC_SEARCH_MODE");
        matchCaseBox = (JCheckBox) getControl("IDC_MATCH_CASE");
        wholeCellBox = (JCheckBox) getControl("IDC_WHOLE_CELL");
        findNextButton = (JButton) getControl("IDC_FIND_NEXT");
        findButton = (JButton) getControl("IDC_REPLACE");
        replaceAllButton = (JButton) getControl("IDC_REPLACE_ALL");
        replaceLabel.setVisible(false);
        replaceField.setVisible(false);
        replaceAllButton.setVisible(false);
    }

    @Override
    protected void addListeners() {
        findNextButton.addActionListener(this);
        searchField.addActionListener(this);
        matchCaseBox.addItemListener(this);
        wholeCellBox.addItemListener(this);
        searchField.addKeyListener(this);
        findNextButton.addKeyListener(this);
        getRootPane().setDefaultButton(findNextButton);
    }

    /** @return the window searched */
    @Override
    public CalcSheetView getParentFrame() {
        return (CalcSheetView) getOwner();
    }

    /**
     * Makes the next matching cell of the active sheet active. A new search text is tried on the
     * active cell first; the search wraps round the sheet.
     * @param byRows    true to search along the rows
     * @param matchCase true to tell upper and lower case apart
     * @param wholeCell true if the whole cell must match
     * @param reset     true after a replace: the search moves on from the active cell and shows
     *                  no message when nothing more is found
     */
    protected void findNext(boolean byRows, boolean matchCase, boolean wholeCell, boolean reset) {
        String text = searchField.getText();
        CalcSheet sheet = book.getActiveSheet();
        boolean fresh = !reset && !text.equals(lastFindText);
        lastFindText = text;
        boolean found = fresh && sheet.matchesCell(sheet.getSelection().getActiveColumn(), sheet.getSelection().getActiveRow(),
                (byte) 0, wholeCell, matchCase, text);
        if (!found) {
            found = sheet.findNext(byRows, (byte) 0, matchCase, wholeCell, text, sheet.getLastRow(), sheet.getLastColumn());
        }
        if (found) {
            CalcBookView view = getParentFrame().getBookView();
            view.showCell(view.getController(), sheet.getIndex(), sheet.getSelection().getActiveCell());
        } else if (!reset) {
            MessageUtil.showMessage("ID_MSG_NOT_FOUND_CELL", 2);
        }
    }

    /**
     * Keeps the Match case and whole-cell options.
     * @param e the change of a check box
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == matchCaseBox) {
            matchCaseMode = matchCaseBox.isSelected() ? 1 : 0;
        } else if (e.getSource() == wholeCellBox) {
            wholeCellMode = wholeCellBox.isSelected() ? 1 : 0;
        }
    }

    /**
     * Closes the dialog on Escape.
     * @param e the key
     */
    @Override
    public void keyPressed(KeyEvent e) {
        super.keyPressed(e);
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            onCancel();
        }
    }
}
