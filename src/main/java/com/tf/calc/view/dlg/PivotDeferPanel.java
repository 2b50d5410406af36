/*
 * A strip with a defer check box and an update button, where the button is enabled only while the
 * box is checked. The dialog passed in listens to both controls, so it hears every button press
 * and every check change in addition to this panel's own listener.
 */
package com.tf.calc.view.dlg;

import com.tf.common.control.TFCheckBox;
import com.tf.common.layout.BoxFormLayout;
import com.tf.common.layout.FormLayoutConstraints;
import com.tf.common.layout.Glue;
import com.tf.common.util.StringResource;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The Class PivotDeferPanel.
 */
public class PivotDeferPanel extends JPanel implements PivotUpdatePanel, ItemListener {

    /** The update button. */
    private JButton updateButton;

    /** The defer CheckBox. */
    private TFCheckBox deferCheckBox;

    public PivotDeferPanel(InputDialog inputDialog, StringResource resource) {
        deferCheckBox = new TFCheckBox(resource.getString("IDS_PIVOT_FIELD_LIST_DEFER_LAYOUT_UPDATE"), false);
        updateButton = new JButton(resource.getString("IDS_PIVOT_FIELD_LIST_AREAS_UPDATE"));

        setLayout(new BoxFormLayout(this, 0));

        add(deferCheckBox, new FormLayoutConstraints(1, 100, 100, 0, .5f));
        add(new Glue(), new FormLayoutConstraints(1, 100, 100, 0, .5f));
        add(updateButton, new FormLayoutConstraints(0, 100, 100, 0, .5f));

        // Starts disabled to match the unchecked box; itemStateChanged keeps the two in step from
        // then on.
        updateButton.setEnabled(false);

        updateButton.addActionListener(inputDialog);
        deferCheckBox.addItemListener(this);
        deferCheckBox.addItemListener(inputDialog);
        
        // Neither control can take keyboard focus.
        deferCheckBox.setFocusable(false);
        updateButton.setFocusable(false);
    }
    
    @Override
    public Dimension getPreferredSize() {

        // Fixed size from the shared PREFERRED_SIZE constant, whatever the contents.
        return PREFERRED_SIZE;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            updateButton.setEnabled(true);
        } else {
            updateButton.setEnabled(false);
        }
    }

    public boolean isDeferred() {
        return deferCheckBox.isSelected();
    }

    /**
     * Changing the box here fires its item listeners, so both the button and the dialog react as
     * they would to a click.
     */
    public void setDeferred(boolean deferred) {
        deferCheckBox.setSelected(deferred);
    }

}
