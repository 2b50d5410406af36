package com.tf.calc.view.dlg;

import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import com.tf.calc.view.formula.FormulaUnit;
import com.tf.calc.view.formula.FormulaUnitContainer;
import com.tf.calc.view.formula.FormulaUnitManager;
import com.tf.common.font.FontUtil;
import com.tf.common.layout.AxisLayout;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.doc.CalcDocument;

/**
 * Formula edit view UI panel.
 */
public class FormulaUnitsPanel extends JPanel implements PropertyChangeListener, FormulaUnitContainer {

	/** A formula module. it contains all information informations used for entering the formula */
	private FormulaUnitManager formulaModel;

	/** Cell Reference Widget's listener */
	private PropertyChangeListener listener;

	/** Stores the loaded font. this fonts is used to a multiple row data drawing. */
	private Font normalFont, boldFont, smallFont;

	/**
	 * Ctor.
	 * 
	 * @param formulaModel
	 * @param listener
	 */
	public FormulaUnitsPanel(FormulaUnitManager formulaModel, PropertyChangeListener listener) {
		super();

		this.formulaModel = formulaModel;
		this.listener = listener;

		// Get the fonts which will be used to a data drawing from the document of the module.
		initFonts(formulaModel.getDocument());

		// Registers some listeners.
		formulaModel.getChangeSupport().addPropertyChangeListener(this);
		// The outside listener hears manager events here and each unit's events below, so it sees
		// every change.
		formulaModel.getChangeSupport().addPropertyChangeListener(listener);

		// Sets a layout.
		setLayout(new AxisLayout(this, AxisLayout.Y_AXIS));

		// Gets the default unit.
		// Each FieldRowPanel has a unique index, so primarily, a FormulaUnitPanel must be a 0
		// index value.
		FormulaUnit unit = formulaModel.getUnit(0);
		// Registers the listeners that be occurred a changing of formula entering event.
		unit.getChangeSupport().addPropertyChangeListener(listener);

		// Creates a row panel.
		FieldRowPanel row = new FieldRowPanel(this, 0, unit);
		// Updates user interface.
		add(row);

		// Row i always shows unit i. The first row starts expanded.
		highlightUnit(0);
		row.setFormula(unit);
	}

	/**
	 * Requests the selection to the formula module
	 * 
	 * @param index
	 */
	public void selectUnit(int index) {
		formulaModel.selectUnit(index);
	}

	/**
	 * Expands only the row at index, and an index out of range collapses all rows. Every child
	 * must be a FieldRowPanel.
	 */
	public void highlightUnit(int index) {
		Component[] components = getComponents();

		for (int i = 0; i < components.length; i++) {
			FieldRowPanel comp = (FieldRowPanel) getComponent(i);

			if (i == index) {
				comp.setExpanded(true);
			} else {
				comp.setExpanded(false);
			}
		}
	}

	public CalcDocument getDocument() {
		return formulaModel.getDocument();
	}

	public int getSelectedUnitIndex() {
		return formulaModel.getSelectedIndex();
	}

	/**
	 * Handles a property changed.
	 * 
	 * @param e a property changed event.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();

		// The new row is appended at the end, so this stays aligned only if the manager appends
		// units too.
		if (propertyName.equals("unitAdded")) {
			FormulaUnitManager unitManager = (FormulaUnitManager) e.getSource();
			FormulaUnit newUnit = (FormulaUnit) e.getNewValue();

			newUnit.getChangeSupport().addPropertyChangeListener(listener);

			int index = unitManager.indexOf(newUnit);

			FieldRowPanel panel = new FieldRowPanel(this, index, newUnit);
			add(panel);

			refreshUnit(unitManager, index);
			highlightUnit(index);

			// Together with the call above, this refreshes rows index - 2 to index. For example,
			// index 3 refreshes rows 1, 2 and 3.
			if (index > 0) {
				refreshUnit(unitManager, index - 1);
			}
		} else if (propertyName.equals("unitRemoved")) {
			// the new Value is a new row count.
			int unitCount = ((Integer) e.getNewValue()).intValue();
			Component[] components = getComponents();

			// The event value is the remaining count. With count 2 and 4 rows, rows 2 and 3 are
			// removed.
			for (int i = unitCount; i < components.length; i++) {
				remove(components[i]);
			}

			// remove() alone does not repaint the panel.
			this.repaint();
		} else if (propertyName.equals("unitSelected")) {
			int newSelection = ((Integer) e.getNewValue()).intValue();
			highlightUnit(newSelection);
			refreshUnit(formulaModel, newSelection);

			// The old value can be null, and then only the new selection is refreshed.
			if (e.getOldValue() != null) {
				int oldSelection = ((Integer) e.getOldValue()).intValue();
				refreshUnit(formulaModel, oldSelection);
			}
		}
	}

	/**
	 * Refreshes row index - 1 and row index. Index 0 skips the first, and an index past the last
	 * row skips the second.
	 */
	private void refreshUnit(FormulaUnitManager manager, int index) {
		// refreshes previous component.
		if (index > 0) {
			FormulaUnit unit = manager.getUnit(index - 1);
			((FieldRowPanel) getComponent(index - 1)).setFormula(unit);
		}

		// refreshes the newly activated selection.
		if (index < getComponentCount()) {
			FormulaUnit unit = manager.getUnit(index);
			((FieldRowPanel) getComponent(index)).setFormula(unit);
		}
	}

	private void initFonts(CalcDocument document) {

		// Gets the first font from a document.
		FontFormat font = (FontFormat) document.getFontTable().get(0).clone();
		// Font 0 of the document is the base. Normal and bold are 11 pt, and small is 9 pt with
		// bold switched back off.
		font.setSize(11.0F);

		normalFont = FontUtil.createFont(font.getName(), font.getStyle(), font.getSize());
		font.setStyle(font.getStyle() | Font.BOLD);
		boldFont = FontUtil.createFont(font.getName(), font.getStyle(), font.getSize());
		font.setStyle(font.getStyle() & ~Font.BOLD);
		font.setSize(9.0F);
		smallFont = FontUtil.createFont(font.getName(), font.getStyle(), font.getSize());
	}

	public FormulaUnitManager getFormulaModel() {
		return this.formulaModel;
	}

	public Font getNormalFont() {
		return this.normalFont;
	}

	public Font getBoldFont() {
		return this.boldFont;
	}

	public Font getSmallFont() {
		return this.smallFont;
	}

}
