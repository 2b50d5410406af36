package com.tf.calc.view.dlg;

import java.awt.Graphics;
import java.awt.Point;

import com.tf.cvcalc.base.format.BorderRenderer;

/***************************************************************************
 * This class implements a border elem whose parameters are the coordinates
 * of the line to be painted, 2 end-points and a border elem value.
 * <p>
 */
	 class BorderElement {
		/**
		 * style is used as a border index into the owner's arrays and buttons, so it must be 0 to
		 * 7.
		 */
		private int style = 0, x1 = 0, x2 = 0, y1 = 0, y2 = 0;
		final TabPageFormatCellsBorder owner;

		/**
		 * Constructor. 
		 */
		public BorderElement(TabPageFormatCellsBorder owner) {
			this.owner = owner;
			style = 0;
			x1 = 0;
			x2 = 0;
			y1 = 0;
			y2 = 0;
		}

		/**
		 * Constructor. Initializes the line parameters.
		 */
		public BorderElement(TabPageFormatCellsBorder owner, int x1, int y1, int x2, int y2,
				int style) {
			this.owner = owner;
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
			this.style = style;
		}

		/**
		 * 
		 * @return the style of this border elem
		 * 
		 */
		public int getStyle() { return style; }

		/**
		 * @param px x-coordinate of point to check
		 * @param py y-coordinate of point to check
		 * @return the distance between the point and the line of this border elem
		 */
		public final double distanceTo(int px, int py) { 
			return distanceToLine(px, py, x1, y1, x2, y2); 
		}

		/**
		 * 
		 * @param x1 x-coordinate of 1st end-point of line
		 * @param y1 y-coordinate of 1st end-point of line
		 * @param x2 x-coordinate of 2nd end-point of line
		 * @param y2 y-coordinate of 2nd end-point of line
		 * @return distance from line to point (px, py) 
		 */
		private double distanceToLine(int px, int py, int x1, int y1, int x2,
				int y2) {

			// Vertical and horizontal lines are handled first, because the projection formulas
			// divide by x2-x1 and y2-y1 and would divide by zero.
			if (x1 == x2)
				return Math.abs(x1 - px);
			if (y1 == y2)
				return Math.abs(y1 - py);

			// For example, the line (0,0)-(10,10) and the point (10,0) project to (5,5), which
			// gives a distance of about 7.07.
			return Point.distance(px, py, projectX(px, py, x1, y1, x2, y2),
					projectY(px, py, x1, y1, x2, y2));
		}

		/**
		 * 
		 * @param px x-coordinate of point to check
		 * @param py y-coordinate of point to check
		 * @param x1 x-coordinate of 1st end-point of line
		 * @param y1 y-coordinate of 1st end-point of line
		 * @param x2 x-coordinate of 2nd end-point of line
		 * @param y2 y-coordinate of 2nd end-point of line
		 * @return the X-part of the projection point of original point (px, py) 
		 * onto the line of this border elem
		 */
		private int projectX(int px, int py, int x1, int y1, int x2, int y2) {
			// The projection is truncated to int, so distances to diagonals are approximate.
			return (int) ((((double) y2 - y1) / ((double) x2 - x1) * x2
					+ ((double) x2 - x1) / ((double) y2 - y1) * px + py - y2)
					/ ((((double) x2 - x1) * ((double) x2 - x1) + ((double) y2 - y1)
							* ((double) y2 - y1)) / (((double) y2 - y1) * ((double) x2 - x1))));

		}

		/**
		 * @param px x-coordinate of point to check
		 * @param py y-coordinate of point to check
		 * @param x1 x-coordinate of 1st end-point of line
		 * @param y1 y-coordinate of 1st end-point of line
		 * @param x2 x-coordinate of 2nd end-point of line
		 * @param y2 y-coordinate of 2nd end-point of line
		 * @return the  Y-part of the projection point of original point (px, py) 
		 * onto the line of this border elem
		 */
		private int projectY(int px, int py, int x1, int y1, int x2, int y2) {
			return (int) (((double) y2 - y1)
					/ ((double) x2 - x1)
					* ((((double) y2 - y1) / ((double) x2 - x1) * x2
							+ ((double) x2 - x1) / ((double) y2 - y1) * px
							+ py - y2)
							/ ((((double) x2 - x1) * ((double) x2 - x1) + ((double) y2 - y1)
									* ((double) y2 - y1)) / (((double) y2 - y1) * ((double) x2 - x1)))
							- x2) + y2);
		}

		/**
		 * Draws a line of this border elem if it corresponds to an drawn 
		 * borderButton.
		 * @param g  Graphics to paint on
		 */
		public void draw(Graphics g) {

			// draw this border element's line if it carries the clear marker
			// or its border button is selected

			if (owner.getStyles()[style] == TabPageFormatCellsBorder.CLEAR_MARKER
					|| (owner.getBorderButtons()[style].isSelected())) {
				// The style byte is split into low and high bits for BorderRenderer, and the int
				// color is narrowed to a byte for the color model.
				drawElement(g, x1, y1, x2, y2, owner.getStyles()[style],
						owner.getColors()[style]);
			}
		}
		
		/**
		 * Draw this element's border.
		 * 
		 * @param g graphics to paint on
		 * @param x1 x-coordinate of 1st end-point of line
		 * @param y1 y-coordinate of 1st end-point of line
		 * @param x2 x-coordinate of 2nd end-point of line
		 * @param y2 y-coordinate of 2nd end-point of line
		 * @param style style of border element, controls width and dash style
		 * @param colorIndex color index of the border 
		 */
		private void drawElement(Graphics g, int x1, int y1, int x2, int y2, byte style,
				int colorIndex) {
			// draw the border element on the given panel
			BorderRenderer.drawBorder(g, owner.getLowBitsOf(style), owner.getHighBitsOf(style),
			owner.getPalette().getColor((byte)colorIndex), x1, y1, x2, y2);
		}
		
		
	} // class BorderElement
