package com.tf.calc.view.dlg;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRule;
import com.tf.cvcalc.doc.FormulaRule;
import com.tf.cvcalc.doc.RuleEditor;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.cvcalc.doc.formula.FormulaParser;
import com.tf.cvcalc.doc.util.RangeUtil;

/**
 * Editor for a "formula is" conditional format rule: one formula field, written for the top left
 * cell of the rule's ranges; clicks on the sheet insert references while it has the focus.
 */
public class FormulaIsPanel extends JPanel implements RuleEditor {
    private final CalcSheetView view;
    private final ConditionalFormatPanel dialog;
    private final JTextField field = new JTextField();
    private final FormulaInputHelper helper;
    private final FocusListener focus = new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
            helper.setEnabled(true);
        }

        @Override
        public void focusLost(FocusEvent e) {
            helper.setEnabled(false);
        }
    };

    /**
     * @param view   the window
     * @param dialog the rule panel
     * @param rule   the rule to edit, or null
     * @param width  the width of the editor
     */
    public FormulaIsPanel(CalcSheetView view, ConditionalFormatPanel dialog, FormulaRule rule, int width) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.view = view;
        this.dialog = dialog;
        field.setPreferredSize(new Dimension(width - 5, 20));
        add(field);
        helper = new FormulaInputHelper(view, field, true);
        if (rule != null && rule.getFormula() != null) {
            field.setText(view.getBook().getFormulaEngine().getFormatter().toText((byte) 0, rule.getFormula(),
                    dialog.getOwner().getSheetIndex(), 0, 0));
        }
        field.addFocusListener(focus);
        field.addFocusListener(dialog.getOwner());
        field.addActionListener(dialog.getOwner());
    }

    /** Undoes the listeners of the constructor and stops the field's picking. */
    void removeListeners() {
        helper.detach();
        field.removeFocusListener(focus);
        field.removeFocusListener(dialog.getOwner());
        field.removeActionListener(dialog.getOwner());
    }

    @Override
    public void refresh() {
        setPanelEnabled(true);
        repaint();
    }

    @Override
    public void setPanelEnabled(boolean enabled) {
        field.setEnabled(enabled);
    }

    /** Nothing is pending here: picked references go straight into the field. */
    @Override
    public void commit() {
    }

    /**
     * @param rule the rule being edited
     * @return the rule itself when it is a formula rule, or a new formula rule in its region
     */
    CellRule buildCondition(CellRule rule) {
        return rule.getType() == 1 ? rule : new FormulaRule(rule.getRegion(), dialog.getFormatIndex(), null);
    }

    /**
     * Checks the field's formula and stores it in a rule.
     * @param rule the rule
     * @throws FormulaException not here: a missing or wrong formula is a DialogRuntimeException
     */
    void applyFormula(FormulaRule rule) throws FormulaException {
        String text = field.getText().trim();
        if (text.isEmpty()) {
            throw new DialogRuntimeException();
        }
        CellData anchor = RangeUtil.getAnchorCell(dialog.getOwner().getReference().getRanges());
        FormulaParser parser = view.getBook().getFormulaEngine().getParser();
        try {
            rule.setFormula(parser.parse(text, anchor.getFirstRow(), anchor.getFirstColumn(), true));
        } catch (FormulaException e) {
            throw new DialogRuntimeException();
        }
    }
}
