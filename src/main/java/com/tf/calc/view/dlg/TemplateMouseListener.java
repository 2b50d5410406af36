package com.tf.calc.view.dlg;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a template opens it, as OK does.
 */
class TemplateMouseListener extends MouseAdapter {
    private final TemplatesDialog owner;

    TemplateMouseListener(TemplatesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            owner.onOk();
        }
    }
}
