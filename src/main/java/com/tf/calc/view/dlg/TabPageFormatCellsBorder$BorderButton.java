package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

import com.tf.cvcalc.base.util.FocusRectPainter;

/**
 * Toggle button for one of the eight borders of the Border tab page.
 * <p>
 * Selecting the button sets its border to the current line style and color.
 * Deselecting a button whose border already has the current line style and
 * color removes the border.
 */
	class BorderButton extends JToggleButton implements ActionListener {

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
			int h0 = y;
			// set color
			g.setColor(color);
			// draw merged cell
			for (int row =0; row<3; row ++ ) {
				int w0 = x0;
				for ( int col = 0; col <7; col++){
					FocusRectPainter.fillRect( g, w0, h0, w, h);
					// move right
					w0 += spaceSmallX;
				}
				// last not necessary
				if (row==2)
					break;
				for (int col = 0; col<2; col++){
					// reset column
					w0 = x0;
					// move down
					h0 = h0+ spaceSmallY;
					// draw small
					for (int i = 0; i<3; i++){
						FocusRectPainter.fillRect( g, w0, h0, w, h);
						// move right
						w0 += spaceBigX;
					}
				}
				h0 = h0+ spaceBigY;	
			}
		}
		
	}
