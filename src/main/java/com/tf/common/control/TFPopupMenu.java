package com.tf.common.control;

import javax.swing.JPopupMenu;

/**
 * A popup menu that can let a mouse drag through to what lies under it.
 */
public class TFPopupMenu extends JPopupMenu {
    private static final long serialVersionUID = 1L;
    private boolean consumeMouseDrag = true;

    /** @param consume false to let a drag that starts on the menu's invoker go on while the menu shows */
    public void setConsumeMouseDrag(boolean consume) {
        this.consumeMouseDrag = consume;
    }

    /** @return true when the menu takes drags for itself */
    public boolean isConsumeMouseDrag() {
        return consumeMouseDrag;
    }
}
