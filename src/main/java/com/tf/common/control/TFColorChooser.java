package com.tf.common.control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.tf.cvcalc.base.format.ColorPalette;

/**
 * A colour drop-down: the button shows the chosen colour, a click opens the book's palette. The
 * pattern-colour kind (palette type 2) also offers "Automatic" (index 56), the background kind
 * (type 1) "No Color" (index 57). A pick fires an item event and an action event.
 */
public class TFColorChooser extends JButton {
    private int[] colorTable = new ColorPalette().getColorTable();
    private int colorIndex = ColorPalette.AUTOMATIC;
    private int paletteType;
    private boolean automaticVisible = true;
    private boolean modified;
    private Color defaultColor = Color.BLACK;

    /** Creates a chooser of the automatic colour. */
    public TFColorChooser() {
        setPreferredSize(new Dimension(110, 24));
        setMinimumSize(getPreferredSize());
        addActionListener(e -> {
            if (e.getID() == ActionEvent.ACTION_PERFORMED && !"pick".equals(e.getActionCommand())) {
                showPalette();
            }
        });
    }

    private void showPalette() {
        JPopupMenu popup = new JPopupMenu();
        JPanel grid = new JPanel(new GridLayout(0, 8, 2, 2));
        grid.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        for (int i = 0; i < colorTable.length; i++) {
            grid.add(swatch(i, null, popup));
        }
        popup.add(grid);
        if (paletteType == 1) {
            popup.add(swatch(ColorPalette.NONE, "No Color", popup));
        } else if (paletteType == 2 || automaticVisible && paletteType == 0) {
            popup.add(swatch(ColorPalette.AUTOMATIC, "Automatic", popup));
        }
        popup.show(this, 0, getHeight());
    }

    private JButton swatch(int index, String text, JPopupMenu popup) {
        JButton b = new JButton(text);
        if (text == null) {
            b.setBackground(new Color(colorTable[index]));
            b.setPreferredSize(new Dimension(16, 16));
            b.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        }
        b.addActionListener(e -> {
            popup.setVisible(false);
            setColorIndex(index);
            modified = true;
            fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
            fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "pick"));
        });
        return b;
    }

    /** @param mode the custom-colour mode; custom colours are not offered */
    public void setCustomColorMode(int mode) {
    }

    /** @param color the colour shown for the automatic index */
    public void setDefaultColor(Color color) {
        defaultColor = color;
    }

    /** @param visible false to leave "Automatic" out of the palette */
    public void setAutomaticVisible(boolean visible) {
        automaticVisible = visible;
    }

    /** @param palette the book's palette, whose colours are offered */
    public void setPalette(ColorPalette palette) {
        setColorTable(palette.getColorTable());
    }

    /** @param table the RGB values offered, by palette index */
    public void setColorTable(int[] table) {
        colorTable = table.clone();
        repaint();
    }

    /** @param index the chosen palette index; -1 or 255 count as automatic */
    public void setColorIndex(int index) {
        colorIndex = index == -1 || index == 0xFF ? ColorPalette.AUTOMATIC : index;
        repaint();
    }

    /** @return the chosen palette index */
    public int getColorIndex() {
        return colorIndex;
    }

    /** @param type 1 background (offers "No Color"), 2 pattern colour (offers "Automatic") */
    public void setPaletteType(int type) {
        paletteType = type;
    }

    /** @param enabled whether "More Colors" is offered; it is not */
    public void setMoreColorsEnabled(boolean enabled) {
    }

    /** @param index the index chosen until another is set */
    public void setDefaultColorIndex(int index) {
        setColorIndex(index);
    }

    /** @return true once the user has picked a colour */
    public boolean isModified() {
        return modified;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Color c = colorIndex >= 0 && colorIndex < colorTable.length ? new Color(colorTable[colorIndex])
                : colorIndex == ColorPalette.AUTOMATIC ? defaultColor : null;
        if (c != null) {
            g.setColor(c);
            g.fillRect(6, 5, getWidth() - 12, getHeight() - 10);
        }
        g.setColor(Color.DARK_GRAY);
        g.drawRect(6, 5, getWidth() - 13, getHeight() - 11);
    }
}
