/*
 * Paints the wizard's preview lines in a monospaced font inside a white box, with a character
 * ruler and divider markers above it in step 1 and column type headers and an XOR-highlighted
 * column in other steps. In step 1, mouse presses, drags and releases add, move or remove
 * dividers, and each change rewrites the import options' column breaks through applyDividers. In
 * step 2 a press picks the column under the cursor, highlights it and loads its format into the
 * wizard's format panel. charWidth and columnCount start at 0 and are set only in drawRuler, so
 * the pixel-to-character mapping depends on a step-1 paint. The horizontal scroll bar sets
 * startChar and pixelOffset, and the vertical one scrolls the wizard's lines.
 */
package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

/***
* Preview of the imported text: a ruler with column dividers in step 1,
* column types and the selected column in step 2.
***/
public class TextImportPreview extends JComponent implements MouseListener,
		MouseMotionListener, AdjustmentListener {
	/**
	 * Supplies the current step, the preview lines, the file reader, the scrolling and the column
	 * format panel.
	 */
	private ImportWizard wizard;
	
	public com.tf.cvcalc.ctrl.filter.txt.ImportOptions getPreviewModel() {
		return importOptions;
	}
	
	// Positions of the last press and drag on the ruler.
	private Point pressPoint = new Point(0, 0);
	private Point dragPoint = new Point(0, 0);
	
	/**
	 * Only x1 and x2 are used, as content-pixel bounds of the highlighted column. drawColumns
	 * subtracts pixelOffset to reach view pixels.
	 */
	private Line2D.Float selectionRange = new Line2D.Float(0, 0, 0, 0);
	
	
	/**
	 * Holds Line2D.Float dividers from snapToGrid, in content pixels, kept in insertion order and
	 * not sorted.
	 */
	private ArrayList dividers = new ArrayList();
	private int startChar = 0;
	/**
	 * Horizontal scroll in pixels, always startChar * charWidth. For example, startChar 3 at 7 pixels gives 21.
	 */
	private int pixelOffset = 0;
	
	private int charWidth = 0;
	
	/**
	 * Set when a press snaps onto an existing divider. mouseReleased then removes that divider
	 * before it adds one at the release point, which moves it.
	 */
	private boolean draggingDivider = false;
	private Line2D.Float pressedDivider = new Line2D.Float(0, 0, 0, 0);
	
	/**
	 * Width kept free at the right, which the box, ruler and column headers never paint over.
	 */
	private static int rightMargin = 15;
	/**
	 * Height of the text box, which starts at y 50.
	 */
	private static int boxHeight = 72;
	/**
	 * Initial maximum of both scroll bars. The vertical maximum is raised to the file reader's
	 * last index when that is larger.
	 */
	private static int maxScroll = 300;
	
	private com.tf.cvcalc.ctrl.filter.txt.ImportOptions importOptions = null;
	/**
	 * Counts the dividers left of the last step-2 press, and also indexes the column formats.
	 */
	private int selectedColumn = 0;
	
	public TextImportPreview(ImportWizard wizard, com.tf.cvcalc.ctrl.filter.txt.ImportOptions options) {
		super();
		this.importOptions = options;
		
		setLayout(new TextImportScrollBarLayout(this));
		this.wizard = wizard;
		
		verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, maxScroll);
		add(verticalScrollBar);
		verticalScrollBar.addAdjustmentListener(this);
		
		horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, maxScroll);
		add(horizontalScrollBar);
		horizontalScrollBar.addAdjustmentListener(this);
		
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	JScrollBar verticalScrollBar;
	JScrollBar horizontalScrollBar;
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
		int step = wizard.getStep();
		
		g.drawRect(0, 50, this.getWidth() - rightMargin - 1, boxHeight - 1);
		
		g.setColor(Color.WHITE);
		g.fillRect(1, 51, this.getWidth() - rightMargin - 2, boxHeight - 2);
		
		g.setColor(Color.BLACK);
		
		// With boxHeight 72 the spacing is 14, so the baselines are 62, 76, 90 and onward.
		int yInterval = boxHeight / 5;
		int lineY = -2;
		
		String[] lines = wizard.getPreviewLines().clone();
		lines = wizard.convertLines(lines, wizard.getFileReader().getCharset());
		char[] lineArray = null;
		for (int i = 0; i < lines.length; i++) {
			lineY += yInterval;
			lineArray = lines[i].toCharArray();
			// A line shorter than startChar is drawn empty, and a longer one is cut to begin at
			// the first visible character.
			g.drawString(lineArray.length < startChar ? "" : lines[i]
					.substring(startChar), 0, lineY + 50);
		}
		
		if (step == 1) {
			drawRuler(g);
		} else {
			drawColumns(g);
		}
		
	}
	
	private void drawRuler(Graphics g) {
		
		g.drawLine(0, 40, this.getWidth() - rightMargin - 1, 40);
		
		charWidth = g.getFontMetrics().stringWidth("a");
		
		charWidth = g.getFontMetrics().stringWidth("i");
		
		// For example, a width of 300 with margin 15 and width 7 gives 285 / 7 = 40 visible cells.
		columnCount = (this.getWidth() - rightMargin) / charWidth;
		
		for (int i = 0; i < columnCount; i++) {
			// Every tenth absolute character gets a long tick and its number. The number is
			// skipped at the left edge.
			if ((i + startChar) % 10 == 0) {
				g.drawLine(i * charWidth, 35, i * charWidth, 40);
				g.drawString(i == 0 ? "" : (i + startChar) + "", i * charWidth - 3, 30);
			} else {
				g.drawLine(i * charWidth, 38, i * charWidth, 40);
			}
		}
		
		// pressPoint already has pixelOffset subtracted, and snapToGrid adds it back, so the
		// marker lands in view pixels. With offset 21, a press at 30 is stored as 9, snaps to 7 +
		// 21 = 28 and is drawn at 28. A point of (0, 0) means no marker.
		if (pressPoint.x > 0 && pressPoint.y > 0) {
			Line2D.Float snapline = (Line2D.Float) snapToGrid(pressPoint.x, pressPoint.y, charWidth);
			com.tf.xcom.pattern.PatternPainter.fillPattern((Graphics2D) g, (int) snapline.x1,
					(int) snapline.y1, 2, (int) snapline.y2, Color.BLACK,
					Color.WHITE, (byte) 3);
		}
		if (dragPoint.x > 0 && dragPoint.y > 0) {
			Line2D.Float snapline = (Line2D.Float) snapToGrid(dragPoint.x, dragPoint.y, charWidth);
			com.tf.xcom.pattern.PatternPainter.fillPattern((Graphics2D) g,
					(int) snapline.x1 - pixelOffset, (int) snapline.y1, 2,
					(int) snapline.y2, Color.BLACK, Color.WHITE, (byte) 3);
		}
		
		// With y1 17 and y2 103, each divider is a line from y 41 to y 120 under an upward
		// triangle whose tip sits at y 42 on x1.
		for (int i = 0; i < dividers.size(); i++) {
			
			g.drawLine((int) ((Line2D.Float) dividers.get(i)).x1
					- pixelOffset, (int) ((Line2D.Float) dividers.get(i)).y1
					+ 24, (int) ((Line2D.Float) dividers.get(i)).x1
					- pixelOffset, (int) ((Line2D.Float) dividers.get(i)).y2
					+ 17);
			
			g.fillPolygon(new int[] {
					(int) ((Line2D.Float) dividers.get(i)).x1 - 5 - pixelOffset,
					(int) ((Line2D.Float) dividers.get(i)).x1 - pixelOffset,
					(int) ((Line2D.Float) dividers.get(i)).x1 + 4 - pixelOffset }, new int[] {
					(int) ((Line2D.Float) dividers.get(i)).y1 + 30,
					(int) ((Line2D.Float) dividers.get(i)).y1 + 25,
					(int) ((Line2D.Float) dividers.get(i)).y1 + 30 }, 3);
		}
	}
	
	
	private void drawColumns(Graphics g) {
		// XOR with white inverts the box area between the neighboring dividers. Paint mode is
		// restored before the headers are drawn.
		if (selectionRange.x1 >= 0) {
			g.setXORMode(Color.WHITE);
			g.setColor(Color.BLACK);
			g.fillRect((int) selectionRange.x1 - pixelOffset, 51,
					(int) selectionRange.x2 - (int) selectionRange.x1,
					boxHeight);
			
			g.setPaintMode();
		}
		// At x 0 only a divider at 0 would count, so the first header normally names format 0.
		String msDataType = getColumnTypeName(0);
		
		g.drawLine(0, 36, this.getWidth() - rightMargin - 1, 36);
		
		g.drawLine(0, 36, 0, 50);
		g.drawString(msDataType, 1, 49);
		
		g.drawLine(this.getWidth() - rightMargin - 1, 36, this.getWidth()
				- rightMargin - 1, 69);
		
		for (int i = 0; i < dividers.size(); i++) {
			g.clearRect((int) ((Line2D.Float) dividers.get(i)).x1 - pixelOffset,
					(int) ((Line2D.Float) dividers.get(i)).y1 + 22, 25, 10);
			
			g.drawLine((int) ((Line2D.Float) dividers.get(i)).x1 - pixelOffset,
					(int) ((Line2D.Float) dividers.get(i)).y1 + 19,
					(int) ((Line2D.Float) dividers.get(i)).x1 - pixelOffset,
					(int) ((Line2D.Float) dividers.get(i)).y2 + 17);
			
			// Passing the divider's own x1 counts that divider, so the label names the column to
			// its right.
			g.drawString(getColumnTypeName((int) ((Line2D.Float) dividers.get(i)).x1), (int) ((Line2D.Float) dividers.get(
							i)).x1
					+ 1 - pixelOffset, (int) ((Line2D.Float) dividers.get(i)).y1 + 32);
		}
	}
	
	/**
	 * The format index is the number of dividers at or left of x. With dividers at 70 and 140, x
	 * 100 gives format 1. Type 2 is refined by date order 0 to 5, an unknown order falls back to a
	 * generic date key, and an unknown type gives null.
	 */
	private String getColumnTypeName(int x) {
		int index = -1;
		for (int i = 0; i < dividers.size(); i++) {
			if (x >= ((Line2D.Float) dividers.get(i)).x1) {
				index++;
			}
		}
		
		int type = ((com.tf.cvcalc.ctrl.filter.txt.ColumnFormat) importOptions.getColumnFormats().get(index + 1)).getType();
		
		com.tf.common.util.StringResource rc = com.tf.common.util.StringResource.getBundle(
				"com.tf.calc.doc.resources.dlg.CalcDialogResource",
				com.tf.common.i18n.LocaleUtil.getLocale(),
				com.tf.cvcalc.doc.CalcDocument.class.getClassLoader());
		if (type == 0) {
			return rc.getString("IDS_TEXTFILE_IMPORT_STEP3_GENERAL"); //$NON-NLS-1$
		} else if (type == 1) {
			return rc.getString("IDS_TEXTFILE_IMPORT_STEP3_TEXT"); //$NON-NLS-1$
		} else if (type == 2) {
			int dateOrder = ((com.tf.cvcalc.ctrl.filter.txt.ColumnFormat) importOptions.getColumnFormats().get(index + 1)).getDateOrder();
			if (dateOrder == 0) {
				return rc.getString("IDS_TEXTFILE_IMPORT_STEP3_MDY"); //$NON-NLS-1$
			} else if (dateOrder == 1) {
				return rc.getString("IDS_TEXTFILE_IMPORT_STEP3_DMY"); //$NON-NLS-1$
			} else if (dateOrder == 2) {
				return rc.getString("IDS_TEXTFILE_IMPORT_STEP3_YMD"); //$NON-NLS-1$
			} else if (dateOrder == 3) {
				return rc.getString("IDS_TEXTFILE_IMPORT_STEP3_MYD"); //$NON-NLS-1$
			} else if (dateOrder == 4) {
				return rc.getString("IDS_TEXTFILE_IMPORT_STEP3_DYM"); //$NON-NLS-1$
			} else if (dateOrder == 5) {
				return rc.getString("IDS_TEXTFILE_IMPORT_STEP3_YDM"); //$NON-NLS-1$
			}
			
			return rc.getString("IDS_TEXTFILE_IMPORT_STEP3_COLUMN_DATE"); //$NON-NLS-1$
		} else if (type == 3) {
			return rc.getString("IDS_TEXTFILE_IMPORT_STEP3_COLUMN_SKIP"); //$NON-NLS-1$
		} else {
			return null;
		}
	}
	
	/**
	 * Snaps view x to the nearer edge of its character cell, and a tie goes right. With width 7, x
	 * 10 snaps to 7 and x 11 to 14. The result is in content pixels. If x lies left of every cell,
	 * the result is pixelOffset; right of every cell, the last cell's right edge. The line spans y
	 * 17 to 103.
	 */
	private Shape snapToGrid(int x, int y, int width) {
		Line2D.Float snapline = new Line2D.Float();
		int characterCount = 0;
		int dividerPosition = 0;
		snapline.y1 = 17;
		snapline.y2 = boxHeight + 31;
		
		// Cells span from i*width to (i+1)*width in view pixels, and a shared edge is matched by
		// the left cell. With width 7, x 14 falls in cell 1, is not nearer 7, and snaps to 14.
		for (int i = 0; i < columnCount; i++) {
			int preColumnX = i * width;
			int postColumnX = (i + 1) * width;
			if (x >= preColumnX && x <= postColumnX) {
				if (x - preColumnX < postColumnX - x) {
					snapline.x1 = preColumnX;
					snapline.x2 = preColumnX + 1;
					snapline.x1 += pixelOffset;
					snapline.x2 += pixelOffset;
					return snapline;
				} else {
					snapline.x1 = postColumnX;
					snapline.x2 = (postColumnX + 1);
					snapline.x1 += pixelOffset;
					snapline.x2 += pixelOffset;
					return snapline;
				}
			}
		}
		
		if (x > 0) {
			snapline.x1 = columnCount * width;
			snapline.x2 = snapline.x1 + 1;
		}
		snapline.x1 += pixelOffset;
		snapline.x2 += pixelOffset;
		return snapline;
	}
	
	/**
	 * Number of whole character cells that fit in the ruler, as measured in drawRuler.
	 */
	private int columnCount;
	
	public void applyDividers() {
		int prev = 0;
		int index = 0;
		importOptions.getColumnBreaks().clear();
		for (int i = 0; i < dividers.size(); i++) {
			// Converts pixels to characters at the measured width, so x1 70 becomes a break at
			// character 10 at 7 pixels. The breaks are set anew from every divider on each call.
			index = (int) ((Line2D.Float) dividers.get(i)).x1 / charWidth;
			
			importOptions.addColumnBreak(index);
		}
	}
	
	/**
	 * Step 1 only. A plain click on an existing divider removes it and adds it back at the same
	 * snapped x. A press on 70 and a release at 100, with width 7, removes 70 and adds 98. A
	 * release onto an existing divider adds nothing, but the breaks are still rewritten.
	 */
	public void mouseReleased(MouseEvent e) {
		
		if (wizard.getStep() == 2) {
			return;
		}
		
		pressPoint.setLocation(0, 0);
		
		if (draggingDivider) {
			for (int i = 0; i < dividers.size(); i++) {
				if (((Line2D.Float) dividers.get(i)).x1 == pressedDivider.x1) {
					dividers.remove(i);
					draggingDivider = false;
				}
			}
		}
		dragPoint.setLocation(0, 0);
		Line2D.Float snapline = (Line2D.Float) snapToGrid(e.getX(), e.getY(), charWidth);
		for (int i = 0; i < dividers.size(); i++) {
			if (((Line2D.Float) dividers.get(i)).x1 == snapline.x1) {
				repaint();
				applyDividers();
				return;
			}
		}
		dividers.add(snapline);
		repaint();
		applyDividers();
	}
	
	public void mouseClicked(MouseEvent e) {
		if (wizard.getStep() == 2) {
			return;
		}
		// A double click removes the dividers at the snapped x and rewrites the breaks.
		if (e.getClickCount() == 2) {
			Line2D.Float snapline = (Line2D.Float) snapToGrid(e.getX(), e.getY(), charWidth);
			for (int i = 0; i < dividers.size(); i++) {
				if (((Line2D.Float) dividers.get(i)).x1 == snapline.x1) {
					dividers.remove(i);
					
				}
			}
			repaint();
			applyDividers();
		}
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
	
	public void mousePressed(MouseEvent e) {
		
		// Each press clears the step-2 highlight before it is recomputed.
		selectionRange.x1 = 0;
		selectionRange.x2 = 0;
		
		// Presses at y 35 or above, over the ruler labels, are ignored.
		if (e.getX() < this.getWidth() && e.getY() > 35) {
			if (wizard.getStep() == 2) {
				updateSelection(e);
				repaint();
				return;
			}
			pressedDivider = (Line2D.Float) snapToGrid(e.getX(), e.getY(), charWidth);
			
			for (int i = 0; i < dividers.size(); i++) {
				if (((Line2D.Float) dividers.get(i)).x1 == pressedDivider.x1) {
					draggingDivider = true;
				}
			}
			
			pressPoint.setLocation(e.getX() - pixelOffset, e.getY());
			
			repaint();
		}
	}
	
	public void mouseDragged(MouseEvent e) {
		
		if (wizard.getStep() == 2) {
			return;
		}
		
		// Clearing the press marker leaves only the drag marker visible while dragging.
		pressPoint.setLocation(0, 0);
		if (e.getX() < this.getWidth() && e.getY() > 35) {
			dragPoint.setLocation(e.getX(), e.getY());
			
			repaint();
		}
	}
	
	public void mouseMoved(MouseEvent e) {
	}
	
	/**
	 * Finds the nearest divider strictly left of the snapped press and the nearest strictly right,
	 * with 1024 marking that none was found. Missing sides fall back to 0 and to the view width
	 * plus pixelOffset. With dividers at 70 and 140, a press snapping to 98 highlights 70 to 140.
	 */
	private Line2D.Float updateSelection(MouseEvent e) {
		
		updateSelectedColumn(e);
		
		Line2D.Float snappedLine = (Line2D.Float) snapToGrid(e.getX(), e.getY(), charWidth);
		
		int leftLine = 0;
		int rightLine = 0;
		int leftDistance = 1024;
		int rightDistance = 1024;
		int distance = 0;
		
		for (int i = 0; i < dividers.size(); i++) {
			if (((Line2D.Float) dividers.get(i)).x1 < snappedLine.x1) {
				distance = (int) (snappedLine.x1 - ((Line2D.Float) dividers.get(i)).x1);
				
				if (leftDistance > distance && distance > 0) {
					leftDistance = distance;
					leftLine = i;
				}
				
			}
		}
		if (!dividers.isEmpty()) {
			selectionRange.x1 = ((Line2D.Float) dividers.get(leftLine)).x1;
		}
		
		if (leftDistance == 1024) {
			selectionRange.x1 = 0;
		}
		
		for (int i = dividers.size() - 1; i >= 0; i--) {
			distance = (int) (((Line2D.Float) dividers.get(i)).x1 - snappedLine.x1);
			if (rightDistance > distance && distance > 0) {
				rightDistance = distance;
				rightLine = i;
			}
		}
		
		if (!dividers.isEmpty()) {
			selectionRange.x2 = ((Line2D.Float) dividers.get(rightLine)).x1;
		}
		
		if (rightDistance == 1024) {
			
			selectionRange.x2 = this.getWidth() + pixelOffset;
		}
		
		return selectionRange;
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e) {
		
		JScrollBar src = (JScrollBar) e.getSource();
		if (src.getOrientation() == JScrollBar.VERTICAL) {
			
			// Only grows the maximum, so a short file keeps the default range of 300.
			if (wizard.getFileReader().getLastIndex() > maxScroll) {
				src.setMaximum(wizard.getFileReader().getLastIndex());
			}
			
			wizard.scrollToLine(e.getValue());
			
		} else {
			
			startChar = e.getValue();
			// Uses the same measured character width as applyDividers.
			pixelOffset = startChar * charWidth;
		}
		
		repaint();
	}
	
	public void setWizard(ImportWizard wizard) {
		this.wizard = wizard;
	}
	
	private void updateSelectedColumn(MouseEvent e) {
		int index = 0;
		for (int i = 0; i < dividers.size(); i++) {
			// Dividers are shifted to view pixels before comparing. With dividers at 70 and 140
			// and offset 0, x 100 selects column 1.
			if (e.getX() > ((Line2D.Float) dividers.get(i)).x1 - pixelOffset) {
				index++;
			}
		}
		
		// The panel is updated only when the column changes, so pressing again in the same column
		// leaves it as it is.
		if (selectedColumn != index) {
			selectedColumn = index;
			com.tf.cvcalc.ctrl.filter.txt.ColumnFormat col = (com.tf.cvcalc.ctrl.filter
					.txt.ColumnFormat) importOptions
					.getColumnFormats().get(selectedColumn);
			wizard.getColumnFormatPanel().setColumnFormat(col.getType(),
					col.getDateOrder());
		}
	}
	
	public int getSelectedColumn() {
		return selectedColumn;
	}
	
	/***
	* @return preferred size
	***/
	@Override
	public Dimension getPreferredSize() {
		// Keeps the current width and asks for 72 + 74 = 146 pixels of height, enough for the
		// ruler, the box and the horizontal bar.
		return new Dimension(getWidth(), boxHeight + 74);
	}
	
	/***
	* @return right margin
	***/
	static int getRightMargin() {
		return rightMargin;
	}
	
	
	/**
	 * Width equals the right margin and height equals the box height.
	 */
	static Dimension defaultSize =
			new Dimension(15, boxHeight);
	
	/***
	* @return default size
	***/
	static Dimension getDefaultSize() {
		return defaultSize;
	}
}
