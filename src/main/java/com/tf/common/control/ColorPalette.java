package com.tf.common.control;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A grid of the book's 56 palette colours and a "no colour" choice (index 57) to pick one from.
 */
public class ColorPalette extends JPanel {
    /** The index of the "no colour" choice. */
    public static final int NO_COLOR = 57;
    private static final int[] RGB = {
        0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
        0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
        0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
        0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
        0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
        0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
        0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333,
    };
    private final JToggleButton[] buttons = new JToggleButton[RGB.length + 1];

    /**
     * @param width the palette's preferred width in pixels
     * @param group the group its buttons join, so that one colour is chosen at a time
     */
    public ColorPalette(int width, ButtonGroup group) {
        super(new BorderLayout());
        JPanel grid = new JPanel(new GridLayout(0, 8, 1, 1));
        for (int i = 0; i < RGB.length; i++) {
            buttons[i] = new JToggleButton();
            buttons[i].setBackground(getColor(i));
            buttons[i].setPreferredSize(new Dimension(width / 8, width / 8));
            grid.add(buttons[i]);
            group.add(buttons[i]);
        }
        buttons[RGB.length] = new JToggleButton("No Color");
        group.add(buttons[RGB.length]);
        add(grid, BorderLayout.CENTER);
        add(buttons[RGB.length], BorderLayout.SOUTH);
    }

    /**
     * @param index a palette index
     * @return its colour, or null for an index outside the palette
     */
    public static Color getColor(int index) {
        return index >= 0 && index < RGB.length ? new Color(RGB[index]) : null;
    }

    /** @return the chosen palette index, {@link #NO_COLOR}, or -1 when nothing is chosen */
    public int getSelectedColor() {
        for (int i = 0; i < RGB.length; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }
        return buttons[RGB.length].isSelected() ? NO_COLOR : -1;
    }

    /** @param index the palette index to choose, or {@link #NO_COLOR} */
    public void setSelectedColor(int index) {
        JToggleButton b = index == NO_COLOR ? buttons[RGB.length] : index >= 0 && index < RGB.length ? buttons[index] : null;
        if (b != null) {
            b.setSelected(true);
        }
    }
}
