package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;

import com.tf.cvcalc.base.util.FocusRectPainter;

/***************************************************************************
 * Superclass of None, Outline, and Inside buttons.
 * <p>
 */ 
	class PresetButton extends JButton {
		final TabPageFormatCellsBorder owner;

		public PresetButton(TabPageFormatCellsBorder owner) {
			super();
			this.owner = owner;
			setRequestFocusEnabled(false);
		}

		/**
		 * Draw the dot grid of the preset icons.
		 * 
		 * @param g       graphics to paint on 
		 * @param x       start position
		 * @param y       start position
		 * @param color   color of the pattern dots
		 */
		protected void drawDotPattern(Graphics g, int x, int y, Color color)
		{
			// Dimensions of the dots
			final int w = 2, h = 2;
			// distance between the dots
			final int spaceSmallX = 4, spaceSmallY = 4;
			// distance between the joined dots
			final int spaceBigX = 12, spaceBigY = 4;
			
			// column	
			int x0 = x;
			int h0 = y;
			// set color
			g.setColor(color);
			// draw merged cell
			for (int row =0; row<3; row ++ ) {
				int w0 = x0;
				// Each full row starts spaceBigY below the previous position. With y = 3, full
				// rows land at 7, 19 and 31 and dot columns at x, x+12 and x+24, which matches the
				// lines the subclasses draw.
				h0 = h0+ spaceBigY;	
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
			}
		}
	}
