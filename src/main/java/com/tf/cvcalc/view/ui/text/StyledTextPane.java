package com.tf.cvcalc.view.ui.text;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;

/**
 * A text pane for rich text in dialogs: it may keep to one line width without wrapping, and may
 * hand its Tab key to a handler.
 */
public class StyledTextPane extends JTextPane {
    private static final long serialVersionUID = 1L;
    private boolean richText = true;
    private boolean lineWrap = true;
    private transient TabKeyHandler tabHandler;

    /** @param rich false to ignore character attributes set on the text */
    public void setRichText(boolean rich) {
        richText = rich;
    }

    /** @param wrap false to keep each line on one line, scrolling sideways */
    public void setLineWrap(boolean wrap) {
        lineWrap = wrap;
    }

    /** @param handler the handler of Tab and Shift+Tab, or null to insert tabs */
    public void setTabHandler(TabKeyHandler handler) {
        tabHandler = handler;
    }

    @Override
    public void setCharacterAttributes(AttributeSet attr, boolean replace) {
        if (richText) {
            super.setCharacterAttributes(attr, replace);
        }
    }

    /** @return room for four lines of at least 160 pixels */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension d = super.getPreferredScrollableViewportSize();
        return new Dimension(Math.max(d.width, 160), Math.max(d.height, 4 * getFontMetrics(getFont()).getHeight()));
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return lineWrap ? super.getScrollableTracksViewportWidth()
                : getParent() == null || getUI().getPreferredSize(this).width <= getParent().getWidth();
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        boolean tab = e.getKeyCode() == KeyEvent.VK_TAB || e.getKeyChar() == '\t';
        if (tabHandler != null && tab) {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                tabHandler.handleTabKey(e);
            }
            e.consume();
            return;
        }
        super.processKeyEvent(e);
    }
}
