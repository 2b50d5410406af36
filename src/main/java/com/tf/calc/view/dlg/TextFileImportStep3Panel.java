/*
 * Third page of a text-import wizard, where the user picks a data format and, for dates, a
 * day-month-year order for the preview's selected column. setupComponents loads the layout,
 * setupListeners looks up and configures the controls, and setupData registers this panel as
 * listener. setupData uses fields set by setupListeners, so it has to run after it. Each radio or
 * combo change writes a format code and a date order into the preview model, while
 * setColumnFormat(int, int) drives the controls the other way. standardPreview picks which of two
 * preview classes the single child of previewPanel is cast to.
 */
package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Implementation of the third step import panel
 */
public class TextFileImportStep3Panel extends AbstractFrameDialog implements ActionListener, ItemListener {

    private JTextArea descriptionArea;

    private JButton advancedButton;
    
    private ImportWizard wizard; 
    
    private JPanel previewPanel;
    
    private JRadioButton generalRadio;
    
    private JRadioButton textRadio;
    
    private JRadioButton dateRadio;
    
    private JRadioButton skipRadio;
    
    private ButtonGroup radioGroup;
    
    /**
     * Item order is fixed by addDateOrders, and the selected index is what the preview model
     * receives as the date order, so index 0 is MDY and index 5 is YDM.
     */
    private JComboBox dateOrderCombo; // MDY, DMY, YMD, MYD, DYM, YDM
 
    
    /**
     * True when the preview child is a TextImportPreviewPanel, false when it is a
     * TextImportPreview; it must match what setPreviewComponent installed.
     */
    private boolean standardPreview = true;

    public void setStandardPreview(boolean standardPreview) {
        this.standardPreview = standardPreview;
    }

    TextFileImportStep3Panel(ImportWizard parent) {
        wizard = parent;
    }
    
    /**
     * Registers the listeners of the buttons and the combo box
     */
    @Override
    protected void setupData() {
        advancedButton.addActionListener(this);
        
        generalRadio.addItemListener(this);
        textRadio.addItemListener(this);
        dateRadio.addItemListener(this);
        dateOrderCombo.addItemListener(this);
        skipRadio.addItemListener(this);
    }
    
    /***
     * Not implemented
     **/
    @Override
    public void execute() {
    }
    
    /**
     * Looks up and initializes the components
     */
    @Override
    protected void setupListeners() {
        descriptionArea = (JTextArea)getControl("IDC_TEXTFILE_IMPORT_STEP3_DESC2");
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setOpaque(false);
        descriptionArea.setText(getString("IDS_TEXTFILE_IMPORT_STEP3_DESC2"));
        advancedButton = (JButton)getControl("IDC_TEXTFILE_IMPORT_STEP3_ADVANCED");
        
        JPanel p = (JPanel)getControl("IDC_TEXTFILE_IMPORT_STEP3_COLUMN_DATA_FORMAT");
        p.setBorder(new TitledBorder(new EtchedBorder(), getDialogResource().getString("IDS_TEXTFILE_IMPORT_STEP3_COLUMN_DATA_FORMAT")));
        
        previewPanel = (JPanel)getControl("IDC_TEXTFILE_IMPORT_DATA_PREVIEW");
        previewPanel.setBorder(new TitledBorder(new EtchedBorder(), getDialogResource().getString("IDS_TEXTFILE_IMPORT_DATA_PREVIEW")));
        previewPanel.setLayout(new BorderLayout());
        
        generalRadio = (JRadioButton)getControl("IDC_TEXTFILE_IMPORT_STEP3_GENERAL");
        // Set before setupData adds listeners, so no format is written to the preview at this
        // point.
        generalRadio.setSelected(true);
        textRadio = (JRadioButton) getControl("IDC_TEXTFILE_IMPORT_STEP3_TEXT");
        dateRadio = (JRadioButton) getControl("IDC_TEXTFILE_IMPORT_STEP3_DATE");
        dateOrderCombo = (JComboBox) getControl("IDC_TEXTFILE_IMPORT_STEP3_DATE_COMBO");
        skipRadio = (JRadioButton) getControl("IDC_TEXTFILE_IMPORT_STEP3_DO_NOT_IMPORT_COLUMN");
        
        // Grouping makes the four radios mutually exclusive, so choosing one deselects the
        // previous one.
        radioGroup = new ButtonGroup();
        radioGroup.add(generalRadio);
        radioGroup.add(textRadio);
        radioGroup.add(dateRadio);
        radioGroup.add(skipRadio);
        
        addDateOrders();
    }

    /**
     * Add date orders to comp box
     **/
    private void addDateOrders() {
        dateOrderCombo.addItem(getString("IDS_TEXTFILE_IMPORT_STEP3_MDY"));
        dateOrderCombo.addItem(getString("IDS_TEXTFILE_IMPORT_STEP3_DMY"));
        dateOrderCombo.addItem(getString("IDS_TEXTFILE_IMPORT_STEP3_YMD"));
        dateOrderCombo.addItem(getString("IDS_TEXTFILE_IMPORT_STEP3_MYD"));
        dateOrderCombo.addItem(getString("IDS_TEXTFILE_IMPORT_STEP3_DYM"));
        dateOrderCombo.addItem(getString("IDS_TEXTFILE_IMPORT_STEP3_YDM"));
    }
    
    /**
     * Loads the panel layout
     */
    @Override
    protected void setupComponents() {
        loadLayout(
            "com/tf/calc/view/resources/TextFileImportWizardStep3.ui", 
            "com.tf.calc.doc.resources.dlg.CalcDialogResource",
            getClass().getClassLoader());           
    }
    
    public void actionPerformed(ActionEvent e) {
        // The wizard is hidden before the advanced-settings dialog is shown, and the dialog is
        // positioned relative to the wizard's view.
        wizard.setVisible(false);
        
        AdvancedTextImportSettingsDlg dlg = new AdvancedTextImportSettingsDlg(wizard);
        dlg.pack();
        dlg.setLocationRelativeTo(wizard.getView());
        dlg.setVisible(true);
    }
    
    public void setPreviewComponent(JComponent comp) {
        // Clearing first keeps the new component as the only child, which the getComponent(0)
        // casts elsewhere rely on.
        previewPanel.removeAll();
        previewPanel.add(comp, BorderLayout.CENTER);
    }
    
    public void itemStateChanged(ItemEvent e) {
        // The state change is not checked, so a radio's DESELECTED event also writes that radio's
        // own code. The newly selected radio's SELECTED event follows and sets the final code. The
        // codes are 0 general, 1 text, 2 date and 3 skip.
        if (e.getSource() == generalRadio) {
            setColumnFormat(0);
            previewPanel.repaint();
        } else if (e.getSource() == textRadio) {
            setColumnFormat(1);
            previewPanel.repaint();
        } else if (e.getSource() == dateRadio) {
            setColumnFormat(2);
            previewPanel.repaint();
        } else if (e.getSource() == skipRadio) {
            setColumnFormat(3);
            previewPanel.repaint();
        } else if (e.getSource() == dateOrderCombo) {
            // Choosing a date order also selects the date radio. If that radio was not already
            // selected, it fires its own event and writes code 2 before the order below is stored.
            dateRadio.setSelected(true);
            if (standardPreview) {
                TextImportPreviewPanel panel = (TextImportPreviewPanel)previewPanel.getComponent(0);
                panel.getPreviewModel().setDateOrder(panel.getSelectedColumn(),
                           dateOrderCombo.getSelectedIndex());
            } else {
                TextImportPreview panel = (TextImportPreview)previewPanel.getComponent(0);
                panel.getPreviewModel().setDateOrder(panel.getSelectedColumn(),
                           dateOrderCombo.getSelectedIndex());      
            }
            previewPanel.repaint();
        }
    }
    
    private void setColumnFormat(int type) {
        if (standardPreview) {
            TextImportPreviewPanel panel = (TextImportPreviewPanel)previewPanel.getComponent(0);
            panel.getPreviewModel().setColumnFormat(panel.getSelectedColumn(), type);
            // The current date-order index is stored with every format change, not only for dates.
            panel.getPreviewModel().setDateOrder(panel.getSelectedColumn(), dateOrderCombo.getSelectedIndex());
        } else {
            TextImportPreview panel = (TextImportPreview)previewPanel.getComponent(0);
            panel.getPreviewModel().setColumnFormat(panel.getSelectedColumn(), type);
            panel.getPreviewModel().setDateOrder(panel.getSelectedColumn(), dateOrderCombo.getSelectedIndex());
        }
    }
    
    public void applyFormat(String decimalSeparator, String thousandsSeparator, boolean trailingMinus) {
        if (standardPreview) {
            TextImportPreviewPanel panel = (TextImportPreviewPanel)previewPanel.getComponent(0);
            // The decimal and thousands separators and the trailing-minus choice go straight to
            // the preview model.
            panel.getPreviewModel().applyAdvancedSettings(decimalSeparator, thousandsSeparator, trailingMinus);
        } else {
            TextImportPreview panel = (TextImportPreview)previewPanel.getComponent(0);
            panel.getPreviewModel().applyAdvancedSettings(decimalSeparator, thousandsSeparator, trailingMinus);
        }
    }
    
    public void setColumnFormat(int columnFormat, int dateOrder) {
        // Shows a column's stored format in the controls. The date order is applied only for code
        // 2, and codes outside 0 to 3 change nothing. With listeners attached, these selections
        // fire item events that write back to the preview's selected column.
        if (columnFormat == 0) {
            generalRadio.setSelected(true);
        } else if (columnFormat == 1) {
            textRadio.setSelected(true);
        } else if (columnFormat == 2) {
            dateRadio.setSelected(true);
            dateOrderCombo.setSelectedIndex(dateOrder);
        } else if (columnFormat == 3) {
            skipRadio.setSelected(true);
        }
    }
}
