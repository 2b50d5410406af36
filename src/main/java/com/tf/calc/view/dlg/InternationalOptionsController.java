/*
 * Connects the international page of an OptionDialog to a CalcDocument. Construction looks up the
 * page's controls by id, gives each separator field a SeparatorFilter document, copies the
 * document's settings into the controls and only then adds listeners. The filters must be
 * installed before loadSettings, because setDocument replaces the text model and text written
 * earlier would not appear in the new one. apply writes the controls back to the document and to
 * the NumberSeparatorFormat settings. The use-system check box switches the two separator fields
 * between editable and unfocusable with a tinted background.
 */
package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.tf.cvcalc.base.format.NumberSeparatorFormat;
import com.tf.cvcalc.base.format.ThousandsFormat;
import com.tf.cvcalc.doc.CalcDocument;

public class InternationalOptionsController implements KeyListener, ActionListener {
    
    private JTextField decimalField;
    private JTextField thousandsField;
    private JCheckBox useSystemCheck;
    private JCheckBox paperSizeCheck;
    private JRadioButton rightToLeftRadio;
    private JRadioButton leftToRightRadio;
    private JCheckBox sheetDirectionCheck;
    /**
     * Holds the two direction radios so that selecting one deselects the other.
     */
    ButtonGroup directionGroup = new ButtonGroup();
    
    private OptionDialog dialog;
    private CalcDocument document;
    
    /**
     * Receives the separators chosen in apply, alongside the document.
     */
    NumberSeparatorFormat decimalFormat = new NumberSeparatorFormat();
    ThousandsFormat thousandsFormat = new ThousandsFormat();    
    /**
     * Tint given to the separator fields while system separators are in use; unchecking the box
     * sets them back to white.
     */
    private Color fieldBackground = new Color(236, 233, 216);
    
    /**
     * The JDialog must be an OptionDialog, or this cast throws ClassCastException.
     */
    public InternationalOptionsController(JDialog dialog, CalcDocument doc) {
        this.dialog = (OptionDialog)dialog;
        document = doc;
        loadControls();
        installInputFilters();
        loadSettings();
        initListeners();
    }

    private void installInputFilters() {
        // Each field gets its own filter, since one Document shared by both fields would make them
        // show the same text.
        SeparatorFilter filter = new SeparatorFilter(this, null);
        decimalField.setDocument(filter);
        filter = new SeparatorFilter(this, null);
        thousandsField.setDocument(filter);
    }

    private void loadControls() {
        decimalField = (JTextField)dialog.getControl("IDC_OPTIONS_INTERNATIONAL_DECIMAL");
        thousandsField = (JTextField)dialog.getControl("IDC_OPTIONS_INTERNATIONAL_THOUSANDS");
        useSystemCheck = (JCheckBox)dialog.getControl("IDC_OPTIONS_INTERNATIONAL_USESYSTEM");
        paperSizeCheck = (JCheckBox)dialog.getControl("IDC_OPTIONS_INTERNATIONAL_PAPERSIZE");
        rightToLeftRadio = (JRadioButton)dialog.getControl("IDC_OPTIONS_INTERNATIONAL_RIGHTTOLEFT");
        leftToRightRadio = (JRadioButton)dialog.getControl("IDC_OPTIONS_INTERNATIONAL_LEFTTORIGHT");
        directionGroup.add(rightToLeftRadio);
        directionGroup.add(leftToRightRadio);
        sheetDirectionCheck = (JCheckBox)dialog.getControl("IDC_OPTIONS_INTERNATIONAL_SHEETDIRECTION");
        // The sheet direction box stays disabled and the text-direction panel hidden, so direction
        // is chosen on this page only with the two radios.
        sheetDirectionCheck.setEnabled(false);
        JPanel textDirectionGroup = (JPanel)dialog.getControl("IDC_OPTIONS_INTERNATIONAL_TEXTDIRECTION");
        textDirectionGroup.setVisible(false);
    }

    private void loadSettings() {
        // The fields show the document's current separators even when system separators are in
        // use; apply later decides which characters are stored.
        setDecimalChar(document.getDecimalSeparator());
        setThousandsChar(document.getThousandsSeparator());
        useSystemCheck.setSelected(document.isUseSystemSeparators());
        if (document.isUseSystemSeparators()) {
            decimalField.setFocusable(false);
            thousandsField.setFocusable(false);
            decimalField.setBackground(fieldBackground);
            thousandsField.setBackground(fieldBackground);
            useSystemCheck.setSelected(true);
        }
        else {
            decimalField.setFocusable(true);
            thousandsField.setFocusable(true);
            useSystemCheck.setSelected(false);
        }
        paperSizeCheck.setSelected(document.isPaperSize());
        // A stored direction of 16 selects the right-to-left radio and 32 the left-to-right one;
        // any other value leaves both radios as they were.
        switch (document.getSheetDirection()) {
        case 16:
            rightToLeftRadio.setSelected(true);
            break;
        case 32:
            leftToRightRadio.setSelected(true);    
            break;
        }
    }
    
    private void initListeners() {
        addListeners();
    }
    
    private void addListeners() {
        // Key events go to handlers that do nothing, and actionPerformed reacts only to the
        // use-system check box.
        decimalField.addKeyListener(this);
        thousandsField.addKeyListener(this);
        useSystemCheck.addActionListener(this);
        paperSizeCheck.addActionListener(this);
        rightToLeftRadio.addActionListener(this);
        leftToRightRadio.addActionListener(this);
        sheetDirectionCheck.addActionListener(this);
    }
    
    /**
     * Applies the inputed settings by the user.
     */
    void apply() {
        boolean isUseSystem = useSystemCheck.isSelected();
        // The choice is stored first. With it on, the typed characters are discarded and the
        // document's default separators are used instead.
        document.setUseSystemSeparators(isUseSystem);
        if (!isUseSystem) {
            document.setDecimalSeparator(getDecimalChar());
            document.setThousandsSeparator(getThousandsChar());
            // The use-system flag is set through a static call on NumberSeparatorFormat, so it is
            // not held by decimalFormat alone.
            NumberSeparatorFormat.setUseSystemSeparator(false);
            decimalFormat.setDecimalSeparator(getDecimalChar());
            decimalFormat.setThousandsSeparator(getThousandsChar());
        }
        else {
            document.setDecimalSeparator(document.getDefaultDecimalSeparator());
            document.setThousandsSeparator(document.getDefaultThousandsSeparator());
            NumberSeparatorFormat.setUseSystemSeparator(true);
            decimalFormat.setDecimalSeparator(document.getDefaultDecimalSeparator());
            decimalFormat.setThousandsSeparator(document.getDefaultThousandsSeparator());
        }        
        document.setPaperSize(paperSizeCheck.isSelected());
        // If neither radio is selected, the document's sheet direction is left as it was.
        if (rightToLeftRadio.isSelected()) {
            document.setSheetDirection((short) 16);
        }
        else if (leftToRightRadio.isSelected()) {
            document.setSheetDirection((short) 32);
        }
    }
    
    /**
     * Sets the specifiled character as the decimal separator to the decimal field.
     * @param ch
     */
    private void setDecimalChar(char ch) {
        decimalField.setText(String.valueOf(ch));
    }
    
    /**
     * Gets the character of the decimal field.
     * @return
     */
    private char getDecimalChar() {
        // Only the first character is used; an empty field keeps the book's separator.
        return decimalField.getText().isEmpty() ? document.getDecimalSeparator() : decimalField.getText().charAt(0);
    }
    
    /**
     * Sets the specified character as the thousands separator to the thousands field.
     * @param ch
     */
    private void setThousandsChar(char ch) {
        thousandsField.setText(String.valueOf(ch));
    }
    
    /**
     * Gets the character of the thousands field.
     * @return
     */
    private char getThousandsChar() {
        // Same rule as the decimal field: only the first character is used.
        return thousandsField.getText().isEmpty() ? document.getThousandsSeparator() : thousandsField.getText().charAt(0);
    }
    
    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
    
    /**
     * Only the field appearance changes here; the separator texts stay as typed until apply reads
     * the check box.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == useSystemCheck) {
            if (useSystemCheck.isSelected()) {
                decimalField.setFocusable(false);
                thousandsField.setFocusable(false);
                decimalField.setBackground(fieldBackground);
                thousandsField.setBackground(fieldBackground);
            }
            else {
                decimalField.setFocusable(true);
                thousandsField.setFocusable(true);
                decimalField.setBackground(Color.WHITE);
                thousandsField.setBackground(Color.WHITE);
            }
        }
    }
}
