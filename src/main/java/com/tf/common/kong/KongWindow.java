package com.tf.common.kong;

import java.awt.Window;

/**
 * A main window of the program, the owner of its reference prompts.
 */
public interface KongWindow {
    /** @return the window itself */
    Window getKong();
}
