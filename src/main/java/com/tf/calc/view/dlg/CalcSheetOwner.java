package com.tf.calc.view.dlg;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.CellRule;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.CellValueRule;
import com.tf.cvcalc.doc.FormulaRule;
import com.tf.cvcalc.doc.formula.FormulaEngine;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * The Conditional Formatting Rules Manager: lists the rules of the selection or of a sheet, makes,
 * edits and deletes rules, and on OK commits every change as one undo step.
 */
public class CalcSheetOwner extends BaseDialog implements DialogController {
    private static final String[] OPERATORS = {"IDS_CF_BETWEEN", "IDS_CF_NOT_BETWEEN", "IDS_CF_EQUAL_TO",
        "IDS_CF_NOT_EQUAL_TO", "IDS_CF_GREATER_THAN", "IDS_CF_LESS_THAN", "IDS_CF_GREATER_THAN_OR_EQUAL_TO",
        "IDS_CF_LESS_THAN_OR_EQUAL_TO"};

    private final PendingEditBuffer buffer;
    private final List<CellEdit> shown = new ArrayList<>();
    private JComboBox<FormattingScopeItem> scopeCombo;
    private JList<String> ruleList;
    private JButton newButton;
    private JButton editButton;
    private JButton deleteButton;
    private CellRangeList newReference;

    /**
     * @param frame the window whose rules are managed
     * @param modal true for a modal dialog
     */
    @SuppressWarnings("unchecked")
    public CalcSheetOwner(ParentFrame frame, boolean modal) {
        super(frame, modal);
        buffer = new PendingEditBuffer(this);
        CalcDocument book = frame.getBook();
        scopeCombo.addItem(new FormattingScopeItem(this, (byte) 0, -1));
        scopeCombo.addItem(new FormattingScopeItem(this, (byte) 1, -1));
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (i != book.getActiveSheetIndex()) {
                scopeCombo.addItem(new FormattingScopeItem(this, (byte) 3, i, book.getSheet(i).getSheetName()));
            }
        }
        ((JComponent) ruleList.getParent().getParent()).setPreferredSize(new Dimension(520, 160));
        scopeCombo.addActionListener(e -> refreshView());
        for (JButton b : new JButton[] {newButton, editButton, deleteButton}) {
            b.addActionListener(this);
        }
        refreshView();
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/ConditionalFormattingRulesManagerDlg.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initComponents() {
        scopeCombo = (JComboBox<FormattingScopeItem>) getControl("IDC_CF_SCOPE");
        ruleList = (JList<String>) getControl("IDC_CF_RULE_LIST");
        newButton = (JButton) getControl("IDC_CF_NEW_RULE");
        editButton = (JButton) getControl("IDC_CF_EDIT_RULE");
        deleteButton = (JButton) getControl("IDC_CF_DELETE_RULE");
    }

    /**
     * @param owner the manager
     * @return the index of the active sheet, which the sheet index -1 stands for
     */
    static int getCurrentSheetIndex(CalcSheetOwner owner) {
        return owner.getParentFrame().getBook().getActiveSheetIndex();
    }

    /** @return the sheet whose rules the chosen scope shows */
    private int getScopeSheet() {
        FormattingScopeItem item = (FormattingScopeItem) scopeCombo.getSelectedItem();
        return item.getType() == 3 ? item.getIndex() : getCurrentSheetIndex(this);
    }

    /** @return the listed rules of a sheet, read from the sheet the first time */
    @SuppressWarnings("unchecked")
    private List<CellEdit> getEdits(int sheet) {
        List<CellEdit> list = buffer.getLists(sheet);
        if (list == null) {
            list = new ArrayList<>();
            for (CellRule r : getParentFrame().getBook().getSheet(sheet).getConditionalFormats().getRules()) {
                list.add(new CellEdit(r));
            }
            buffer.putLists(sheet, list);
        }
        return list;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int sheet = getScopeSheet();
        int i = ruleList.getSelectedIndex();
        if (e.getSource() == newButton) {
            CellSelection sel = getParentFrame().getBook().getSheet(sheet).getSelection();
            newReference = new CellRangeList();
            for (int k = 0; k < sel.getRangeCount(); k++) {
                newReference.add(sel.getRange(k).clone());
            }
            openEditor(new EditFormattingRuleDialog(getParentFrame(), this, sheet, null, newReference, false, true));
        } else if (e.getSource() == editButton && i >= 0) {
            CellRule rule = shown.get(i).getShownRule();
            openEditor(new EditFormattingRuleDialog(getParentFrame(), this, sheet, rule, rule.getRanges(), false, false));
        } else if (e.getSource() == deleteButton && i >= 0) {
            buffer.discardEdit(sheet, shown.get(i));
            refreshView();
        } else {
            super.actionPerformed(e);
        }
    }

    /** Hides the manager while the rule editor picks on the sheet; the editor shows it again. */
    private void openEditor(EditFormattingRuleDialog editor) {
        setVisible(false);
        editor.pack();
        editor.setLocationRelativeTo(getParentFrame());
        editor.setVisible(true);
    }

    /**
     * Shows the manager again once the rule editor that called this has closed.
     * @param visible true to show the manager
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible && !isVisible() && buffer != null) {
            SwingUtilities.invokeLater(() -> super.setVisible(true));
        } else {
            super.setVisible(visible);
        }
    }

    /**
     * Lists a new rule made by the rule editor; it goes into the sheet on OK.
     * @param rule the rule
     */
    public void addCondition(CellRule rule) {
        rule.setRanges(newReference);
        int sheet = getScopeSheet();
        CellEdit edit = new CellEdit(rule);
        getEdits(sheet).add(edit);
        buffer.addInsert(sheet, edit);
        refreshView();
    }

    /**
     * Lists an edited rule in place of the rule it was made from; it replaces it on OK.
     * @param oldRule the rule the editor started from
     * @param newRule the edited rule
     */
    public void replaceCondition(CellRule oldRule, CellRule newRule) {
        int sheet = getScopeSheet();
        for (CellEdit edit : getEdits(sheet)) {
            if (edit.getShownRule() == oldRule) {
                edit.update(newRule);
                buffer.addUpdate(sheet, edit);
            }
        }
        refreshView();
    }

    /** Lists the rules of the chosen scope again and repaints the sheet. */
    public void refreshView() {
        int sheet = getScopeSheet();
        CalcSheet s = getParentFrame().getBook().getSheet(sheet);
        boolean selectionOnly = ((FormattingScopeItem) scopeCombo.getSelectedItem()).getType() == 0;
        shown.clear();
        List<String> text = new ArrayList<>();
        for (CellEdit edit : getEdits(sheet)) {
            if (!selectionOnly || intersects(edit.getShownRule().getRanges(), s.getSelection())) {
                shown.add(edit);
                text.add(describe(s, edit.getShownRule()));
            }
        }
        ruleList.setListData(text.toArray(new String[0]));
        getParentFrame().getBookView().repaint();
    }

    private static boolean intersects(CellRangeList ranges, CellSelection sel) {
        for (CellData a : ranges.getRanges()) {
            for (int i = 0; i < sel.getRangeCount(); i++) {
                CellData b = sel.getRange(i);
                if (a.getFirstRow() <= b.getLastRow() && b.getFirstRow() <= a.getLastRow()
                        && a.getFirstColumn() <= b.getLastColumn() && b.getFirstColumn() <= a.getLastColumn()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** @return a rule as the list shows it, such as "Cell Value Is greater than =10   ($A$1:$A$5)" */
    private String describe(CalcSheet sheet, CellRule rule) {
        StringBuilder b = new StringBuilder();
        if (rule instanceof CellValueRule) {
            CellValueRule v = (CellValueRule) rule;
            b.append(getString("IDS_CF_CELL_VALUE_IS")).append(' ').append(getString(OPERATORS[v.getOperator()]))
                    .append(' ').append(text(v.getFormula1()));
            if (v.getFormula2() != null) {
                b.append(' ').append(getString("IDS_CF_CELL_VALUE_IS_AND")).append(' ').append(text(v.getFormula2()));
            }
        } else {
            b.append(getString("IDS_CF_FORMULA_IS")).append(' ').append(text(((FormulaRule) rule).getFormula()));
        }
        b.append("   (");
        CellData[] ranges = rule.getRanges().getRanges();
        for (int i = 0; i < ranges.length; i++) {
            b.append(i > 0 ? "," : "").append(FormulaEngine.toRangeText(ranges[i], true));
        }
        return b.append(')').toString();
    }

    private static String text(byte[] formula) {
        return "=" + new String(formula, StandardCharsets.UTF_8);
    }

    /** Commits every listed change as one undo step and closes. */
    @Override
    protected void onOk() {
        buffer.commit();
        close();
    }

    /** Drops the listed changes and closes. */
    @Override
    protected void onCancel() {
        close();
    }

    private void close() {
        CalcBookView view = (CalcBookView) getParentFrame().getBookView();
        view.setDialogController(null);
        view.setDialogMode(false);
        super.setVisible(false);
        dispose();
    }

    /** Makes the chosen scope's sheet the active one again after the rule editor picked elsewhere. */
    @Override
    public void reset() {
        ((CalcBookView) getParentFrame().getBookView()).setActiveSheet(getScopeSheet());
    }

    /** Lists the rules again after a pick. */
    @Override
    public void repaintView() {
        refreshView();
    }

    /** The manager does not collapse while a pick runs: it is hidden while the rule editor picks. */
    @Override
    public void setModified(boolean confirmed) {
    }

    /** Sheet tabs clicked while the manager is the view's controller change nothing it lists. */
    @Override
    public void selectTab(int sheetIndex) {
    }
}
