package com.tf.calc.view.dlg;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Syncs the combo box selections and the panel layers 
 * when the component is shown.
 */
class LayoutSyncListener extends ComponentAdapter {
    
    final PageSetupDialog dialog;
    
    LayoutSyncListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }
    
    /**
     * Runs on every show, so the combos always reflect the stored settings when the dialog
     * appears.
     */
    public void componentShown(ComponentEvent e) {
        // Restore the combo box selections from the settings.
        int active = dialog.settings.getActiveSelection();
        dialog.activeCombo.setSelectedIndex(active);
        int layout = dialog.settings.getLayoutSelection();
        dialog.layoutCombo.setSelectedIndex(layout);
        
        // Resize each layer to fill its panel.
        for (int i = 0; i < dialog.previewPanel.layers.length; i++) {
            dialog.previewPanel.layers[i].setBounds(0, 0, dialog.previewPanel.getWidth(), dialog.previewPanel.getHeight());
            dialog.layoutPanel.layers[i].setBounds(0, 0, dialog.layoutPanel.getWidth(), dialog.layoutPanel.getHeight());
        }
        // Lays out again after the layer bounds have changed.
        dialog.layoutPanel.doLayout();
    }
}
