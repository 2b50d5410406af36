package com.tf.calc.view.dlg;

import javax.swing.ImageIcon;

/** An icon with a text label. */
class IconTextItem {
    ImageIcon icon;
    String text;
    final IconChoiceDialog owner;
    /**
     * Plain holder. Fields are set once here and then read directly.
     */
    IconTextItem(IconChoiceDialog owner, ImageIcon i, String s) {
        this.owner = owner;
        icon = i;
        text = s;
    }
}
