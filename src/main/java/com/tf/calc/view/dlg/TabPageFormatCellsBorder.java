package com.tf.calc.view.dlg;

import com.tf.calc.view.format.dlg.FormatCellsTabBase;
import com.tf.common.control.TFColorChooser;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.common.layout.FormLayoutConstraints;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FormatCellsChangeListener;
import com.tf.cvcalc.base.format.FormatCellsListener;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.base.util.FocusRectPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * This class implements the Border tab page of the Format Cells dialog
 * of the spreadsheet component.
 * <p>
 * It is not designed to be thread-safe.
 * <p>
 * @see BorderButton
 * @see BorderPreviewPanel
 * @see PresetButton
 * @see FormatCellsTabBase
 */
public class TabPageFormatCellsBorder extends FormatCellsTabBase implements
		FormatCellsListener, FormatCellsChangeListener, ActionListener {

	/** toggle buttons for the eight borders */
	private BorderButton[] borderButtons = new BorderButton[8];

	/** panel showing a preview of the borders */
	private BorderPreviewPanel previewPanel;
	/** preset buttons indicating which lines will be set*/
	private PresetNoneButton presetNoneButton;

	private PresetOutlineButton presetOutlineButton;

	private PresetInsideButton presetInsideButton;

	/** panel of choice box indicating a line style*/
	private LineStylePanel lineStylePanel;

	/** color chooser for colors of borders */
	private TFColorChooser colorChooser;
	/** color model for color conversion */
	private ColorPalette colorModel;
	/** a web spreadsheet document */
	private CalcDocument document;
	
	/**
	 * Constants for the border arrays (names are indicating their function)
	 */
	public final static int 
	BORDER_TOP = 0,
	BORDER_INSIDE_H = 1,
	BORDER_BOTTOM = 2,
	BORDER_DIAG_UP = 3,
	BORDER_LEFT = 4,
	BORDER_INSIDE_V = 5,
	BORDER_RIGHT = 6,
	BORDER_DIAG_DOWN = 7;
	
	/** array holding the styles of the borders */
	private byte[] styles = new byte[8];
	/** array holding the colors of the borders */
	private int[] colors = new int[8];
	/** saved styles and colors, used to detect changes */
	private byte[] savedStyles = new byte[8];
	private int[] savedColors = new int[8];

	/** index into preset array indicating which line style is active */
	private int presetIndex = 0;
	/** predefined border styles: high bits, low bits, combined style byte */
	private final static byte  PRESET_TABLE[][] = {
		{
			0x00,0x00,0x0}, {
				0x10,0x01,0x11}, {
					0x18,0x01,0x19}, {
						0x38,0x01,0x39}, {
							0x30,0x01,0x31}, {
								0x20,0x01,0x21}, {
									0x00,0x01,0x01}, {
										0x38,0x02,0x3a}, {
											0x40,0x02,0x42}, {
												0x30,0x02,0x32}, {
													0x28,0x02,0x2a}, {
														0x00,0x02,0x02}, {
															0x00,0x03,0x03}, {
                                0x08,0x02,0x0a}};
	/**
	 * This value is stored as a style to mark a side border as explicitly cleared.
	 * BorderElement.draw paints an element carrying it even when its button is not selected.
	 */
	final static byte CLEAR_MARKER = 'S';
	
	/** diagonal state saved for change detection */
	private byte diagonalFlags;	

	/**
	 * Constructor - loads and initializes the components of the border tab.
	 */
	public TabPageFormatCellsBorder() {

		presetNoneButton = new PresetNoneButton(this);
		presetOutlineButton = new PresetOutlineButton(this);
		presetInsideButton = new PresetInsideButton(this);
		previewPanel = new BorderPreviewPanel(this);
		lineStylePanel = new LineStylePanel(this);

		// add preset buttons to the container

		((JPanel) getControl("IDC_FORMATCELLS_BORDER_NONE_CONTROL")).add(
				presetNoneButton, new FormLayoutConstraints(3));

		((JPanel) getControl("IDC_FORMATCELLS_BORDER_OUTLINE_CONTROL")).add(
				presetOutlineButton, new FormLayoutConstraints(3));

		((JPanel) getControl("IDC_FORMATCELLS_BORDER_INSIDE_CONTROL")).add(
				presetInsideButton, new FormLayoutConstraints(3));

		// add border buttons to their corresponding panels

		for (int i = 0; i < 8; i++) {
			// Panel names end in the border index, so panel i holds the button whose BORDER_*
			// constant has the value i.
			JPanel panel = (JPanel) getControl("IDC_FORMATCELLS_BORDER_BORDER_" + i);
			borderButtons[i] = new BorderButton(this, i);
			panel.add(borderButtons[i]);
		}

		// we need to add the preview panel to the container for placing items
		// using FormLayoutConstraints

		((JPanel) getControl("IDC_FORMATCELLS_BORDER_BORDER_PREVIEW"))
				.add(previewPanel, new FormLayoutConstraints(3));
		
		// add the line style panel to the container

		((JPanel) getControl("IDC_FORMATCELLS_BORDER_LINE_STYLE")).add(
				lineStylePanel, new FormLayoutConstraints(3));
		
	}

	/**
	 * Initializes the controls for this dialog.
	 */
	protected void initControls() {
		// The color chooser is fetched here, so setDocument and addListeners only work after
		// initControls has run.
		colorChooser = (TFColorChooser) getControl("IDC_FORMATCELLS_BORDER_CONTROL_COLORCHOOSER");
		colorChooser.setCustomColorMode(2); 		
		colorChooser.setDefaultColor(Color.black);
		colorChooser.setAutomaticVisible(false);
		clearButton = (JButton) getControl("IDC_FORMATCELLS_BORDER_CLEAR");
	}
	
	public JButton getClearButton() {
		return clearButton;	
	}

	/**
	 * Adds component listeners.
	 */
	protected void addListeners() {
		colorChooser.addActionListener(this);
	}

	/**
	 * Loads the UI resource (in this example, TabPageFormatCellsBorder.ui)
	 * as well as the associated visual resource that contains the labels which
	 * correspond to each string resource (in this example,
	 * com.tf.calc.doc.resources.dlg.CalcDialogResource).
	 */
	protected void loadLayout() {
		loadLayout("com/tf/calc/view/resources/TabPageFormatCellsBorder.ui",
				"com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
	}

	/**
	 * Installs the document for this cell dialog box.
	 * 
	 * @param document  a web spreadsheet document
	 */
	public void setDocument(CalcDocument document) {
		// The document must be set before setSelection, because computeUniformFlags reads the
		// active sheet from it.
		this.document = document;
		colorModel = document.getPalette();
		colorChooser.setPalette(colorModel);
	}

	/** the current cell selection */
	private CellSelection selection;
	public void setSelection(CellSelection selection) {
		this.selection = selection;
		// The flags are computed first because updateEnabledState reads them.
		computeUniformFlags(selection);
		updateEnabledState();
	}
	
	private boolean uniformHorizontal;		// true if the selection allows no inside horizontal border
	private boolean uniformVertical;			// true if the selection allows no inside vertical border
	
	private JButton clearButton;
	
	private void updateEnabledState() {
		// The inside preset stays enabled while at least one inside direction is possible.
		presetInsideButton.setEnabled(!uniformHorizontal || !uniformVertical);
		borderButtons[BORDER_INSIDE_H].setEnabled(!uniformHorizontal);
		borderButtons[BORDER_INSIDE_V].setEnabled(!uniformVertical);
 		previewPanel.refresh();
	}
	
	/**
	 * Turns the uniform option on (no inside borders, as for cells being merged) or back to what
	 * the selection allows.
	 * @param enabled true to turn the option on
	 */
	public void setOptionEnabled(boolean enabled) {
		setUniform(enabled);
	}

	public void setUniform(boolean uniform) {
		// true turns both inside borders off. false recomputes them from the stored selection, so
		// setSelection must have been called before.
		if (uniform) {
			uniformHorizontal = uniform;
			uniformVertical = uniform;
			updateEnabledState();
 		} else {
 			setSelection(selection);
 		}
	}

	/**
	 * Determines for the given selection whether inside horizontal and
	 * inside vertical borders are impossible, taking merged cells into account.
	 * 
	 * @param cellSelection  the selection to examine
	 */
	private void computeUniformFlags(CellSelection cellSelection) {
		CalcSheet sheet = document
				.getSheet(document.getActiveSheetIndex());
		int rangeCount = cellSelection.getRangeCount();
		CellData aCellData, mergedRanges[];

		// Both flags start true and each can only turn false, so one range that allows an inside
		// line is enough to enable it. An empty selection leaves both flags true.
		uniformHorizontal = true;
		uniformVertical = true;
		
 		// check every range of the selection against the merged cells it touches
		for (int i = 0; i < rangeCount; ++i) {
			aCellData = cellSelection.getRange(i);
			// When the range touches merged cells, only the first returned merged region decides,
			// through spansSameRows and spansSameColumns.
			mergedRanges = sheet.getMergedCells().findIntersecting(aCellData);
			if (uniformHorizontal) {
				if (mergedRanges == null) {
					uniformHorizontal = aCellData.isSingleRow();
				} else {
					uniformHorizontal = mergedRanges[0].spansSameRows(aCellData);
				}
			}
			if (uniformVertical) {
				if (mergedRanges == null) {
					uniformVertical = aCellData.isSingleColumn();
				} else {
					uniformVertical = mergedRanges[0].spansSameColumns(aCellData);
				}
			}
		}
	}
	
	/** 
	 * Handles the action triggered when the color chooser button is set.
	 **/
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == colorChooser) {
			// Repaint so the line samples are drawn in the newly chosen color.
			lineStylePanel.repaint();
		} 
	}

	/**
	 * Set the border values of this tab page.
	 * @param selection the cell selection
	 * @param borderTopStyle
	 * @param borderTopColor
	 * @param borderBottomStyle
	 * @param borderBottomColor
	 * @param borderLeftStyle
	 * @param borderLeftColor
	 * @param borderRightStyle
	 * @param borderRightColor
	 * @param borderDiagonalStyle
	 * @param borderDiagonalColor
	 * @param borderDiagonal bit 2 selects BORDER_DIAG_UP, bit 1 selects BORDER_DIAG_DOWN
	 * @param borderInsideHStyle
	 * @param borderInsideHColor
	 * @param borderInsideVStyle
	 * @param borderInsideVColor
	 */
	public void setBorderValues(CellSelection selection,
			byte borderTopStyle, byte borderTopColor, 
			byte borderBottomStyle, byte borderBottomColor, 
			byte borderLeftStyle, byte borderLeftColor, 
			byte borderRightStyle, byte borderRightColor, 
			byte borderDiagonalStyle, byte borderDiagonalColor, 
			byte borderDiagonal,
			byte borderInsideHStyle, byte borderInsideHColor,
			byte borderInsideVStyle, byte borderInsideVColor)	{

		// store the cell selection for reference
		setSelection(selection);
	
		styles[BORDER_TOP] = borderTopStyle;
		styles[BORDER_INSIDE_H] = borderInsideHStyle;
		styles[BORDER_BOTTOM] = borderBottomStyle;
		// Bit 2 of borderDiagonal selects the up diagonal and bit 1 selects the down one. Both
		// diagonals share borderDiagonalStyle and borderDiagonalColor. For example, 3 sets both
		// and 0 clears both styles.
		if ((borderDiagonal&2) == 2) {
			styles[BORDER_DIAG_UP] = borderDiagonalStyle;
		} else {
			styles[BORDER_DIAG_UP] = 0;
		}
		styles[BORDER_LEFT] = borderLeftStyle;
		styles[BORDER_INSIDE_V] = borderInsideVStyle;
		styles[BORDER_RIGHT] = borderRightStyle;
		if ((borderDiagonal&1) == 1) {
			styles[BORDER_DIAG_DOWN] = borderDiagonalStyle;
		} else {
			styles[BORDER_DIAG_DOWN] = 0;
		}
	
		colors[BORDER_TOP] = borderTopColor;
		colors[BORDER_INSIDE_H] = borderInsideHColor;
		colors[BORDER_BOTTOM] = borderBottomColor;
		if ( (borderDiagonal&2) == 2) {
			colors[BORDER_DIAG_UP] = borderDiagonalColor;
		}
		colors[BORDER_LEFT] = borderLeftColor;
		colors[BORDER_INSIDE_V] = borderInsideVColor;
		colors[BORDER_RIGHT] = borderRightColor;
		if ((borderDiagonal&1) == 1) {
			colors[BORDER_DIAG_DOWN] = borderDiagonalColor;
		}
	
		// select the border buttons of the borders that have a line style
	
		boolean  isSelected;
		for (int i = 0; i < 8; ++i) {
			// A border counts as set when the three low bits of its style are non-zero. For
			// example, 0x2b has low bits 3.
			isSelected = (getLowBits(styles[i]) != 0 && styles[i] != CLEAR_MARKER);
			DebugLogger.debug(DebugCategory.CALC, "[ " + i + " ] = " + isSelected);
			borderButtons[i].setSelected(isSelected);
		}
	
		// This runs after the styles and colors are filled, because it picks the preset and color
		// from them.
		updateColorChooser();
	}

	public void setBorderValuesAndSave(CellSelection selection,
			byte borderTopStyle, byte borderTopColor, 
			byte borderBottomStyle, byte borderBottomColor, 
			byte borderLeftStyle, byte borderLeftColor, 
			byte borderRightStyle, byte borderRightColor, 
			byte borderDiagonalStyle, byte borderDiagonalColor, 
			byte borderDiagonal,
			byte borderInsideHStyle, byte borderInsideHColor,
			byte borderInsideVStyle, byte borderInsideVColor)	{

		setBorderValues(selection, borderTopStyle, borderTopColor, 
				borderBottomStyle, borderBottomColor, 
				borderLeftStyle, borderLeftColor, 
				borderRightStyle, borderRightColor, 
				borderDiagonalStyle, borderDiagonalColor, 
				borderDiagonal,
				borderInsideHStyle, borderInsideHColor,
				borderInsideVStyle, borderInsideVColor);
		// Saving after the values are set makes isModified return false until the user edits a
		// border.
		saveState();
	}
	

	/**
	 * Extract the high-order bits of a byte.
	 * 
	 * @param style border style byte
	 *
	 * @return the style with the three low-order bits cleared
	 */
	private byte getHighBits(byte style) {
		
		// take %... 1111 1000, i.e. only the higher bits,
		// return a style byte with the lower bits overwritten by 0s

		return (byte)(style & 0xf8);
	}

	/**
	 * Extract the low-order bits of a byte.
	 * 
	 * @param style border style byte
	 *
	 * @return the three low-order bits of the style
	 */
	private byte getLowBits(byte style) {
		
		// take %... 0000 0111 from the border style

		return (byte)(style & 0x07);
	}
	
	/**
	 * Stores the current border values as the saved state.
	 */
	private void saveState() {
		int n = styles.length;
		for (int i = 0; i < n; i++) {
			savedStyles[i] = styles[i];
			savedColors[i] = colors[i];
		}
		diagonalFlags = getDiagonalFlags();
	}
	
	/**
	 * Selects the line style and color of the first left, top, bottom, right
	 * or up-diagonal border that uses a preset style; otherwise preset 6 and
	 * color index 56 are used.
	 */
	private void updateColorChooser() {
		// Preset 6 and color 56 are the fallback when no border matches. clearSideBorders resets
		// to the same preset and color.
		presetIndex = 6;
		int defaultColor = ColorPalette.AUTOMATIC;
		// Only these five borders are searched, in this order, and the first match wins, so a left
		// border outranks a top one. The inside borders and the down diagonal are never consulted.
		int allSides[] = {BORDER_LEFT, BORDER_TOP, BORDER_BOTTOM
				, BORDER_RIGHT, BORDER_DIAG_UP};
		for (int j = 0; j < allSides.length; j++) {
			int i = allSides[j];
			// k starts at 1, so the empty preset 0 never matches.
			for (int k = 1 ; k < PRESET_TABLE.length; ++k) {
				// checks the styles
				if (styles[i] == PRESET_TABLE[k][2]) {
					presetIndex = k;
					// Colors are kept as ints, and the value is narrowed back to a byte for the
					// chooser.
					byte c = (byte) colors[i];
					colorChooser.setColorIndex(c);					
					return;
				}
			}
		}	
		colorChooser.setColorIndex(defaultColor);
	}

	/**
	 * Returns the Diagonal Flags
	 * @return 2 if BORDER_DIAG_UP is selected, plus 1 if BORDER_DIAG_DOWN is selected
	 */
	public byte getDiagonalFlags() {
		// This uses the same encoding as the borderDiagonal argument of setBorderValues: up adds 2
		// and down adds 1, so both selected gives 3.
		byte diagonalFlags = 0;
		if (borderButtons[BORDER_DIAG_UP].isSelected()) {
			diagonalFlags += 2;
		}
		if (borderButtons[BORDER_DIAG_DOWN].isSelected()) {
			diagonalFlags++;
		}
		return diagonalFlags;
	}

	/**
	 * 	Compares the stored diagonal flags with the current ones and stores
	 * 	the current ones.
	 *  @return true if the diagonals have changed or the document forces an update
	 */
	public boolean isDiagonalChanged() {
		byte diagonalFlagsOld = diagonalFlags;
		byte diagonalFlagsNew = getDiagonalFlags();
		// The stored flags are updated as a side effect. A second call with no change in between
		// returns false unless the document forces an update.
		if (diagonalFlagsOld != diagonalFlagsNew || document.isBorderUpdateForced()) {
			diagonalFlags = diagonalFlagsNew;
			return true;
		}
		return false;
	}

	/**************************************************************************
	 * check if one of the border has been changed
	 * 
	 * @param    i   Index of the border value
	 * @return   boolean
	 *******************/
	boolean isDirty(int i) {
		// Compares both the style and the color of border i against the snapshot taken by
		// saveState. i must be 0 to 7.
		return (savedColors[i] != colors[i] || savedStyles[i] != styles[i]);
	}

	/**************************************************************************
	 * get the color at the index i
	 * 
	 * @param    i   Index of the border value
	 * @return   the border color as byte
	 *******************/
	byte getColorAt(int i) {
		return (byte)colors[i];
	}
	
	/******************
	 * get the style at the index i
	 * 
	 * @param    i   Index of the border value
	 * @return   the border style
	 *******************/
	byte getStyleAt(int i) {
		return styles[i];
	}

	/**
	 * @return true if any border differs from the saved state
	 */
	public final boolean hasChanges() {
		int n = styles.length;
		for (int i = 0; i < n; i++) {
			if (isDirty(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * hide 'remove borders'-Panel
	 */
	public void hideClearPanel() {
		((JPanel) getControl("IDC_FORMATCELLS_CLEAR_BORDER_PANEL")).setVisible(false);
	}

	/** disable the diagonal borders */
	public void disableDiagonals() {
		// With one column, only presets 0 to 6 lie in the visible, hit-testable column.
		lineStylePanel.setColumns(1);
		borderButtons[BORDER_DIAG_UP].setEnabled(false);
		borderButtons[BORDER_DIAG_DOWN].setEnabled(false);
	}
	
	public void clearSideBorders() {
		borderButtons[BORDER_LEFT].setSelected (false);
		borderButtons[BORDER_TOP].setSelected(false);
		borderButtons[BORDER_RIGHT].setSelected(false);
		borderButtons[BORDER_BOTTOM].setSelected(false);
		// The side borders get CLEAR_MARKER instead of 0, so the preview still draws them although
		// their buttons are deselected.
		styles[BORDER_LEFT] = CLEAR_MARKER;
		styles[BORDER_TOP] = CLEAR_MARKER;
		styles[BORDER_RIGHT] = CLEAR_MARKER;
		styles[BORDER_BOTTOM] = CLEAR_MARKER;
		colors[BORDER_LEFT] = ColorPalette.AUTOMATIC;
		colors[BORDER_TOP] = ColorPalette.AUTOMATIC;
		colors[BORDER_RIGHT] = ColorPalette.AUTOMATIC;
		colors[BORDER_BOTTOM] = ColorPalette.AUTOMATIC;
		presetIndex = 6;
	}

	/** array holding the styles of the borders */
	byte[] getStyles() { return styles; };
	/** toggle buttons for the eight borders */
	BorderButton[] getBorderButtons() { return borderButtons; };
	/** panel showing a preview of the borders */
	BorderPreviewPanel getPreviewPanel() { return previewPanel; };
	/** color chooser for colors of borders */
	TFColorChooser getColorChooser() { return colorChooser; };
	/**
	 * Returns the shared table itself, so callers must only read it.
	 */
	static byte[][] getPresetTable() { return PRESET_TABLE;	};
	int getPresetIndex() { return presetIndex; };
	void setPresetIndex(int presetIndex) { this.presetIndex = presetIndex; };
	int[] getColors() { return colors; };
	byte getLowBitsOf(byte style) { return getLowBits(style); };
	byte getHighBitsOf(byte style) {return getHighBits(style);};
	ColorPalette getPalette() { return colorModel;	};
	boolean isUniformHorizontal() { return uniformHorizontal; };
	boolean isUniformVertical() { return uniformVertical; };
	String localizeKey(String key) { return getString(key); };

	/**
	 * Toggle button for one of the eight borders of the Border tab page.
	 * <p>
	 * Selecting the button sets its border to the current line style and color.
	 * Deselecting a button whose border already has the current line style and
	 * color removes the border.
	 */
	static class BorderButton extends JToggleButton implements ActionListener {

		/** index of this button as 0, 1, 2, 3, ... , 7 */
		int index;
		final TabPageFormatCellsBorder owner;
		
		/**
		 * Constructor.
		 * 
		 * @param owner outer class instance 
		 * @param index index of this button as 0, 1, 2, 3, ... , 7
		 */
		public BorderButton(TabPageFormatCellsBorder owner, int index) {
			super();
			this.owner = owner;
			// The size fits the pattern, which is drawn from 6 to 18 in both directions.
			setPreferredSize(new Dimension(26, 26));
			this.index = index;
			addActionListener(this);
		}
		
		/**
		 * Paints the dot grid and the border line of this button.
		 * @param g graphics to paint on  
		 */
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			// The pattern spans x to x+12 and y to y+12, and both the dot grid and the border
			// lines rely on that size.
			int x = 6;
			int y = 6;
			if (isEnabled()) {
				paintPattern(g, x, y, Color.gray, Color.black);
			} else {
				// The disabled look is a white copy under a gray copy shifted one pixel up and
				// left. The translate is undone so later painting is unaffected.
				paintPattern(g, x, y, Color.white, Color.white);
				g.translate(-1,-1);
				paintPattern(g, x, y, Color.gray, Color.gray);
				g.translate(1,1);			
			}
		}
		
		/**
		 * Paints a line of edge and a check pattern in it
		 * @param g graphics to paint on
		 * @param x x-position of pattern
		 * @param y y-position of pattern  
		 * @param lineEdgeColor color of the dot grid 
		 * @param patternColor color of the border line
		 */
		private void paintPattern(Graphics g, int x, int y, Color lineEdgeColor, Color patternColor) {
			drawDotGrid(g, x, y, lineEdgeColor);
			drawBorderLine(g, x, y, patternColor, index);
		}
		
		/**
		 * Draws a line whose position depends on the value of parameter "index".
		 * @param g            graphics to paint on
		 * @param x            x-position of button 
		 * @param y            y-position of button
		 * @param lineColor    line color of the edge
		 * @param index        edge     
		 */
		private void drawBorderLine(Graphics g, int x, int y, Color lineColor, int index) {
			// borderLine
			g.setColor(lineColor);
			int x2, y2;
			x2 = x+6;
			y2 = y+6;
			int x3, y3;
			x3 = x + 12;
			y3 = y + 12;
			// x2/y2 is the middle (offset 6) and x3/y3 is the far edge (offset 12). Each index
			// draws the line of its BORDER_* constant.
			switch(index) {
				// top border
				case TabPageFormatCellsBorder.BORDER_TOP: g.drawLine(x,y,x3,y);
					      break;
				//inside horizontal
				case TabPageFormatCellsBorder.BORDER_INSIDE_H: g.drawLine(x, y2, x3, y2);
					      break;
				//bottom border 
				case TabPageFormatCellsBorder.BORDER_BOTTOM: g.drawLine(x, y3, x3, y3);
				 	      break;
				//diagonal up
				case TabPageFormatCellsBorder.BORDER_DIAG_UP: g.drawLine(x, y3, x3, y);
					      break;
				//left border
				case TabPageFormatCellsBorder.BORDER_LEFT: g.drawLine(x, y, x, y3);
					      break;
				//inside vertical
				case TabPageFormatCellsBorder.BORDER_INSIDE_V: g.drawLine(x2, y, x2, y3);
					      break;
				// right border
				case TabPageFormatCellsBorder.BORDER_RIGHT: g.drawLine(x3, y, x3, y3);
					      break;
				// diagonal down
				case TabPageFormatCellsBorder.BORDER_DIAG_DOWN: g.drawLine(x, y, x3, y3);
					      break;
			}		
		}

		/**
		 * Updates the border of this button after a click.
		 * @param e  ActionEvent triggering this method's invocation 
		 */
		public void actionPerformed(ActionEvent e) {

			// If the button was deselected and its border already has the
			// current line style and color, remove the border.

			if (!isSelected() && owner.getStyles()[index] == TabPageFormatCellsBorder.getPresetTable()[owner.getPresetIndex()][2]
					&& owner.getColors()[index] == owner.getColorChooser().getColorIndex()) {
				// The toggle has already flipped when this runs, so !isSelected() means the user
				// just deselected the button. A set border whose style or color differs from the
				// current choice is reselected and restyled instead of removed.
				setSelected(false);
				owner.getStyles()[index] = 0;
				owner.getColors()[index] = 0;
			} else {
				// Mark it
				setSelected(true);

				// diagonal line up or down is marked
				if (index == TabPageFormatCellsBorder.BORDER_DIAG_UP && owner.getStyles()[TabPageFormatCellsBorder.BORDER_DIAG_DOWN] != 0) {
					// The two diagonals share one style and color, so setting one while the other
					// has a style restyles the other as well.
					owner.getColors()[TabPageFormatCellsBorder.BORDER_DIAG_DOWN] = owner.getColorChooser().getColorIndex();
					owner.getStyles()[TabPageFormatCellsBorder.BORDER_DIAG_DOWN] = TabPageFormatCellsBorder.getPresetTable()[owner.getPresetIndex()][2];
				} else if (index == TabPageFormatCellsBorder.BORDER_DIAG_DOWN && owner.getStyles()[TabPageFormatCellsBorder.BORDER_DIAG_UP] != 0) {
					owner.getColors()[TabPageFormatCellsBorder.BORDER_DIAG_UP] = owner.getColorChooser().getColorIndex();
					owner.getStyles()[TabPageFormatCellsBorder.BORDER_DIAG_UP] = TabPageFormatCellsBorder.getPresetTable()[owner.getPresetIndex()][2];
				}

				owner.getColors()[index] = owner.getColorChooser().getColorIndex();
				owner.getStyles()[index] = TabPageFormatCellsBorder.getPresetTable()[owner.getPresetIndex()][2];
			}
			// The preview reads the arrays directly, so it is repainted after every change.
			owner.getPreviewPanel().repaint();
		}
		
		/**
		 * Paints the background dot grid of the button.
		 * @param g      graphics to paint on
		 * @param x      x-coordinate of the start of the grid        
		 * @param y      y-coordinate of the start of the grid
		 * @param color  color to draw the grid  
		 */
		private void drawDotGrid(Graphics g, int x, int y, Color color)
		{
			// Seven dots spaced 2 apart span 12 pixels. Between the full rows come two rows of
			// three dots at x, x+6 and x+12. The full rows land at y, y+6 and y+12, which matches
			// the border lines.
			final int w = 1, h = 1;
			final int spaceSmallX = 2, spaceSmallY = 2;
			final int spaceBigX = 6, spaceBigY = 2;
			// column	
			int x0 = x;
			int dotY = y;
			// set color
			g.setColor(color);
			// draw merged cell
			for (int row =0; row<3; row ++ ) {
				int dotX = x0;
				for ( int col = 0; col <7; col++){
					FocusRectPainter.fillRect( g, dotX, dotY, w, h);
					// move right
					dotX += spaceSmallX;
				}
				// last not necessary
				if (row==2)
					break;
				for (int col = 0; col<2; col++){
					// reset column
					dotX = x0;
					// move down
					dotY = dotY+ spaceSmallY;
					// draw small
					for (int i = 0; i<3; i++){
						FocusRectPainter.fillRect( g, dotX, dotY, w, h);
						// move right
						dotX += spaceBigX;
					}
				}
				dotY = dotY+ spaceBigY;	
			}
		}
		
	}

	/**
	 * Button to create inside borders, horizontal borders, and vertical borders
	 * in the selection. This is a mutually exclusive button wrt no and outline 
	 * border buttons.
	 */
	static class PresetInsideButton extends PresetButton implements ActionListener {

		final TabPageFormatCellsBorder tabPage;

		/**
		 * Constructor. Fires an action which creates inside, horizontal, and
		 * vertical borders in the selection.
		 * 
		 * @param tabPage outer class instance 
		 */
		public PresetInsideButton(TabPageFormatCellsBorder tabPage) {
			super(tabPage);
			this.tabPage = tabPage;
			addActionListener(this);
		}

		/**
		 * Paints the icon as we have no other possibility to use one image 
		 * for the normal state and for the disabled state.
		 */
		@Override
		protected final void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (isEnabled()) {
				paintInsideIcon(g, Color.gray, Color.black);
			} else {
				// The disabled look is a white copy shifted 2 pixels down and right under a gray
				// copy. The translate is undone before the gray copy is drawn.
				g.translate(2, 2);
				paintInsideIcon(g, Color.white, Color.white);
				g.translate(-2, -2);
				paintInsideIcon(g, Color.gray, Color.gray);
			}
		}

		/** 
		 * Paints the "Inside" icon
		 * @param g graphics to paint on
		 * @param dotColor  color of the dot pattern 
		 * @param lineColor  color of the inside lines
		 */
		private void paintInsideIcon(Graphics g, Color dotColor, Color lineColor) {
			// dot pattern			
			drawDotPattern(g, 6, 3, dotColor);
			// The lines run through the middle dot column at 18 and the middle dot row at 19 of
			// the pattern drawn from (6, 3).
			g.setColor(lineColor);
			// inside vertical and horizontal lines
			g.drawRect(18, 7, 1, 25);
			g.drawRect(6, 19, 25, 1);			
			
		}

		/**
		 * Applies inside borders to the selection.
		 * @param e  ActionEvent triggering this method's invocation 
		 */
		public void actionPerformed(ActionEvent e) {
			applyInsideBorders();
		}

		/**
		 * Applies inside borders to the selection.
		 */
		private void applyInsideBorders() {
			// apply inside borders
			
			byte c = (byte) tabPage.getColorChooser().getColorIndex();
			// Column 2 of the preset row is the combined style byte stored for each border.
			byte s = TabPageFormatCellsBorder.getPresetTable()[tabPage.getPresetIndex()][2];
			// The two inside borders both get the current style and color. All other borders are left
			// as they are.
			tabPage.getStyles()[BORDER_INSIDE_H] = s;
			tabPage.getColors()[BORDER_INSIDE_H] = c;
			tabPage.getBorderButtons()[BORDER_INSIDE_H].setSelected(true);
			tabPage.getStyles()[BORDER_INSIDE_V] = s;
			tabPage.getColors()[BORDER_INSIDE_V] = c;
			tabPage.getBorderButtons()[BORDER_INSIDE_V].setSelected(true);
			tabPage.getPreviewPanel().repaint();
		}
	}

	/**
	 * Button to create outlined borders in the selection. This is a mutually
	 * exclusive button wrt no and inside border buttons.
	 * <p>
	 */
	static class PresetOutlineButton extends PresetButton implements ActionListener {

		final TabPageFormatCellsBorder tabPage;

		/**
		 * Constructor. Fires an action which creates outline borders in the
		 * selection.
		 * 
		 * @param tabPage outer class instance 
		 */
		public PresetOutlineButton(TabPageFormatCellsBorder tabPage) {
			super(tabPage);
			this.tabPage = tabPage;
			addActionListener(this);
		}

		/**
		 * Paints the icon as we have no other possibility to use one image 
		 * for the normal state and for the disabled state.
		 */
		@Override
		protected final void paintComponent(Graphics g) {
			super.paintComponent(g);
			// dot pattern			
			drawDotPattern(g, 6, 3, Color.gray);
			// rectangle
			g.setColor(Color.black);
			// Two nested rectangles give a two-pixel outline along the outer dots, from 6 to 31.
			g.drawRect(6, 7, 25, 25);
			g.drawRect(7, 8, 23, 23);
		}

		/**
		 * Applies outline borders (top, bottom, left, right) to the selection.
		 * @param e  ActionEvent triggering this method's invocation 
		 */
		public void actionPerformed(ActionEvent e) {
			// apply outline borders
			byte c = (byte) tabPage.getColorChooser().getColorIndex();
			byte s = TabPageFormatCellsBorder.getPresetTable()[tabPage.getPresetIndex()][2];
			// The even indices 0, 2, 4 and 6 are TOP, BOTTOM, LEFT and RIGHT. The inside borders
			// and diagonals at odd indices are untouched.
			for (int i = 0; i < 8; i += 2) {
				tabPage.getStyles()[i] = s;
				tabPage.getColors()[i] = c;
				tabPage.getBorderButtons()[i].setSelected(true);
			}
			tabPage.getPreviewPanel().repaint();
		}
	}
}
