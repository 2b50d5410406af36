package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button to create outlined borders in the selection. This is a mutually
 * exclusive button wrt no and inside border buttons.
 * <p>
 */
	class PresetOutlineButton extends PresetButton implements ActionListener {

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
