package com.tf.calc.view.format.dlg;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.base.format.CellFormatTable;
import com.tf.cvcalc.base.format.NumberFormatTable;

/**
 * The "Number" tab: the book's number formats in a list, the format string as typed, and the
 * active cell's value shown in it.
 */
public class TabPageFormat extends FormatCellsTabBase {
    private JList<String> formatList;
    private JTextField typeField;
    private JLabel sampleLabel;
    private DefaultListModel<String> formats;
    private Object sample;
    private String loadedFormat;

    @Override
    protected void loadLayout() {
        loadLayout("com/tf/calc/view/resources/TabPageFormat.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initControls() {
        formatList = (JList<String>) getControl("IDC_FORMAT_LIST");
        typeField = (JTextField) getControl("IDC_FORMAT_TYPE");
        sampleLabel = (JLabel) getControl("IDC_FORMAT_SAMPLE");
        formats = new DefaultListModel<>();
        formatList.setModel(formats);
        formatList.setVisibleRowCount(8);
    }

    @Override
    protected void addListeners() {
        formatList.addListSelectionListener(e -> {
            String s = formatList.getSelectedValue();
            if (s != null && !s.equals(typeField.getText())) {
                typeField.setText(s);
            }
        });
        typeField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { updateSample(); }
            public void removeUpdate(DocumentEvent e) { updateSample(); }
            public void changedUpdate(DocumentEvent e) { updateSample(); }
        });
    }

    /** Clears the tab before values are loaded. */
    public void initialize() {
        formats.clear();
        sample = null;
        typeField.setText("");
    }

    /**
     * Loads the tab.
     * @param sample            the value the sample shows, or null
     * @param numberFormatIndex the number format shown first
     * @param context           the locale of the book's formats
     * @param cellFormats       the book's cell formats
     * @param numberFormats     the book's number formats, listed on the tab
     * @param symbols           the symbols numbers are written with
     */
    public void setFormatData(Object sample, int numberFormatIndex, Locale context, CellFormatTable cellFormats,
            NumberFormatTable numberFormats, DecimalFormatSymbols symbols) {
        this.sample = sample;
        formats.clear();
        for (int i = 0; i < numberFormats.size(); i++) {
            formats.addElement(numberFormats.getFormat(i));
        }
        loadedFormat = numberFormats.getFormat(numberFormatIndex);
        typeField.setText(loadedFormat);
        formatList.setSelectedValue(loadedFormat, true);
    }

    private void updateSample() {
        String text = "";
        if (sample != null) {
            try {
                text = NumberFormatTable.format(sample, typeField.getText());
            } catch (RuntimeException e) {
                text = "";
            }
        }
        sampleLabel.setText(getString("IDS_FORMAT_SAMPLE") + " " + text);
    }

    /** Runs when the dialog is shown: the format field takes the focus. */
    public void onShown() {
        typeField.requestFocusInWindow();
        typeField.selectAll();
    }

    /** @return false, after telling the user, when no format is typed */
    public boolean isInputValid() {
        if (getFormatString().isEmpty()) {
            MessageUtil.showMessage("ID_MSG_FORMAT_STRING_INVALID", 2);
            return false;
        }
        return true;
    }

    /** @return the format string as typed */
    public String getFormatString() {
        return typeField.getText().trim();
    }

    /** @return true when the typed format differs from the one loaded */
    public boolean hasChanges() {
        return !getFormatString().equals(loadedFormat);
    }

    /** Throws IllegalArgumentException when the typed format cannot be read. */
    public void checkFormat() {
        NumberFormatTable.check(getFormatString());
    }
}
