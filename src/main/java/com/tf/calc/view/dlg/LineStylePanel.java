package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.tf.cvcalc.base.format.BorderRenderer;
import com.tf.cvcalc.base.format.ColorPalette;

/**
 * Panel showing the selectable line styles in two columns of seven rows.
 * Clicking a line style makes it the active preset.
 */
	 class LineStylePanel extends JPanel implements MouseListener, MouseMotionListener {

		/**
		 * Seven rows in each of two columns hold the 14 presets, and the preset index is row + 7 *
		 * column.
		 */
		private int rowCount = 7; 
		private int defaultColumns = 2, margin = 7;
		private int topMargin = 13; 		
		private int bottomMargin = 11;
		private Font labelFont;
		/** number of columns used for the layout */
		private int columns = defaultColumns;
		final TabPageFormatCellsBorder owner;

		/**
		 * Constructor
		 */
		public LineStylePanel(TabPageFormatCellsBorder owner) {
			super();
			this.owner = owner;
			// the border of the panel is recessed
			setBorder(BorderFactory.createLoweredBevelBorder());

			// the background is white
			setBackground(Color.white);

			setRequestFocusEnabled(true);
			addMouseListener(this);
			addMouseMotionListener(this);
		}

		/** set the column count and repaint */
		void setColumns(int columns) {
			this.columns = columns;
			repaint();
		}

		/**
		 * Paints the "none" label, the line samples and the selection rectangle.
		 *  
		 * @param g graphics to paint on
		 */ 
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			drawNoneLabel(g);
			drawLineSamples(g);
			drawSelectionRect(g);
		}

		/**
		 * Draws the label of the empty line style.
		 * @param g graphics to paint on
		 */
		private void drawNoneLabel(Graphics g) {
			
			// The row height matches the samples. The label sits about a third of a row above the
			// first sample, which is preset 0.
			int lineHeight = (getHeight() - bottomMargin - topMargin) 
							/ (rowCount-1); 
			int colWidth = getWidth() / columns - margin - margin;
			int x, y;

			g.setColor(Color.black);
			String 
				sLabel = owner.localizeKey("IDS_FORMATCELLS_BORDER_NONE2");
			int nLabelLen =
				g.getFontMetrics().stringWidth(sLabel);
			Font originalFont = g.getFontMetrics().getFont();

			// center the label in the first column
			x = margin + (colWidth - nLabelLen) / 2;
			int nLabelVertSize =
				g.getFontMetrics().getHeight()+g.getFontMetrics().getDescent()/2+g.getFontMetrics().getLeading()/2;
			y = topMargin + (-lineHeight/3) +  nLabelVertSize / 2;

			// x is negative when the label is wider than the column. The smaller font is created
			// once and cached, and the original font is restored afterwards.
			if (x<0) {
				// label is too wide: draw it with a small font at the left edge
				if (labelFont == null) {
					labelFont = new Font( sLabel, Font.BOLD, 9);
				}
				g.setFont(labelFont);
				g.drawString( sLabel, 3, y);
				g.setFont(originalFont);
			}			
			else{
				g.drawString( sLabel, x, y);
			}
		}

		/**
		 * Draws the line style samples.
		 * 
		 * @param g A graphics object to paint on
		 */
		private void drawLineSamples(Graphics g) {
			
			byte colorIndex = (byte) owner.getColorChooser().getColorIndex();

			// no color selected: fall back to the automatic color
			if (colorIndex == (byte) 0xFF) {
			    colorIndex = ColorPalette.AUTOMATIC;
			}

			Color lineColor = owner.getPalette().getColor(colorIndex);

			// The samples sit at topMargin + i * lineHeight for i from 0 to 6, so the height is
			// split into six gaps. For example, a height of 150 gives (150 - 11 - 13) / 6 = 21.
			int lineHeight = (getHeight() - bottomMargin - topMargin) / (rowCount - 1);
			int buttonWidth = getWidth() / columns - margin - margin;

			// left of first column
			int bl = margin;
			// right of first column
			int br = margin + buttonWidth;
			
			// left of second column
			int cl = margin + buttonWidth + margin + margin;
			// right of second column
			int cr = margin + buttonWidth + margin + margin + buttonWidth;
			
			// y of the first row
			int y = topMargin;

			// The left column shows presets 0 to 6 and the right column shows presets 7 to 13.
			for (int i = 0; i <= 6; i++) {

				BorderRenderer.drawBorder(g, TabPageFormatCellsBorder.getPresetTable()[i][1], TabPageFormatCellsBorder.getPresetTable()[i][0], lineColor, bl, y, br, y);
				BorderRenderer.drawBorder(g, TabPageFormatCellsBorder.getPresetTable()[i+7][1], TabPageFormatCellsBorder.getPresetTable()[i+7][0], lineColor, cl, y, cr, y);

				y += lineHeight;
			}
		}

		/**
		 * Prints a selection rectangle around the currently
		 * selected style in the line style panel.
		 * 
		 * @param g graphics to paint on
		 */
		private void drawSelectionRect(Graphics g) {
			
			// draw selection border on the active button
			
			int lineHeight = (getHeight() - bottomMargin - topMargin) / (rowCount - 1); 
			int buttonWidth = getWidth() / columns - margin - margin;

			// left of first column
			int bl = margin;
			// left of second column
			int cl = margin + buttonWidth + margin + margin;
			// top of the selected row
			int y = (owner.getPresetIndex() % 7) * lineHeight + topMargin - lineHeight / 2;
			
			// For example, preset 9 with lineHeight 21 is in row 2 of the right column, with a
			// rectangle starting at y = 2 * 21 + 13 - 10 = 45.
			g.setColor(Color.gray);

			if (owner.getPresetIndex() < rowCount) {
				g.drawRect(bl, y, buttonWidth, lineHeight);
			}	else {
				g.drawRect(cl, y, buttonWidth, lineHeight);
			}
		}

		/**
		 *  Check which style was clicked.
		 *
		 * @param px x-coordinate of mouse event
		 * @param py y-coordinate of mouse event
		 * 
		 * @return the preset index of the clicked style, or -1 if none
		 */
		private int hitTestStyle(int px, int py) {
			
			int lineHeight = (getHeight() - bottomMargin - topMargin) / (rowCount - 1); 
			int buttonWidth = getWidth() / columns - margin - margin;

			// left of first column
			int bl = margin;
			// right of first column
			int br = margin + buttonWidth;
			
			// left of second column
			int cl = margin + buttonWidth + margin + margin;
			// right of second column
			int cr = getWidth() - margin;

			// y of top
			int y = topMargin - lineHeight / 2;

			// Each band is lineHeight tall and centred on its sample. The bounds are inclusive, so
			// a pixel on a shared edge goes to the upper row. With one column, cl lies beyond cr,
			// so only presets 0 to 6 can be hit.
			for (int i = 0; i <= 6; i++) {
				if (py >= y && py <= y + lineHeight) {
					if (px >= bl && px <= br) {
						return i;
					} else if (px >= cl && px <= cr) {
						return (rowCount + i);
					}
				}
				y += lineHeight;
			}
			return -1;
		}

		/**
		 * Called when the mouse is pushed.
		 * Check which style was clicked.
		 * Store new style
		 */
		public void mousePressed(MouseEvent e) {
			
			int i = hitTestStyle(e.getX(), e.getY());
			// A click on the active preset or outside every sample changes nothing.
			if ((i != -1) && (i != owner.getPresetIndex())) {
				owner.setPresetIndex (i);
				repaint();
			}
		}

		/**
		 * Called when the mouse is released.
		 * Check which style was clicked.
		 * Store new style
		 */
		public void mouseReleased(MouseEvent e) {
			
			int i = hitTestStyle(e.getX(), e.getY());
			if ((i != -1) && (i != owner.getPresetIndex())) {
				// repaint only schedules a paint, so setting the index after it still shows the
				// new selection.
				repaint();
				owner.setPresetIndex (i);
			}
		}

		/**
		 * Updates the preset index.
		 */
		public void mouseDragged(MouseEvent e) {
			
			// Dragging across the samples selects each one under the pointer.
			mousePressed(e);
		}

		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mouseMoved(MouseEvent e) {
		}
		
	} // class LineStylePanel
