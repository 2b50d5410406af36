package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button to create inside borders, horizontal borders, and vertical borders
 * in the selection. This is a mutually exclusive button wrt no and outline 
 * border buttons.
 */
	class PresetInsideButton extends PresetButton implements ActionListener {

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
		 * @param emptyColor  color of the dot pattern 
		 * @param dottedColor  color of the inside lines
		 */
		private void paintInsideIcon(Graphics g, Color emptyColor, Color dottedColor) {
			// dot pattern			
			drawDotPattern(g, 6, 3, emptyColor);
			// The lines run through the middle dot column at 18 and the middle dot row at 19 of
			// the pattern drawn from (6, 3).
			g.setColor(dottedColor);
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
			// Indices 1 and 5 are the two inside borders, and both get the current style and
			// color. All other borders are left as they are.
			tabPage.getStyles()[1] = s;
			tabPage.getColors()[1] = c;
			tabPage.getBorderButtons()[1].setSelected(true);
			tabPage.getStyles()[5] = s;
			tabPage.getColors()[5] = c;
			tabPage.getBorderButtons()[5].setSelected(true);
			tabPage.getPreviewPanel().repaint();
		}
	}
