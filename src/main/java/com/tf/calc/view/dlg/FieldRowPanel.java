/*
 * A fixed-width row in a FormulaUnitsPanel list that lays out a field label, a value panel and a
 * formula box from west to east, styled with the selector's fonts. setExpanded switches the row
 * between two fixed heights and tells each child to grow or shrink with it. A mouse press on the
 * row asks the selector to select this row by its index.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.formula.FormulaUnit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class FieldRowPanel extends JPanel implements MouseListener {
	
	/**
	 * Both sizes share the 488-pixel width, so expanding changes only the height, from 25 to 70.
	 */
	private static final Dimension EXPANDED_SIZE = new Dimension(488, 70);
	private static final Dimension COLLAPSED_SIZE = new Dimension(488, 25);;
	
	private FormulaUnitsPanel selector;
	
	private FieldRowLabel labelPanel;
	private FieldValuePanel valuePanel;
	private FormulaBox formulaBox;
	
	private Dimension currentSize;
	private int index;
	
	private boolean expanded;
	
	public FieldRowPanel(FormulaUnitsPanel selector, int index, FormulaUnit formula) {
		this.selector = selector;
		this.index = index;
		this.initLayout(selector, formula);
	}
	
	/**
	 * The row starts at the expanded size until setExpanded is called.
	 */
	private void initLayout(FormulaUnitsPanel fsPanel, FormulaUnit formula) {
		this.currentSize = EXPANDED_SIZE;
		
		this.setLayout(new BorderLayout());
		
		this.labelPanel = new FieldRowLabel(fsPanel.getDocument(), this,
				formula.getDisplayName(), fsPanel.getNormalFont(), fsPanel.getBoldFont());
		this.valuePanel = new FieldValuePanel(this);
		this.formulaBox = new FormulaBox(fsPanel.getDocument(), this, formula);
		
		this.add(this.labelPanel, BorderLayout.WEST);
		this.add(this.valuePanel, BorderLayout.CENTER);
		this.add(this.formulaBox, BorderLayout.EAST);
		
		this.valuePanel.setFont(fsPanel.getNormalFont());
		this.formulaBox.setSmallFont(fsPanel.getSmallFont());
	}
	
	public FormulaBox getFormulaBox() {
		return this.formulaBox;
	}
	
	/**
	 * Preferred, maximum and minimum size all return the same value, so layout managers can
	 * neither stretch nor squeeze the row away from its current fixed size.
	 */
	@Override
	public Dimension getPreferredSize() {
		return this.currentSize;
	}
	
	@Override
	public Dimension getMaximumSize() {
		return this.currentSize;
	}
	
	@Override
	public Dimension getMinimumSize() {
		return this.currentSize;
	}
	
	public void setExpanded(boolean expanded) {
		this.labelPanel.setLarge(expanded);
		this.valuePanel.setExpanded(expanded);
		this.formulaBox.setExpanded(expanded);
		
		this.currentSize = expanded ? EXPANDED_SIZE : COLLAPSED_SIZE;
		this.expanded = expanded;
		
		// Needed because the size overrides now return a different value; without it the parent
		// would keep laying the row out at the old height.
		this.revalidate();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		this.selector.selectUnit(this.index);
	}

	public void mouseReleased(MouseEvent e) {
	}

	public boolean isExpanded() {
		return this.expanded;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	/**
	 * Returns the selector's selected row index, not this row's own index.
	 */
	public int getSplitPosition() {
		return this.selector.getSelectedUnitIndex();
	}
	
	public void setFormula(FormulaUnit formula) {
		this.formulaBox.setFormula(formula);
	}

}
