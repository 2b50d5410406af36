package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The "vertical text" box of the Alignment tab: it shows the text with its letters stacked; a
 * click picks vertical text (orientation 0xff), or drops it again.
 */
public class VerticalOrientationControl extends JComponent {
    private int orientation;
    private String text = "";

    /** Creates the box, vertical text not picked. */
    public VerticalOrientationControl() {
        setPreferredSize(new Dimension(30, 128));
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    setOrientation(orientation == 0xff ? 0 : 0xff);
                }
            }
        });
    }

    /** @param orientation 0..180 as stored, or 0xff for vertical text */
    void setOrientation(int orientation) {
        this.orientation = orientation;
        repaint();
    }

    /** @return 0xff once vertical text is picked, otherwise the last orientation set */
    int getOrientation() {
        return orientation;
    }

    /** @param text the text shown stacked */
    void setText(String text) {
        this.text = text;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(orientation == 0xff ? new Color(0xCCDDFF) : Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        int y = 8 + fm.getAscent();
        for (char c : text.toCharArray()) {
            g.drawString(String.valueOf(c), (getWidth() - fm.charWidth(c)) / 2, y);
            y += fm.getHeight();
        }
    }
}
