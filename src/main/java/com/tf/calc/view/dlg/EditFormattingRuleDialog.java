/*
 * Edits one conditional formatting rule for a cell range on a single sheet, either creating a new
 * rule or replacing an existing one. The constructor puts the book view into reference mode and
 * makes this dialog its controller, so ranges picked on the sheet reach the ConditionalFormatPanel
 * that initRulePanels builds. onOk asks that panel to resolve a rule. It then either stores the
 * rule in the sheet with an undo entry, or passes it to the owning CalcSheetOwner through
 * addCondition or replaceCondition. onCancel and a successful onOk both end in restoreBookView, so
 * the view leaves reference mode and control goes back to the owner or the sheet.
 */
package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.tf.calc.doc.CalcStrings;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.ViewportController;
import com.tf.calc.view.formula.FormulaFieldOwner;
import com.tf.calc.view.ui.DialogRegistry;
import com.tf.calc.view.undo.RuleInsertEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellRule;
import com.tf.cvcalc.doc.ConditionalFormatRule;
import com.tf.cvcalc.doc.ConditionalFormats;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.formula.FormulaExpressionException;
import com.tf.cvcalc.doc.formula.IllegalOperatorException;
import com.tf.cvcalc.doc.formula.InvalidRangeException;
import com.tf.cvcalc.doc.formula.ThreeDReferenceException;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * This class implements the "Edit Formatting Rule" dialog
 */
public class EditFormattingRuleDialog extends BaseDialog implements ActionListener, ItemListener,
        FormulaFieldOwner, DialogController, FocusListener {

    /**
     * Shared labels, read once from CalcStrings when the class loads.
     */
    private static final String evaluateLabel = CalcStrings.getString("ID_EVALUATE_EVALUATE");
    private static final String resetLabel = CalcStrings.getString("ID_EVALUATE_RESET");
    protected ParentFrame view;

    /** The OK button */
    private JButton okButton;

    /** The Cancel button */
    private JButton cancelButton;

    /** A list of conditional rule panels */
    private List rulePanels;

    /** The panel holding the rule panels */
    private JPanel listPanel;

    /** The index of the active rule panel */
    private int selectedIndex;

    /** The destination sheet index */
    private int sheetIndex;

    /** The destination reference */
    private CellRangeList reference;

    /**
     * The rule being edited, or null when a new rule is to be created; onOk stores the resolved
     * new rule here, and hasCondition reports on it.
     */
    private CellRule condition;

    /**
     * Set only by the constructor that takes an owner; when present, results go to it instead of
     * straight to the sheet, and restoreBookView hands the view back to it.
     */
    private CalcSheetOwner parentDialog;

    /**
     * Constructor
     * 
     * @param view
     *            The frame the dialog belongs to
     * @param activeSheetIndex
     *            The index of the sheet the rule applies to
     */
    public EditFormattingRuleDialog(ParentFrame view, int activeSheetIndex, CellRule condition, CellRangeList reference, boolean reset,
            boolean addNewCondition) {
        super(view, false);
        // Only the title depends on addNewCondition; whether onOk creates or replaces a rule
        // depends on whether condition is null.
        if (addNewCondition) {
            setTitle(getDialogResource().getString("IDS_CF_NEW_FORMATTING_RULE"));
        } else {
            setTitle(getDialogResource().getString("IDS_CF_EDIT_FORMATTING_RULE"));
        }

        // Copied so the dialog keeps its own range list; getReference and getReferenceIndex use
        // this copy.
        this.reference = reference.copy();
        this.condition = condition;

        this.view = view;
        this.sheetIndex = activeSheetIndex;

        CalcBookView calcBookView = (CalcBookView) getParentFrame().getBookView();
        ViewportController vpc = calcBookView.getViewport();
        // Reference mode with the same start and end sheet limits picking to this one sheet, and
        // the dialog is registered as controller so picked ranges come back to it.
        vpc.setReferenceMode(true, sheetIndex, sheetIndex);
        calcBookView.setDialogController(this);
        calcBookView.setDialogMode(true);
        // Clears any leftover reference selection before the panel is built.
        calcBookView.setReferenceSelection(null);

        // If building the panel fails, the view changes made above are undone and the dialog is
        // discarded, so the sheet is not left in dialog mode.
        try {
            initRulePanels(reset);
        } catch (Throwable t) {
            restoreBookView();
            setVisible(false);
            dispose();
        }
    }

    public EditFormattingRuleDialog(ParentFrame view, CalcSheetOwner owner, int activeSheetIndex, CellRule condition, CellRangeList reference,
            boolean reset, boolean addNewCondition) {
        // The owner is assigned only after the main constructor returns, so initRulePanels runs
        // while parentDialog is still null.
        this(view, activeSheetIndex, condition, reference, reset, addNewCondition);
        parentDialog = owner;
    }

    /**
     * Builds exactly one panel, so selectedIndex 0 addresses it. A missing condition, or one that
     * is not a format rule, gets an empty panel, cleared first when reset is true; otherwise the
     * panel is filled from the existing rule.
     */
    private void initRulePanels(boolean reset) {
        listPanel = (JPanel) getControl("IDC_CONDITIONAL_FORMATTING_LIST");

        rulePanels = new ArrayList();
        if (condition == null || !condition.isFormatRule()) {
            ConditionalFormatPanel panel = new ConditionalFormatPanel((CalcSheetView) getParentFrame(), this, (ConditionalFormatRule) null);
            if (reset)
                panel.resetCondition();
            rulePanels.add(panel);
            listPanel.add(panel);
        } else {
            ConditionalFormatPanel panel = new ConditionalFormatPanel((CalcSheetView) getParentFrame(), this, (ConditionalFormatRule) condition);
            rulePanels.add(panel);
            listPanel.add(panel);
        }
    }

    /**
     * Action listener method
     */
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        if (source == cancelButton) {
            onCancel();
            return;
        }

        if (source == okButton) {
            onOk();
            return;
        }

        // Pressing Enter in a text field that reports to this listener acts like OK.
        if (source instanceof JTextField) {
            onOk();
            return;
        }
    }

    public void doLayout() {
        super.doLayout();
    }

    /**
     * Item listener method
     */
    public void itemStateChanged(ItemEvent ie) {
    }

    /** Looks up the button components. */
    protected void initComponents() {

        okButton = (JButton) getControl("IDC_OK");
        cancelButton = (JButton) getControl("IDC_CANCEL");

    }

    /** Handles the dialog Close */
    public void onCancel() {

        // The owner refreshes its own view, or without an owner the sheet is repainted, before the
        // view is handed back.
        if (parentDialog != null) {
            parentDialog.refreshView();
        } else {
            getParentFrame().getBookView().repaint();
        }

        restoreBookView();

        setVisible(false);
        dispose();
        DialogRegistry.instance.refresh();
    }

    /**
     * Undoes what the constructor set up: panel listeners are removed, reference mode is switched
     * off and the selection is cleared. With an owner, control and visibility go back to it and
     * dialog mode stays on; without one, dialog mode ends. If any step fails, dialog mode is still
     * turned off and the selection cleared.
     */
    private void restoreBookView() {
        CalcBookView calcBookView = (CalcBookView) getParentFrame().getBookView();
        try {
            if (rulePanels != null) {
                for (int i = 0; i < rulePanels.size(); i++) {
                    ((ConditionalFormatPanel) rulePanels.get(i)).removeListeners();
                }
            }
            ViewportController vpc = calcBookView.getViewport();
            vpc.setReferenceMode(false, sheetIndex, sheetIndex);
            calcBookView.setReferenceSelection(null);
            if (parentDialog != null) {
                calcBookView.setDialogController(parentDialog);
                parentDialog.setVisible(true);
            } else {
                calcBookView.setDialogController(null);
                calcBookView.setDialogMode(false);
            }
        } catch (Throwable t) {
            calcBookView.setDialogMode(false);
            calcBookView.setReferenceSelection(null);
        }
    }

    /**
     * When the OK button is hit it applies the new rule to the destination
     * sheet, or hands the edited rule to the parent dialog.
     */
    public void onOk() {
        if (condition == null) {
            try {
                CalcSheet activeSheet = getParentFrame().getBook().getSheet(sheetIndex);
                ConditionalFormats conditionalFormats = activeSheet.getConditionalFormats();

                // Position of this range list among the sheet's conditional formats, passed to the
                // panel so the resolved rule is tied to that entry.
                int index = conditionalFormats.indexOf(reference);

                ConditionalFormatPanel conditionPanel = (ConditionalFormatPanel) rulePanels.get(selectedIndex);

                // A null result adds nothing, but the dialog still closes below.
                condition = conditionPanel.resolveStyle(index);
                if (condition != null) {
                    CalcBookView calcBookView = (CalcBookView) view.getBookView();
                    // A new rule takes the sheet's next priority value.
                    condition.setPriority(conditionalFormats.nextPriority());

                    if (parentDialog == null) {
                        // The undo edit is built before the rule is added, then recorded, and the
                        // view is refreshed so the new formatting shows.
                        RuleInsertEdit undoObj = new RuleInsertEdit(calcBookView, activeSheet, condition);
                        conditionalFormats.add(condition, true);
                        calcBookView.addUndoEdit(undoObj);
                        calcBookView.updateView();
                        calcBookView.repaint();
                    } else {
                        parentDialog.addCondition(condition);
                    }
                }
            } catch (ThreeDReferenceException ee) {
                // Each validation failure shows its message, puts focus back on OK and returns,
                // leaving the dialog open for correction; 2 is the value of
                // JOptionPane.WARNING_MESSAGE, so these messages use the same warning style as the
                // others.
                MessageUtil.showMessage("ID_MSG_ENTERED_FORMULA_CONTAINS_3D_REFERENCE",
                        2);
                okButton.requestFocus();
                return;
            } catch (IllegalOperatorException thrown) {
                MessageUtil.showMessage("ID_MSG_ENTERED_FORMULA_CONTAINS_ILLEGAL_OPERATOR",
                        2);
                okButton.requestFocus();
                return;
            } catch (InvalidRangeException thrown) {
                MessageUtil.showMessage("ID_MSG_ENTERED_FORMULA_RANGE_INVALID", JOptionPane.WARNING_MESSAGE);
                okButton.requestFocus();
                return;
            } catch (CalcDialogException thrown) {
                MessageUtil.showMessage("ID_MSG_CF_ENTERED_FORMULA_INVALID", JOptionPane.WARNING_MESSAGE);
                okButton.requestFocus();
                return;
            } catch (DialogAbortException thrown) {
                MessageUtil.showMessage("ID_MSG_ENTERED_CELL_VALUE_IS_INVALID",
                        2);
                okButton.requestFocus();
                return;
            } catch (DialogRuntimeException thrown) {
                MessageUtil.showMessage("ID_MSG_ENTERED_FORMULA_IS_INVALID", JOptionPane.WARNING_MESSAGE);
                okButton.requestFocus();
                return;
            } catch (FormulaExpressionException thrown) {
                MessageUtil.showMessage("ID_MSG_ENTERED_FORMULA_EXPRESSION_INVALID",
                        2);
                okButton.requestFocus();
                return;
            } catch (Exception ex) {
                // Other exceptions are only logged, and the dialog stays open.
                DebugLogger.error(DebugCategory.CALC, ex.getMessage(), ex);
                return;
            }
        } else {
            // Editing an existing rule hands the replacement to parentDialog, so it needs the
            // constructor that takes an owner.
            ConditionalFormatPanel conditionPanel = (ConditionalFormatPanel) rulePanels.get(selectedIndex);
            CellRule editingCondition = null;
            try {
                // The replacement is resolved against the range list's current index in the sheet.
                editingCondition = conditionPanel.resolveStyle(getReferenceIndex());
            } catch (IllegalOperatorException thrown) {
                MessageUtil.showMessage("ID_MSG_ENTERED_FORMULA_CONTAINS_ILLEGAL_OPERATOR",
                        2);
                okButton.requestFocus();
                return;
            } catch (InvalidRangeException thrown) {
                MessageUtil.showMessage("ID_MSG_ENTERED_FORMULA_RANGE_INVALID", JOptionPane.WARNING_MESSAGE);
                okButton.requestFocus();
                return;
            } catch (CalcDialogException thrown) {
                MessageUtil.showMessage("ID_MSG_CF_ENTERED_FORMULA_INVALID", JOptionPane.WARNING_MESSAGE);
                okButton.requestFocus();
                return;
            } catch (DialogAbortException thrown) {
                MessageUtil.showMessage("ID_MSG_ENTERED_CELL_VALUE_IS_INVALID",
                        2);
                okButton.requestFocus();
                return;
            } catch (DialogRuntimeException thrown) {
                MessageUtil.showMessage("ID_MSG_ENTERED_FORMULA_IS_INVALID", JOptionPane.WARNING_MESSAGE);
                okButton.requestFocus();
                return;
            } catch (FormulaExpressionException thrown) {
                MessageUtil.showMessage("ID_MSG_ENTERED_FORMULA_EXPRESSION_INVALID",
                        2);
                okButton.requestFocus();
                return;
            } catch (Exception ex) {
                DebugLogger.error(DebugCategory.CALC, ex.getMessage(), ex);
                return;
            }

            // The replacement keeps the original rule's priority, stop-if-true flag and ranges, so
            // only what the panel resolves changes.
            editingCondition.setPriority(condition.getPriority());
            editingCondition.setStopIfTrue(condition.isStopIfTrue());
            editingCondition.setRanges(condition.getRanges());
            if (parentDialog != null) {
                parentDialog.replaceCondition(condition, editingCondition);
            }
        }

        // Reached only after a successful resolve; every failure above has already returned with
        // the dialog open.
        restoreBookView();
        setVisible(false);
        dispose();
        DialogRegistry.instance.refresh();
    }

    /**
     * Loads the dialog layout from a resource file.
     * 
     */
    protected void loadResources() {
        // The layout and the string bundle are both loaded through this class's class loader.
        loadLayout("com/tf/calc/view/resources/EditFormattingRuleDlg.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    /**
     * Walks up the parent chain from c to the nearest enclosing ConditionalFormatPanel, returning
     * null if there is none.
     */
    private ConditionalFormatPanel findRulePanel(Component c) {
        while (!(c instanceof ConditionalFormatPanel)) {
            if (c == null) {
                return null;
            }
            c = c.getParent();
        }
        return (ConditionalFormatPanel) c;
    }

    /**
     * When focus enters a different rule panel, that panel becomes the selected one: the old
     * panel's modified flag is cleared and the new one's is set.
     */
    public void focusGained(FocusEvent e) {
        ConditionalFormatPanel panel = findRulePanel(e.getComponent());
        int index = rulePanels.indexOf(panel);
        if (index != selectedIndex) {
            ((ConditionalFormatPanel) rulePanels.get(selectedIndex)).setModified(false);
            panel.setModified(true);
            selectedIndex = index;
        }
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * Instead of moving focus, refreshes the format shown by the selected panel.
     */
    public void requestFocus() {
        ConditionalFormatPanel panel = (ConditionalFormatPanel) rulePanels.get(selectedIndex);
        panel.refreshFormat();
    }

    /**
     * Refreshes the selected panel's format and enables or disables its controls according to
     * modified.
     */
    public void setModified(boolean modified) {
        ((ConditionalFormatPanel) rulePanels.get(selectedIndex)).refreshFormat();
        ((ConditionalFormatPanel) rulePanels.get(selectedIndex)).setEnabledState(modified);
    }

    public void repaintView() {
        ((ConditionalFormatPanel) rulePanels.get(selectedIndex)).refreshFormat();
        ((ConditionalFormatPanel) rulePanels.get(selectedIndex)).refreshCondition();
    }

    public void selectTab(int tabIndex) {
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    /**
     * If another sheet became active, makes sheetIndex the active sheet again, first clearing the
     * tab selection of the sheet that was active.
     */
    public void reset() {
        CalcDocument book = getParentFrame().getBook();
        if (book.getActiveSheetIndex() != sheetIndex) {
            book.getActiveSheet().setTabSelected(false);
            book.setActiveSheetIndex(sheetIndex);
        }
    }

    /**
     * Looks the range list up again on each call, so the result follows changes to the sheet's
     * conditional formats made while the dialog is open.
     */
    public int getReferenceIndex() {
        CalcSheet activeSheet = view.getBook().getSheet(sheetIndex);
        ConditionalFormats conditionalFormats = activeSheet.getConditionalFormats();
        return conditionalFormats.indexOf(reference);
    }

    public CellRangeList getReference() {
        return reference;
    }

    /**
     * True when editing an existing rule, and also after onOk has resolved a new one.
     */
    public boolean hasCondition() {
        return condition != null;
    }
}
