package com.tf.cvcalc.view.ui.text;

import java.awt.event.KeyEvent;

/**
 * Takes the Tab key of a {@link StyledTextPane} instead of the pane inserting a tab.
 */
public interface TabKeyHandler {
    /** @param e the Tab or Shift+Tab press */
    void handleTabKey(KeyEvent e);
}
