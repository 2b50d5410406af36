/*
 * Lets the user pick a condition and a cell format for one conditional formatting rule. A
 * condition editor sits at the top, and a bottom row holds a description label, a font preview and
 * an edit button. The chosen format is kept as an index into the book's cell format table, where
 * -1 means none. The panel passes itself to the preview, the condition editor and the format
 * dialog. resolveStyle then builds the rule from the editor's condition plus that index.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcSheetView;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatCellsModel;
import com.tf.cvcalc.doc.CellRule;
import com.tf.cvcalc.doc.ConditionalFormatRule;
import com.tf.cvcalc.doc.formula.FormulaException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <p><b>[ConditionalFormatPanel]</b> is the panel with the condition and preview panel embedded.
 *
 */
public class ConditionalFormatPanel extends JPanel
		implements ActionListener, SelectionListener, FormatCellsModel {

	private JButton editButton;
	private ConditionalFormatTypePanel conditionEditor;
	private CalcSheetView sheetView;
	private EditFormattingRuleDialog owner;
	/**
	 * Index into the book's cell format table; -1 means no format is chosen, which getCount and
	 * getFormat both test.
	 */
	private int formatIndex;
	private boolean modified;
	/**
	 * Keeps the rule's index as it was at construction; it is assigned only when a rule is given.
	 */
	private int originalIndex;
	private FontPreviewPanel previewPanel;
	private int buttonWidth;
	private TFMultiLineLabel previewLabel;
	private int previewHeight;

	public ConditionalFormatPanel(CalcSheetView _view, EditFormattingRuleDialog _owner, ConditionalFormatRule rule) {
		sheetView = _view;
		owner = _owner;
		setBorder(new TitledBorder(new EtchedBorder(), _owner.getDialogResource()
				.getString("IDS_CF_CONDITION")));

		BorderLayout layout = new BorderLayout();
		layout.setHgap(1);
		layout.setVgap(1);
		this.setLayout(layout);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new ButtonRowLayout(this, null));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));

		String buttonName = _owner.getDialogResource().getString(
				"IDS_CF_EDIT_FORMATTING_BUTTON");
		editButton = new JButton(buttonName);

		previewLabel = new TFMultiLineLabel(_owner.getDialogResource().getString(
				"IDS_CF_PREVIEW_DESC"));
		CellFormat format = null;
		if (rule != null) {
			formatIndex = rule.getFormatIndex();
			originalIndex = formatIndex;
			// A negative index has no table entry, so the lookup is skipped.
			if (formatIndex > -1) {
				format = sheetView.getBook().getCellFormatTable().getFormat(
						formatIndex);
			}
		} else {
			// With no rule the panel starts with no format chosen, so getCount reports 0.
			formatIndex = -1;
		}

		FontRenderContext context = new FontRenderContext(new AffineTransform(),
				false, true);
		// Measures the label text with an identity transform, no antialiasing and fractional
		// metrics, then adds 50 pixels of padding; an 80-pixel label gives 130.
		buttonWidth = (int) editButton.getFont().getStringBounds(buttonName,
				context).getBounds().getWidth()
				+ 50;

		previewPanel = new FontPreviewPanel(_view, this);

		// The preview is at least 35 pixels tall; a 20-pixel label gives 35, a 50-pixel label
		// gives 50.
		previewHeight = Math.max(previewLabel.getPreferredSize().height, 35);

		bottomPanel.add(previewLabel);
		bottomPanel.add(previewPanel);
		bottomPanel.add(editButton);

		conditionEditor = new ConditionalFormatTypePanel(sheetView, this, rule);

		add(conditionEditor, BorderLayout.NORTH);
		add(bottomPanel, BorderLayout.SOUTH);

		addListeners();
	}

	void addListeners() {
		editButton.addActionListener(this);
	}
	
	void removeListeners() {
		editButton.removeActionListener(this);
		// Also detaches the condition editor's listeners, although addListeners attaches only the
		// button's.
		conditionEditor.removeListeners();
	}

	public void setEnabledState(boolean enable) {
		conditionEditor.setPanelEnabled(enable);
	}

	public void refreshCondition() {
		conditionEditor.refresh();
	}
	
	/**
	 * Does the same as refreshCondition: both refresh the condition editor.
	 */
	public void refreshFormat(){
		conditionEditor.refresh();
	}
	
	public boolean isModified() {
		return modified;
	}
	
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public EditFormattingRuleDialog getOwner() {
		return owner;
	}

	void resetCondition() {
		conditionEditor.clearAll();
	}
	
	/**
	 * When Edit Formatting button is clicked
	 */
	public void actionPerformed(ActionEvent e) {
		// getFormat returns null while the index is -1, so the dialog can open with no format.
		RuleFormatDialog editor = new RuleFormatDialog(sheetView,
				this, getFormat(), true, sheetView.getFrame());
		editor.pack();
		editor.setLocationRelativeTo(owner);
		editor.setVisible(true);

		requestFocus();
	}

	public void onSelect(int index) {
		// The index is stored before the preview reloads, because the preview is handed this panel
		// as its source.
		formatIndex = index;
		previewPanel.loadFormats(this);
		previewPanel.repaint();
	}

	public int getFormatIndex() {
		return formatIndex;
	}

	/** @return 1 when a format is chosen, 0 when none is */
	public int getCount() {
		return formatIndex == -1 ? 0 : 1;
	}

	/**
	 * Lays the chosen format's fill, borders and font over a preview's format and font.
	 * @param cf   the preview's cell format
	 * @param font the preview's font
	 */
	public void applyTo(CellFormat cf, FontFormat font) {
		// Precondition: a format must be chosen, since getFormat returns null for index -1 and the
		// next line would then throw.
		CellFormat f = getFormat();
		cf.setPatternType(f.getPatternType());
		cf.setPatternColor(f.getPatternColor());
		cf.setBackgroundColor(f.getBackgroundColor());
		// Walks the side constants from LEFT to BOTTOM inclusive and copies each side's style and
		// color.
		for (int side = CellFormat.LEFT; side <= CellFormat.BOTTOM; side++) {
			cf.setBorder(side, f.getBorderStyle(side), f.getBorderColor(side));
		}
		// The font comes from the book's font table by the chosen format's font index.
		FontFormat ff = sheetView.getBook().getFontTable().get(f.getFontIndex());
		font.setName(ff.getName());
		font.setSize(ff.getSize());
		font.setStyle(ff.getStyle());
		font.setUnderline(ff.getUnderline());
		font.setStrikeThrough(ff.isStrikeThrough());
		font.setColor(ff.getColor());
	}

	private CellFormat getFormat() {
		if (formatIndex == -1)
			return null;

		return sheetView.getBook().getCellFormatTable().getFormat(formatIndex);
	}

	/**
	 * Builds the cell rule for the given region with the selected format.
	 *
	 * @throws FormulaException 
	 */
	public CellRule resolveStyle(int region) throws FormulaException {
		// The rule carries the current index, which may still be -1.
		return conditionEditor.createRule(region, formatIndex);
	}
	
}
