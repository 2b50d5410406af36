/*
 * Paints a preview of the first lines of a text file being imported, split into columns, with
 * column borders, format labels and a highlighted selected column. On every paint, fillCells asks
 * the wizard for the preview lines, converts them with the file reader's charset, splits each line
 * into cellText using the delimiters and text qualifier in the ImportOptions, and then measures
 * columnWidths. Import type 1 draws the fixed-width view and any other type the delimited view.
 * The vertical scrollbar asks the wizard to scroll to a line, the horizontal one shifts drawing by
 * scrollOffset, and in delimited mode a mouse press selects a column and pushes its format to the
 * wizard's column format panel.
 */
package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.common.util.StringResource;
import com.tf.cvcalc.ctrl.filter.txt.ColumnFormat;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.CalcDocument;

public class TextImportPreviewPanel extends JComponent implements MouseListener, AdjustmentListener {
	private ImportWizard controller;
	/**
	 * Only x1 and x2 are used: the left and right edges of the selected column, in unscrolled
	 * pixels.
	 */
	private Line2D.Float selection = new Line2D.Float(0, 0, 0, 0); // Selection for
	// a Column
	private int scrollValue = 0;
	/**
	 * The horizontal scrollbar value times 7 pixels; it is subtracted from every x when drawing
	 * and hit-testing.
	 */
	private int scrollOffset = 0;
	private int charWidth = 0;
	private static int scrollBarWidth = 15;
	private static int previewHeight = 72;
	private static int scrollMax = 300;

	private com.tf.cvcalc.ctrl.filter.txt.ImportOptions filterSettings;
	/**
	 * Entry 0 is always 0 and entry j+1 holds the width of column j, so a column's left edge is
	 * the sum of the entries up to its own index; the entry at the first empty column is the panel
	 * width and later entries stay 0.
	 */
	private int[] columnWidths = new int[15];
	/**
	 * Four preview rows; within a row a null cell marks the end, because both draw methods stop at
	 * the first null.
	 */
	private String[][] cellText = new String[4][15];
	private int selectedColumn = 0;

	public com.tf.cvcalc.ctrl.filter.txt.ImportOptions getPreviewModel() {
		return filterSettings;
	}

	private JScrollBar verticalScrollBar;
	private JScrollBar horizontalScrollBar;
	private static Dimension defaultSize = new Dimension(15, previewHeight);
	/**
	 * Toggled by isDelimiter whenever it sees the qualifier character, and reset at the start of
	 * each line.
	 */
	private boolean inQuote = false;

	public TextImportPreviewPanel(ImportWizard con, com.tf.cvcalc.ctrl.filter.txt.ImportOptions filterSettings) {
		setLayout(new TextImportPreviewLayout(this));
		controller = con;
		this.filterSettings = filterSettings;

		verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, scrollMax);
		add(verticalScrollBar);
		verticalScrollBar.addAdjustmentListener(this);

		horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, scrollMax);
		add(horizontalScrollBar);
		horizontalScrollBar.addAdjustmentListener(this);

		addMouseListener(this);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int type = controller.getImportType();
		g.drawRect(0, 40, getWidth() - scrollBarWidth - 1, getHeight() - scrollBarWidth - 11 - 40);
		g.setColor(Color.WHITE);
		g.fillRect(1, 41, getWidth() - scrollBarWidth - 2, getHeight() - scrollBarWidth - 12 - 40);
		g.setColor(Color.BLACK);
		charWidth = g.getFontMetrics().stringWidth("a");

		// Cells and widths are rebuilt before either view is drawn, because both views read
		// cellText and columnWidths and the widths depend on this Graphics's font.
		fillCells(g);
		if (type == 1)
			drawFixedWidthPreview(g);
		else
			drawDelimitedPreview(g);
	}

	private void fillCells(Graphics g) {
		String[] rawData = controller.getPreviewLines();
		if (rawData == null)
			return;
		// convertLines receives a copy of the array, so any change it makes to its argument leaves
		// the wizard's array as it was.
		String[] copy = rawData.clone();
		String[] splitted = controller.convertLines(copy, controller.getFileReader().getCharset());
		// Cells are rebuilt on every paint as 4 rows by the sheet's columns.
		cellText = new String[4][controller.getView().getBook().getActiveSheet().getMaxColumnCount()];
		// When conversion yields null, cellText stays all null and columnWidths keep the values
		// from the previous paint.
		if (splitted == null)
			return;
		for (byte i = 0; i < splitted.length; i++) {
			splitIntoCells(splitted[i], i);
		}
		computeColumnWidths(g);
	}

	private void drawFixedWidthPreview(Graphics g) {
		int x = 0, border = 0;
		for (int i = 0; i < columnWidths.length; i++) {
			if (columnWidths[i] != 0) {
				x += columnWidths[i];
				border = x - scrollOffset;
				g.drawLine(border, 40, border, previewHeight + 40 + 9);
			}
		}
		g.setClip(0, 15, getWidth(), 125);
		// Rows are spaced by a fifth of the inner height, below a first row starting at y 45.
		int cellHeight = (getHeight() - scrollBarWidth - 50) / 5;
		int y = 40 + 5;

		for (int i = 0; i < cellText.length; i++) {
			y += cellHeight;
			int xo = 0;
			for (int j = 0; j < cellText[i].length; j++) {
				if (cellText[i][j] == null)
					break;
				xo += columnWidths[j];
				g.drawString(cellText[i][j], xo + 1 - scrollOffset, y);
			}
		}
	}

	/**
	 * 미리보기 셀 문자열의 폭으로 각 열의 너비를 계산한다.
	 */
	private void computeColumnWidths(Graphics g) {
		columnWidths = new int[controller.getView().getBook().getActiveSheet().getMaxColumnCount()];
		String s0 = null;
		String s1 = null;
		String s2 = null;
		String s3 = null;
		columnWidths[0] = 0;

		// Example: column 0 holds "ab" (12 px), column 1 "hello" (40 px), column 2 is empty. j=0
		// gives 13 < 35, so entry 1 is 35; j=1 sets entry 2 to 40; j=2 is empty and overwrites
		// entry 2 with the panel width, giving {0, 35, W, 0, ...}.
		for (int j = 0; j < columnWidths.length; j++) {
			if (isColumnEmpty(j)) {
				columnWidths[j] = getWidth();
				break;
			}

			s0 = cellText[0][j] == null ? "" : cellText[0][j];
			s1 = cellText[1][j] == null ? "" : cellText[1][j];
			s2 = cellText[2][j] == null ? "" : cellText[2][j];
			s3 = cellText[3][j] == null ? "" : cellText[3][j];
			int width01 = Math.max(g.getFontMetrics().stringWidth(s0), g.getFontMetrics().stringWidth(s1));

			int w0123 = Math.max(g.getFontMetrics().stringWidth(s2), width01);
			w0123 = Math.max(g.getFontMetrics().stringWidth(s3), w0123);
			int minimumWidth = 35;
			// The last column has no following slot to hold its width, so the loop stops there.
			if (j + 1 == columnWidths.length)
				break;

			if ((w0123 + 1) < minimumWidth) { // Impose a Minimum Width
											// and keep  padding of 1
				columnWidths[j + 1] = minimumWidth;
				w0123 = 0;
			} else {
				columnWidths[j + 1] = w0123;
				w0123 = 0;
			}
		}
	}

	/**
	 * True only when all four preview rows are null at this column.
	 */
	private boolean isColumnEmpty(int column) {
		if (!(cellText[0][column] == null && cellText[1][column] == null && cellText[2][column] == null && cellText[3][column] == null)) {
			return false;
		}
		return true;
	}

	/**
	 * Splits the String into smaller strings, by delimiters defined. where: int
	 * j is the number of line in cellText array int k is the cell string inside
	 * the cell text array
	 */
	private void splitIntoCells(String s, byte j) {
		// The quote state is cleared per line so that an unclosed qualifier does not carry into
		// the next line.
		inQuote = false;
		CalcSheet sheet = controller.getView().getBook().getActiveSheet();
		char[] sa = s.toCharArray();
		int k = 0;

		cellText[j][k] = "";
		for (int i = 0; i < sa.length; i++) {
			// isDelimiter runs first for every character because it also toggles inQuote. With a
			// comma delimiter and a double-quote qualifier, the line "a,b",c becomes the cells a,b
			// and c: the qualifiers toggle the state and are dropped, and the comma inside them
			// stays as text.
			if (!isDelimiter(sa[i]) || inQuote) {
				if (filterSettings.getTextQualifier() == null || (filterSettings.getTextQualifier() != null && !filterSettings.getTextQualifier().equals("" + sa[i])))
					// 따옴표 문자열이 지정된 경우 Cell의 내용에 포함시키지 않는다.

					cellText[j][k] = cellText[j][k] + sa[i];
			} else {
				// consecutive separator signs
				// are treated as one
				while (filterSettings.isTreatConsecutiveAsOne() && ((i + 1) < sa.length && sa[i] == sa[i + 1]))
					i++;
				k++;
				// A row has exactly the sheet's maximum column count of cells, so the rest of a
				// longer line is dropped.
				if (k == sheet.getMaxColumnCount()) {
					break;
				}
				cellText[j][k] = "";
			}
		}
	}

	// Returns true if the character is an active delimiter; also toggles the quote state
	private boolean isDelimiter(char c) {
		String s = c + "";
		String quote = filterSettings.getTextQualifier();
		// The quote state changes before the delimiter checks, so a qualifier that is also a
		// delimiter still toggles it.
		if (quote != null && quote.charAt(0) == c && inQuote == false)
			inQuote = true;
		else if (quote != null && quote.charAt(0) == c && inQuote == true)
			inQuote = false;
		if (filterSettings.isTabDelimiter() && s.equals("\t"))
			return true;
		if (filterSettings.isSemicolonDelimiter() && s.equals(";"))
			return true;
		if (filterSettings.isCommaDelimiter() && s.equals(","))
			return true;
		if (filterSettings.isSpaceDelimiter() && s.equals(" "))
			return true;
		// The custom delimiter is compared as a whole string with one character, so it only
		// matches when it is a single character.
		if (filterSettings.isOtherDelimiter() && s.equals(filterSettings.getOtherDelimiter()))
			return true;
		return false;
	}

	private void drawDelimitedPreview(Graphics g) {
		// Rows are spaced previewHeight / 5, that is 14 pixels.
		int blockHeight = previewHeight / 5;
		g.setClip(0, 15, getWidth(), 125);
		int startY = 40 + 8;
		for (int i = 0; i < cellText.length; i++) {
			startY += blockHeight;
			int xo = 0;
			for (int j = 0; j < cellText[i].length; j++) {
				if (cellText[i][j] == null)
					break;
				xo += columnWidths[j];
				g.drawString(cellText[i][j], xo + 1 - scrollOffset, startY);
			}
		}
		// The band is recomputed from selectedColumn on every paint, so it follows changes in
		// column widths.
		updateSelection(selectedColumn);
		if(selection.x2 > 0) { // Draw selection if it's not empty
			// XOR mode inverts the pixels under the band, so the cell text stays readable through
			// the highlight.
			g.setXORMode(Color.WHITE);
			g.setColor(Color.BLACK);
			g.fillRect((int)selection.x1 - scrollOffset, 41, (int)selection.x2 - (int)selection.x1, getHeight()-scrollBarWidth-50);
			g.setPaintMode();
		}
		String headerText = getColumnLabel(0);
		g.drawLine(0, 26, getWidth() - scrollBarWidth - 1, 26);
		g.drawLine(0, 26, 0, previewHeight + 40 - 1);
		// 좌측 항목 그리기
		g.drawString(headerText, 1, 39);
		g.drawLine(getWidth() - scrollBarWidth - 1, 26, getWidth() - scrollBarWidth, 40 + 19);

		// Column 0's label is drawn at the left edge; each later non-zero entry i marks the start
		// of column i and gets that column's label.
		int x = 0;
		for (int i = 0; i < columnWidths.length; i++) {
			if (columnWidths[i] != 0) {
				x += columnWidths[i];
				int X = x + 1 - scrollOffset;
				g.drawLine(x - scrollOffset, 26, x - scrollOffset, getHeight() - scrollBarWidth);
				g.drawString(getColumnLabel(i), X, 39);
			}
		}
	}

	// 지정된 열의 시작 위치와 끝 위치를 찾는다.
	private void updateSelection(int column) {
		// Adding columnWidths[column] gives the column's left edge, and adding the next entry
		// gives its right edge. With {0, 35, W}, column 0 spans 0..35 and column 1 spans 35..35+W.
		int x = 0, right = 0;
		for (int i = 0; i < columnWidths.length; i++) {
			x += columnWidths[i];
			if (i == column) {
				right = x + columnWidths[i + 1];
				break;
			}
		}
		selection.x1 = x;
		selection.x2 = right;
	}

	private String getColumnLabel(int index) {
		// An index equal to the number of formats gets an empty label; a format type outside 0 to
		// 3 returns null.
		if (filterSettings.getColumnFormats().size() == index) {
			return "";
		}
		// 0: general, 1: text, 2: date, 3: skip
		int format = ((ColumnFormat) filterSettings.getColumnFormats().get(index)).getType();
		StringResource rsrcMgr = StringResource.getBundle("com.tf.calc.doc.resources.dlg.CalcDialogResource",
				com.tf.common.i18n.LocaleUtil.getLocale(), CalcDocument.class.getClassLoader());
		if (format == 0) {
			return rsrcMgr.getString("IDS_TEXTFILE_IMPORT_STEP3_GENERAL");
		} else if (format == 1) {
			return rsrcMgr.getString("IDS_TEXTFILE_IMPORT_STEP3_TEXT");
		} else if (format == 2) {
			int dateFormat = ((ColumnFormat) filterSettings.getColumnFormats().get(index)).getDateOrder();
			if (dateFormat == 0) {
				return rsrcMgr.getString("IDS_TEXTFILE_IMPORT_STEP3_MDY");
			} else if (dateFormat == 1) {
				return rsrcMgr.getString("IDS_TEXTFILE_IMPORT_STEP3_DMY");
			} else if (dateFormat == 2) {
				return rsrcMgr.getString("IDS_TEXTFILE_IMPORT_STEP3_YMD");
			} else if (dateFormat == 3) {
				return rsrcMgr.getString("IDS_TEXTFILE_IMPORT_STEP3_MYD");
			} else if (dateFormat == 4) {
				return rsrcMgr.getString("IDS_TEXTFILE_IMPORT_STEP3_DYM");
			} else if (dateFormat == 5) {
				return rsrcMgr.getString("IDS_TEXTFILE_IMPORT_STEP3_YDM");
			} else {
				return rsrcMgr.getString("IDS_TEXTFILE_IMPORT_STEP3_COLUMN_DATE");
			}
		} else if (format == 3) {
			return rsrcMgr.getString("IDS_TEXTFILE_IMPORT_STEP3_COLUMN_SKIP");
		}

		return null;
	}

	/******************************************
	 * Mouse Handling
	 ******************************************/

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		selection.x1 = 0;
		selection.x2 = 0;
		// A press counts only left of the vertical scrollbar, below y 35, and when the import type
		// is 2.
		if (!(e.getX() < getWidth() - scrollBarWidth && e.getY() > 35 && controller.getImportType() == 2))
			return;
		selectColumnAt(e);
		repaint();
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	// Selects the column under the mouse position
	private void selectColumnAt(MouseEvent e) {
		// Both bounds start at minus the scroll offset, so they compare directly with the mouse x.
		int startX = 0 - scrollOffset;
		int endX = 0 - scrollOffset;
		for (int i = 1; i < columnWidths.length; i++) {
			startX = startX + columnWidths[i - 1];
			// Column i-1 spans startX..endX, and a zero entry counts as the panel width.
			// Comparisons are strict, so a click on a border selects nothing. The first zero entry
			// ends the columns.
			endX = endX + ((columnWidths[i] == 0) ? getWidth() : columnWidths[i]);
			if (e.getX() > startX && e.getX() < endX) {
				selectColumn(i - 1);
			}
			if (columnWidths[i] == 0) {
				break;
			}
		}
	}

	public void selectColumn(int col) {
		// Selecting the current column again does nothing, so the format panel is not reset.
		if (selectedColumn == col)
			return;
		selectedColumn = col;
		// col must be a valid index into the column format list.
		ColumnFormat fmt = (ColumnFormat) filterSettings.getColumnFormats().get(col);

		controller.getColumnFormatPanel().setColumnFormat(fmt.getType(), fmt.getDateOrder());
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		DebugLogger.debug(DebugCategory.CALC, "TextImportPreviewPanel.adjustmentValueChanged()" + e.getValue());
		JScrollBar scrollBar = (JScrollBar) e.getSource();
		if (scrollBar.getOrientation() == JScrollBar.VERTICAL) {
			// The maximum grows to the reader's last parsed line index once that passes 300, so
			// the bar can reach lines read beyond the initial range.
			if (controller.getFileReader().getLastIndex() > scrollMax) {
				scrollBar.setMaximum(controller.getFileReader().getLastIndex());
			}
			controller.scrollToLine(e.getValue());
		} else {
			scrollValue = e.getValue();
			// With a maximum of 300, the view can shift by up to 2100 pixels.
			scrollOffset = scrollValue * 7;
		}
		repaint();
	}


	// *************************** SETTERS AND GETTERS ************************** 

	public void setController(ImportWizard con) {
		controller = con;
	}

	/**
	 * Returns the index of the first zero entry after entry 0, e.g. 3 for {0, 35, W, 0}, or the
	 * array length if there is none.
	 */
	public int getFirstEmptyColumn() {
		for (int i = 1; i < columnWidths.length; i++) {
			if (columnWidths[i] == 0)
				return i;
		}
		return columnWidths.length;
	}

	public int getSelectedColumn() {
		return selectedColumn;
	}

	public Dimension getPreferredSize() {
		// The height is 72 + 74 = 146 pixels and the width keeps the current width.
		return new Dimension(getWidth(), previewHeight + 74);
	}

	static int getScrollBarWidth() {
		return scrollBarWidth;
	}

	static JScrollBar getVerticalScrollBar(TextImportPreviewPanel panel) {
		return panel.verticalScrollBar;
	}

	static JScrollBar getHorizontalScrollBar(TextImportPreviewPanel panel) {
		return panel.horizontalScrollBar;
	}

	static Dimension getDefaultSize() {
		return defaultSize;
	}
}
