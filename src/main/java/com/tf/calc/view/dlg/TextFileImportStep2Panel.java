package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.tf.cvcalc.ctrl.filter.txt.ImportOptions;

/**
 * Step 2 of the text import wizard: the delimiters, text qualifier and consecutive delimiters of
 * a delimited file, or the column breaks of a fixed-width file on the preview's ruler.
 */
public class TextFileImportStep2Panel extends AbstractFrameDialog implements ActionListener, DocumentListener {
    /** The qualifier choices, in the order of the combo box; the last is none. */
    private static final String[] QUALIFIERS = {"\"", "'", null};
    private final ImportWizard wizard;
    private JLabel descriptionLabel;
    private JCheckBox tabBox;
    private JCheckBox semicolonBox;
    private JCheckBox commaBox;
    private JCheckBox spaceBox;
    private JCheckBox otherBox;
    private JTextField otherField;
    private JCheckBox consecutiveBox;
    private JComboBox qualifierCombo;
    private JPanel previewPanel;

    /** @param wizard the wizard whose options the panel edits */
    TextFileImportStep2Panel(ImportWizard wizard) {
        this.wizard = wizard;
        ImportOptions o = wizard.getImportSettings();
        tabBox.setSelected(o.isTabDelimiter());
        semicolonBox.setSelected(o.isSemicolonDelimiter());
        commaBox.setSelected(o.isCommaDelimiter());
        spaceBox.setSelected(o.isSpaceDelimiter());
        otherBox.setSelected(o.isOtherDelimiter());
        consecutiveBox.setSelected(o.isTreatConsecutiveAsOne());
        qualifierCombo.addItem("\"");
        qualifierCombo.addItem("'");
        qualifierCombo.addItem(getString("IDS_TEXTFILE_IMPORT_STEP2_QUALIFIER_NONE"));
        for (Component c : new Component[] {tabBox, semicolonBox, commaBox, spaceBox, otherBox, consecutiveBox, qualifierCombo}) {
            ((java.awt.ItemSelectable) c).addItemListener(e -> actionPerformed(null));
        }
        otherField.getDocument().addDocumentListener(this);
    }

    @Override
    protected void setupComponents() {
        loadLayout("com/tf/calc/view/resources/TextFileImportWizardStep2.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
    }

    @Override
    protected void setupListeners() {
        descriptionLabel = (JLabel) getControl("IDC_TEXTFILE_IMPORT_STEP2_DESC");
        tabBox = (JCheckBox) getControl("IDC_TEXTFILE_IMPORT_STEP2_TAB");
        semicolonBox = (JCheckBox) getControl("IDC_TEXTFILE_IMPORT_STEP2_SEMICOLON");
        commaBox = (JCheckBox) getControl("IDC_TEXTFILE_IMPORT_STEP2_COMMA");
        spaceBox = (JCheckBox) getControl("IDC_TEXTFILE_IMPORT_STEP2_SPACE");
        otherBox = (JCheckBox) getControl("IDC_TEXTFILE_IMPORT_STEP2_OTHER");
        otherField = (JTextField) getControl("IDC_TEXTFILE_IMPORT_STEP2_OTHER_TEXT");
        consecutiveBox = (JCheckBox) getControl("IDC_TEXTFILE_IMPORT_STEP2_CONSECUTIVE");
        qualifierCombo = (JComboBox) getControl("IDC_TEXTFILE_IMPORT_STEP2_QUALIFIER");
        previewPanel = (JPanel) getControl("IDC_TEXTFILE_IMPORT_STEP2_PREVIEW");
        previewPanel.setLayout(new BorderLayout());
    }

    @Override
    protected void setupData() {
    }

    @Override
    public void execute() {
    }

    /**
     * Shows the delimiter controls for a delimited file, or the ruler's description for a
     * fixed-width one, above the preview.
     * @param delimited true for a delimited file
     * @param preview   the preview of the file's kind
     */
    void showPreview(boolean delimited, JComponent preview) {
        descriptionLabel.setText(getString(delimited ? "IDS_TEXTFILE_IMPORT_STEP2_DESC_DELIMITED" : "IDS_TEXTFILE_IMPORT_STEP2_DESC_FIXED"));
        for (Component c : new Component[] {tabBox, semicolonBox, commaBox, spaceBox, otherBox, otherField, consecutiveBox, qualifierCombo}) {
            c.getParent().setVisible(delimited);
        }
        previewPanel.removeAll();
        previewPanel.add(preview, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * Writes the controls into the wizard's options and repaints the preview.
     * @param e the change, or null
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ImportOptions o = wizard.getImportSettings();
        o.setTabDelimiter(tabBox.isSelected());
        o.setSemicolonDelimiter(semicolonBox.isSelected());
        o.setCommaDelimiter(commaBox.isSelected());
        o.setSpaceDelimiter(spaceBox.isSelected());
        o.setOtherDelimiter(otherBox.isSelected());
        o.setOtherDelimiter(otherField.getText());
        o.setTreatConsecutiveAsOne(consecutiveBox.isSelected());
        int q = qualifierCombo.getSelectedIndex();
        o.setTextQualifier(q < 0 ? o.getTextQualifier() : QUALIFIERS[q]);
        previewPanel.repaint();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        actionPerformed(null);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        actionPerformed(null);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        actionPerformed(null);
    }
}
