/*
 * Edits one conditional-format rule of the kind "cell value is": an operator combo of eight
 * comparisons and two value fields joined by a label, laid out as one row by FieldRowLayout. The
 * combo index is the operator byte stored in the rule, and saveTo compiles a second value only for
 * indexes 0 and 1 (between and not between). A value field's button hides the conditional-format
 * dialog and opens a shared reference bar wired to that field's FormulaInputHelper; a press from
 * the bar closes it and shows the dialog again. firstButtonActive, set by those presses and by
 * focus, picks the field both steps work on. loadCondition turns stored formulas into text and
 * saveTo compiles text back, both relative to the anchor cell of the dialog's reference.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.action.CalcActions;
import com.tf.common.control.TFComboBox;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.StringResource;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.base.util.ExpressionEvaluator;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellRule;
import com.tf.cvcalc.doc.CellValueRule;
import com.tf.cvcalc.doc.RuleEditor;
import com.tf.cvcalc.doc.formula.FormulaEngine;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.cvcalc.doc.formula.FormulaParser;
import com.tf.cvcalc.doc.util.RangeUtil;
import com.tf.cvcalc.view.ButtonEvent;
import com.tf.cvcalc.view.ButtonListener;
import com.tf.cvcalc.view.CVTextButton;

import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CellValueIsPanel extends JPanel
    implements java.awt.event.ItemListener, RuleEditor, ButtonListener, java.awt.event.FocusListener {

    private JComboBox operatorCombo;

    private CVTextButton value1Button, value2Button;
    private JLabel valueLabel;

    private InputButtonDialog refDialog;
    private CalcSheetView owner;

    /**
     * Which field reference picking and focus return target: true for the first value field.
     */
    private boolean firstButtonActive = true;
    private ConditionalFormatPanel dialog;

    /**
     * Created on the first text that is neither a formula nor a number, then reused.
     */
    private ExpressionEvaluator expressionParser;

    private FormulaInputHelper value1RefHelper;
    private FormulaInputHelper value2RefHelper;

    private int rowHeight;
    /**
     * Measured once in the constructor and handed out through the static accessors at the end.
     */
    private int comboWidth;
    private int labelWidth;
    
    public CellValueIsPanel(CalcSheetView owner, ConditionalFormatPanel dialog, CellValueRule
        condition, int panelWidth) {
        this.owner = owner;
        this.dialog = dialog;

        refDialog =
            new InputButtonDialog(owner, false, dialog.getOwner().getTitle(), 551, dialog.getOwner());
        refDialog.setButtonText(dialog.getOwner().getTitle());
        JTextField refField = refDialog.getTextButton().getTextField();
        InputMap keys = refField.getInputMap();
        // Binds the reference action's accelerator key in the bar's text field, so that shortcut
        // runs the action there too.
        keys.put((KeyStroke) CalcActions.REFERENCE_ACTION.getValue(Action.ACCELERATOR_KEY), "ReferenceAction");

        refField.getActionMap().put("ReferenceAction", CalcActions.REFERENCE_ACTION);

        // Item order is the operator encoding: loadCondition selects getOperator() as an index,
        // and saveTo and buildCondition store the index back, so reordering these lines changes
        // what saved rules mean.
        operatorCombo = new TFComboBox();
        StringResource resource = dialog.getOwner().getDialogResource();
        operatorCombo.addItem(resource.getString("IDS_CF_BETWEEN"));
        operatorCombo.addItem(resource.getString("IDS_CF_NOT_BETWEEN"));
        operatorCombo.addItem(resource.getString("IDS_CF_EQUAL_TO"));
        operatorCombo.addItem(resource.getString("IDS_CF_NOT_EQUAL_TO"));
        operatorCombo.addItem(resource.getString("IDS_CF_GREATER_THAN"));
        operatorCombo.addItem(resource.getString("IDS_CF_LESS_THAN"));

        String ge = resource.getString("IDS_CF_GREATER_THAN_OR_EQUAL_TO");
        String le = resource.getString("IDS_CF_LESS_THAN_OR_EQUAL_TO");

        operatorCombo.addItem(ge);
        operatorCombo.addItem(le);

        value1Button = new CVTextButton();
        value1RefHelper = new FormulaInputHelper(owner, value1Button.getTextField(), true, true);

        String andStr = resource.getString("IDS_CF_CELL_VALUE_IS_AND");
        valueLabel = new JLabel(andStr);

        value2Button = new CVTextButton();
        value2RefHelper = new FormulaInputHelper(owner, value2Button.getTextField(), true);

        // calculation of sizes
        FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, true);
        comboWidth = MessageUtil.getComboWidth(operatorCombo, 110, frc);
        // Label width is the measured text plus platform padding (7 on Mac, 2 elsewhere), never
        // below 26; a text measuring 15 on a non-Mac platform gives 17, which is raised to 26.
        labelWidth =
            valueLabel.getFont().getStringBounds(andStr, frc).getBounds().width + getPadding();
        if (labelWidth < 26)
            labelWidth = 26;

        setLayout(new FieldRowLayout(this, panelWidth));
        add(operatorCombo);
        add(value1Button);
        add(valueLabel);
        add(value2Button);
        // Listeners go on before loadCondition, so selecting the stored operator already fires
        // itemStateChanged and lays the row out.
        addListeners();
        loadCondition(condition);
    }

    private static int getPadding() {
        return PlatformUtil.isMac() ? 7 : 2;
    }

    /**
     * With no rule, the fields stay empty and the combo keeps its default selection. Stored
     * formulas are rendered relative to the anchor cell, the same cell saveTo compiles against.
     */
    private void loadCondition(CellValueRule condition) {
        if (condition == null)
            return;

        operatorCombo.setSelectedIndex(condition.getOperator());
        FormulaParser formatter = owner.getBook().getFormulaEngine().getFormatter();
        CellData anchorCell = RangeUtil.getAnchorCell(dialog.getOwner().getReference().getRanges());
        if (condition.getFormula1() != null) { // not null
            value1Button.getTextField()
                .setText(formatter.toText((byte) 0, condition.getFormula1(),
                    dialog.getOwner().getSheetIndex(), anchorCell.getFirstRow(),
                    anchorCell.getFirstColumn()));
        }
        if (condition.getFormula2() != null) {
            value2Button.getTextField()
                .setText(formatter.toText((byte) 0, condition.getFormula2(),
                    dialog.getOwner().getSheetIndex(), anchorCell.getFirstRow(),
                    anchorCell.getFirstColumn()));
        }
    }

    /**
     * The owner dialog also receives focus and action events from both fields; this panel listens
     * for focus itself to track the active field.
     */
    private void addListeners() {
        refDialog.addListener(this);
        operatorCombo.addItemListener(this);
        operatorCombo.addFocusListener(dialog.getOwner());

        value1Button.getTextField().addFocusListener(dialog.getOwner());
        value2Button.getTextField().addFocusListener(dialog.getOwner());
        value1Button.getTextField().addActionListener(dialog.getOwner());
        value2Button.getTextField().addActionListener(dialog.getOwner());

        value1Button.getTextField().addFocusListener(this);
        value2Button.getTextField().addFocusListener(this);

        value1Button.addButtonListener(this);
        value2Button.addButtonListener(this);
    }

    /**
     * Undoes addListeners, and also releases the reference bar's input and detaches both helpers.
     */
    void removeListeners() {
        refDialog.removeListener(this);
        refDialog.releaseInput();
        value1RefHelper.detach();
        value2RefHelper.detach();
        value1Button.getTextField().removeFocusListener(dialog.getOwner());
        value2Button.getTextField().removeFocusListener(dialog.getOwner());
        value1Button.getTextField().removeActionListener(dialog.getOwner());
        value2Button.getTextField().removeActionListener(dialog.getOwner());

        value1Button.getTextField().removeFocusListener(this);
        value2Button.getTextField().removeFocusListener(this);

        value1Button.removeButtonListener(this);
        value2Button.removeButtonListener(this);
    }

    /**
     * Re-lays out only for the newly selected item, not for the deselection event of the old one.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            doLayout();
        }
    }

    /**
     * A field's button makes that field the target, focuses it and opens the reference bar. The
     * bar's own press ends the pick and puts focus back on the target field. The registry refresh
     * runs after each of these events.
     */
    public void onButtonAction(ButtonEvent e) {
        Object source = e.getSource();
        if (source == value1Button) {
            firstButtonActive = true;
            value1Button.getTextField().requestFocus();
            enterSelection( true);
        } else if (source == value2Button) {
            firstButtonActive = false;
            value2Button.getTextField().requestFocus();
            enterSelection( true);
        } else if (source == refDialog) {
            finishSelection();
            CVTextButton button = firstButtonActive ? value1Button : value2Button;
            button.getTextField().requestFocus();
        }
        com.tf.calc.view.ui.DialogRegistry.instance.refresh();
    }

    /**
     * The conditional-format dialog is hidden so the sheet can be clicked. The bar is then bound
     * to the active field's helper, so firstButtonActive must be set before this call.
     */
    public void enterSelection(boolean modal) {
        // set invisible CF dialog so we can select
        dialog.getOwner().setVisible(false);

        refDialog.showDialog();
        refDialog.setConfirmed(modal);

        FormulaInputHelper curHelper = firstButtonActive ? value1RefHelper : value2RefHelper;
        refDialog.setInputPanel(curHelper);

    }

    /**
     * Reverses enterSelection: the bar closes, the dialog returns, and the bar attaches to the
     * helper of the same active field, which is enabled again.
     */
    public void finishSelection() {
        refDialog.closeDialog();
        refDialog.setConfirmed(false);
        dialog.getOwner().setVisible(true);

        FormulaInputHelper curHelper = firstButtonActive ? value1RefHelper : value2RefHelper;
        refDialog.attachTo(curHelper);
        curHelper.setEnabled(true);
    }

    public void focusActiveButton() {
        if (firstButtonActive)
            value1Button.requestFocus();
        else
            value2Button.requestFocus();
    }

    /**
     * Only the two value fields carry this listener, so any source other than the second field is
     * the first. Enabling just one helper sends picked references to a single field.
     */
    public void focusGained(FocusEvent e) {
        if (e.getSource() == value2Button.getTextField()) {
            firstButtonActive = false;
            value1RefHelper.setEnabled(false);
            value2RefHelper.setEnabled(true);
        } else {
            firstButtonActive = true;
            value1RefHelper.setEnabled(true);
            value2RefHelper.setEnabled(false);
        }
    }

    public void focusLost(FocusEvent e) {}

    /** Enables the operator and the value fields again, greyed while a drag picked, and lays the row out. */
    public void refresh() {
        setPanelEnabled(true);
        doLayout();
        repaint();
    }

    /** @param enabled false to grey the operator and the value fields while a drag picks a reference */
    public void setPanelEnabled(boolean enabled) {
        operatorCombo.setEnabled(enabled);
        value1Button.getTextField().setEnabled(enabled);
        value2Button.getTextField().setEnabled(enabled);
    }

    /** Ends a pick in the reference bar: its text goes back to the field that opened it. */
    public void commit() {
        if (refDialog.isVisible()) {
            finishSelection();
        }
    }

    /** Chooses the first operator when none is chosen. */
    public void validateEntry() {
        if (operatorCombo.getSelectedIndex() < 0) {
            operatorCombo.setSelectedIndex(0);
        }
    }

    /** Empties both value fields and leaves no operator chosen. */
    void clearAll() {
        value1Button.setText("");
        value2Button.setText("");
        setIllegal();
    }

    /**
     * Index -1 leaves the combo with no operator; validateEntry turns this back into index 0.
     */
    void setIllegal() {
        operatorCombo.setSelectedIndex(-1);

        DebugLogger.debug(DebugCategory.CALC, "CFCellValueIsInputPanel.setIllegal()");
    }

    /**
     * A rule of type 0 is edited in place and only its operator changes, so its formulas are kept.
     * Any other type is replaced by a new CellValueRule on the same region, with the dialog's
     * format index and no formulas.
     */
    CellRule buildCondition(CellRule existenCondition) {
        int formatIndex = dialog.getFormatIndex();
        if (existenCondition.getType() == 0) {
            // modify existing condition
            ((CellValueRule) existenCondition).setOperator((byte) operatorCombo.getSelectedIndex());
        } else {
            // create new Condition
            existenCondition =
                new CellValueRule(existenCondition.getRegion(), formatIndex, (byte) operatorCombo
                    .getSelectedIndex(), null, null);
        }

        return existenCondition;
    }

    /**
     * Text starting with "=" is parsed as it is, and a failure throws CalcDialogException. Other
     * text gets "=" in front, and if that fails it is retried as a quoted string: abc becomes
     * =abc, and on failure ="abc".
     */
    private byte[] compileFormula(FormulaEngine bookAnalyser, String text, int row, int col)
        throws FormulaException {
        boolean hasSign = true;
        String formulaText = text;
        if (!text.startsWith("=")) {
            formulaText = '=' + formulaText;
            hasSign = false;
        }

        byte[] fmla = null;
        FormulaParser parser = bookAnalyser.getParser();
        try {
            fmla = parser.parse(formulaText, row, col, true);
        } catch (FormulaException ex) {
            if (hasSign)
                throw new CalcDialogException();
            // the text doesn't start with "="
            // try enclosing in quotes
            String temp = "=\"" + text + '\"';
            try {
                fmla = parser.parse(temp, row, col, true);
            } catch (FormulaException ex2) {
                // does not appear to be text
                throw new CalcDialogException();
            }
        }
        return fmla;
    }

    /**
     * Both values are compiled before either is stored, so a failure leaves the rule's formulas
     * untouched, although the operator is already set. Operators other than 0 and 1 set the second
     * formula to null, clearing any old one.
     */
    void saveTo(CellValueRule rule) throws FormulaException {
        byte operator = (byte) operatorCombo.getSelectedIndex();
        rule.setOperator(operator);

        FormulaEngine bookAnalyser = owner.getBook().getFormulaEngine();
        
        CellData anchorCell = RangeUtil.getAnchorCell(this.dialog.getOwner().getReference().getRanges());

        String f1String = readFormula(value1Button);
        byte[] formula1 = compileFormula(bookAnalyser, f1String, anchorCell.getFirstRow(), anchorCell.getFirstColumn());
        
        byte[] formula2 = null;
        // "between" and "not between" take a second value
        if (operator == 0 || operator == 1) {
            String f2String = readFormula(value2Button);
            formula2 = compileFormula(bookAnalyser, f2String, anchorCell.getFirstRow(), anchorCell.getFirstColumn());
        }

        rule.setFormula1(formula1);
        rule.setFormula2(formula2);
    }

    /**
     * Empty text aborts the dialog through DialogAbortException. Text starting with "=" or parsing
     * as a double is returned unchanged. Other text is tried as a constant arithmetic expression
     * and replaced by its value, so a result of 6 gives "6.0"; text that fails evaluation becomes
     * a quoted string formula.
     */
    private String readFormula(CVTextButton button){
        String text = button.getText();
        if (text == null || text.length() == 0)
            throw new DialogAbortException();
        if (!text.startsWith("=")) {
            
            try{
                Double.parseDouble(text);
            }catch(Exception e){
                //In case on non-numberic text, allow only constant arithmetic formula.
                if(expressionParser == null){
                    expressionParser = new ExpressionEvaluator();
                }
                
                try{
                    expressionParser.parse(text.toCharArray());
                    text = Double.toString(expressionParser.evaluate());
                }catch(Exception e1){
                    //We have to assume non formatted input as a literal.
                    text = "=\"" + text + '\"';
                }
            }
        }
        return text;
    }

    @Override
    public void setVisible(boolean visible) {
        // The helpers can still be null if this runs before the constructor creates them. Hiding
        // the panel disables both helpers and showing it enables both.
        super.setVisible(visible);
        if(this.value1RefHelper != null) this.value1RefHelper.setEnabled(visible);
        if(this.value2RefHelper != null) this.value2RefHelper.setEnabled(visible);
    }

    /**
     * Static accessors give same-package code the panel's components and measured widths.
     */
    static JComboBox getOperatorCombo(CellValueIsPanel panel) {
        return panel.operatorCombo;
    }

    static CVTextButton getValue1Button(CellValueIsPanel panel) {
        return panel.value1Button;
    }

    static int getComboWidth(CellValueIsPanel panel) {
        return panel.comboWidth;
    }

    static JLabel getValueLabel(CellValueIsPanel panel) {
        return panel.valueLabel;
    }

    static CVTextButton getValue2Button(CellValueIsPanel panel) {
        return panel.value2Button;
    }

    static int getLabelWidth(CellValueIsPanel panel) {
        return panel.labelWidth;
    }
}
