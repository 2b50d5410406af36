/*
 * Lets the user choose whether a conditional-format rule tests the cell value or a formula, and
 * shows the matching editor beside a type combo box. The constructor builds both editors once, and
 * they are kept for the life of the panel. The combo's item listener swaps which editor is
 * attached. Commit, enable, rule-building and rule-creation calls go to the editor for the
 * selected combo index, while refresh and removeListeners reach both editors. removeListeners
 * should run before the panel is discarded, so that the owner's focus listener and the editors'
 * listeners are detached.
 */
package com.tf.calc.view.dlg;

import com.tf.common.control.TFComboBox;
import com.tf.common.layout.Strut;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.StringResource;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.CellRule;
import com.tf.cvcalc.doc.CellValueRule;
import com.tf.cvcalc.doc.FormulaRule;
import com.tf.cvcalc.doc.RuleEditor;
import com.tf.cvcalc.doc.formula.FormulaException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ConditionalFormatTypePanel extends JPanel implements ItemListener, RuleEditor {
    private JComboBox typeCombo;
    private CellValueIsPanel cellValuePanel;
    private FormulaIsPanel formulaPanel;
    
    private CalcSheetView sheetView;
    /**
     * Supplies the owner dialog, whose resources fill the combo and which is also registered as
     * the combo's focus listener.
     */
    private ConditionalFormatPanel ruleContext;

    /**
     * @param sheetView 
     * @param ruleContext 
     * @param rule the rule to edit, or null
     */
    public ConditionalFormatTypePanel(CalcSheetView sheetView, ConditionalFormatPanel ruleContext, CellRule rule) {
        this.sheetView = sheetView;
        this.ruleContext = ruleContext;

        FlowLayout layout = new FlowLayout();
        layout.setHgap(2);
        layout.setVgap(2);
        setLayout(layout);
        
        typeCombo = new TFComboBox();
        StringResource  resource = ruleContext.getOwner().getDialogResource();
        typeCombo.addItem(resource.getString("IDS_CF_CELL_VALUE_IS"));
        typeCombo.addItem(resource.getString("IDS_CF_FORMULA_IS"));
        
        // The editor gets the row width left over after the combo: a combo measured at 150 leaves
        // 529 - 150 = 379 for the editor.
        int frameWidth = 529;
        int comboWidth = measureComboWidth();
        int panelWidth = frameWidth - comboWidth;
        
        typeCombo.setPreferredSize(new Dimension(comboWidth, 20));
        add(typeCombo);
        add(new Strut(4));
        
        // Runs before addListeners, so selecting the starting index here does not reach
        // itemStateChanged.
        setupRule(rule, panelWidth);
        addListeners();
    }

    private int measureComboWidth() {
        FontRenderContext frc = new FontRenderContext(new AffineTransform(), false, true);
        return MessageUtil.getComboWidth(typeCombo, 100, frc);
    }

    static int rowHeight() {
        if (PlatformUtil.isMac()) {
            return 35;
        }
        return 30;
    }

    /**
     * @param rule
     * @param panelWidth
     */
    private void setupRule(CellRule rule, int panelWidth) {
        // Only a rule of type 1 opens in the formula editor; a null rule or any other type opens
        // in the cell-value editor. The editor that is not shown starts empty, so switching types
        // begins from a blank entry.
        if (rule != null && rule.getType() == 1) {
            cellValuePanel = new CellValueIsPanel(sheetView, ruleContext, null, panelWidth);
            formulaPanel = new FormulaIsPanel(sheetView, ruleContext, (FormulaRule) rule, panelWidth);
            
            add(formulaPanel);
            typeCombo.setSelectedIndex(1);
        } else {
            cellValuePanel = new CellValueIsPanel(sheetView, ruleContext, (CellValueRule) rule, panelWidth);
            formulaPanel = new FormulaIsPanel(sheetView, ruleContext, null, panelWidth);
            
            add(cellValuePanel);
            typeCombo.setSelectedIndex(0);
        }
    }

    private void addListeners() {
        typeCombo.addItemListener(this);
        typeCombo.addFocusListener(ruleContext.getOwner());
    }

    /** Undoes addListeners and releases both editors' listeners. */
    void removeListeners() {
        typeCombo.removeItemListener(this);
        typeCombo.removeFocusListener(ruleContext.getOwner());
        cellValuePanel.removeListeners();
        formulaPanel.removeListeners();
    }

    /* (non-Javadoc)
     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
     */
    public void itemStateChanged(ItemEvent event) {
        // Only SELECTED events act. The DESELECTED event the combo sends for the old item,
        // including the one caused by clearAll's -1 selection, is ignored and leaves the current
        // editor attached.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            switch (typeCombo.getSelectedIndex()) {
            case 0:
                remove(formulaPanel);
                add(cellValuePanel);
                // validate lays the panel out again after the child swap, and repaint redraws the
                // area the old editor covered.
                validate();
                repaint();
                break;

            case 1:
                remove(cellValuePanel);
                add(formulaPanel);
                validate();
                repaint();
                break;
            }
        }
    }
    
    public void refresh() {
        cellValuePanel.refresh();
        formulaPanel.refresh();
    }

    public void setPanelEnabled(boolean enabled) {
        switch (typeCombo.getSelectedIndex()) {
        case 0:
            cellValuePanel.setPanelEnabled(enabled);
            break;

        case 1:
            formulaPanel.setPanelEnabled(enabled);
            break;
        }
    }

    public void commit() {
        switch (typeCombo.getSelectedIndex()) {
        case 0:
            cellValuePanel.commit();
            break;

        case 1:
            formulaPanel.commit();
            break;
        }
    }
    
    /**
     * Only the cell-value editor is validated, whichever type is selected.
     */
    public void validateEntry() {
        cellValuePanel.validateEntry();
    }

    /**
     * @see java.awt.Component#requestFocus()
     */
    @Override
    public void requestFocus() {
        super.requestFocus();
        validateEntry();
    }

    void clearAll() {
        // Index -1 leaves no type selected. After this, commit and setPanelEnabled do nothing,
        // resolveRule returns its argument unchanged, and createRule returns null.
        typeCombo.setSelectedIndex(-1);
        cellValuePanel.clearAll();
    }

    /**
     * @param rule
     */
    CellRule resolveRule(CellRule rule) {
        // With type 0 or 1 selected, the active editor's buildCondition result replaces the passed
        // rule; otherwise the rule passes through as given.
        switch (typeCombo.getSelectedIndex()) {
        case 0:
            rule = cellValuePanel.buildCondition(rule);
            break;
            
        case 1:
            rule = formulaPanel.buildCondition(rule);
            break;
        }
        
        return rule;
    }

    /**
     * @return the new rule, or null if no type is selected
     **/
    public CellRule createRule(int region, int formatIndex) throws FormulaException {
        CellRule rule;
        switch (typeCombo.getSelectedIndex()) {
        case 0:
            // The rule is created bare for the given region and format index, and then the active
            // editor writes its entries into it. Any FormulaException passes to the caller.
            rule = new CellValueRule(region, formatIndex, (byte) -1, null);
            cellValuePanel.saveTo((CellValueRule) rule);
            break;
            
        case 1:
            rule = new FormulaRule(region, formatIndex, null);
            formulaPanel.applyFormula((FormulaRule) rule);
            break;
            
        default:
            rule = null;
        }
        
        return rule;
    }
}
