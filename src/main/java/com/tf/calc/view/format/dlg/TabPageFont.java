package com.tf.calc.view.format.dlg;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FontTable;

/**
 * The "Font" tab: family, style, size, underline, colour and the effects (strike-through,
 * superscript, subscript), with a sample. "Normal font" goes back to the book's default font.
 */
public class TabPageFont extends FormatCellsTabBase {
    private static final String[] SIZES = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36", "48", "72"};
    private static final int[] STYLES = {Font.PLAIN, Font.ITALIC, Font.BOLD, Font.BOLD | Font.ITALIC};
    private JList<String> familyList;
    private JList<String> styleList;
    private JComboBox<String> sizeBox;
    private JComboBox<String> underlineBox;
    private TFColorChooser colorChooser;
    private JCheckBox normalBox;
    private JCheckBox strikeBox;
    private JCheckBox superscriptBox;
    private JCheckBox subscriptBox;
    private JLabel preview;
    private FontTable fontTable;
    private float fontSize = FontTable.DEFAULT_SIZE;

    @Override
    protected void loadLayout() {
        loadLayout("com/tf/calc/view/resources/TabPageFont.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initControls() {
        familyList = (JList<String>) getControl("IDC_FONT_FAMILY_LIST");
        styleList = (JList<String>) getControl("IDC_FONT_STYLE_LIST");
        sizeBox = (JComboBox<String>) getControl("IDC_FONT_SIZE");
        underlineBox = (JComboBox<String>) getControl("IDC_FONT_UNDERLINE");
        colorChooser = (TFColorChooser) getControl("IDC_FONT_COLOR");
        normalBox = (JCheckBox) getControl("IDC_FONT_NORMAL");
        strikeBox = (JCheckBox) getControl("IDC_FONT_STRIKE");
        superscriptBox = (JCheckBox) getControl("IDC_FONT_SUPERSCRIPT");
        subscriptBox = (JCheckBox) getControl("IDC_FONT_SUBSCRIPT");
        preview = (JLabel) getControl("IDC_FONT_PREVIEW");
        familyList.setListData(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        familyList.setVisibleRowCount(6);
        styleList.setListData(getString("IDS_FONT_STYLES").split("\\|"));
        styleList.setVisibleRowCount(6);
        for (String s : SIZES) {
            sizeBox.addItem(s);
        }
        sizeBox.setEditable(true);
        for (String s : getString("IDS_FONT_UNDERLINES").split("\\|")) {
            underlineBox.addItem(s);
        }
    }

    @Override
    protected void addListeners() {
        familyList.addListSelectionListener(e -> refresh());
        styleList.addListSelectionListener(e -> refresh());
        sizeBox.addActionListener(e -> refresh());
        underlineBox.addActionListener(e -> refresh());
        strikeBox.addActionListener(e -> refresh());
        colorChooser.addActionListener(e -> refresh());
        superscriptBox.addActionListener(e -> {
            subscriptBox.setSelected(false);
            refresh();
        });
        subscriptBox.addActionListener(e -> {
            superscriptBox.setSelected(false);
            refresh();
        });
        normalBox.addActionListener(e -> {
            if (normalBox.isSelected() && fontTable != null) {
                setFontFormat(fontTable.get(0));
            }
        });
    }

    /** @param table the book's fonts; the tab starts from the default font */
    public void setFontTable(FontTable table) {
        fontTable = table;
        setFontFormat(table.get(0));
    }

    /**
     * Shows a font on the tab.
     * @param f the font
     */
    public void setFontFormat(FontFormat f) {
        setFontFamily(f.getName());
        for (int i = 0; i < STYLES.length; i++) {
            if (STYLES[i] == f.getStyle()) {
                styleList.setSelectedIndex(i);
            }
        }
        setFontSize(String.valueOf(Math.round(f.getSize())));
        setUnderline(f.getUnderline());
        setStrikeThrough(f.isStrikeThrough() ? 1 : 0);
        superscriptBox.setSelected(f.getScript() == FontFormat.SCRIPT_SUPER);
        subscriptBox.setSelected(f.getScript() == FontFormat.SCRIPT_SUB);
        setColor(f.getColor());
        refresh();
    }

    /** @return the font the tab shows, as a book font */
    public FontFormat getFontFormat() {
        FontFormat f = new FontFormat(familyList.getSelectedValue() == null ? FontTable.DEFAULT_NAME : familyList.getSelectedValue(),
                getFontSize(), getFontStyle());
        f.setUnderline(getUnderline());
        f.setStrikeThrough(isStrikeThrough());
        f.setScript(isSuperscript() ? FontFormat.SCRIPT_SUPER : isSubscript() ? FontFormat.SCRIPT_SUB : FontFormat.SCRIPT_NONE);
        f.setColor(colorChooser.getColorIndex());
        return f;
    }

    /** @param enabled false to grey out strike-through, superscript and subscript */
    public void setEffectsEnabled(boolean enabled) {
        strikeBox.setEnabled(enabled);
        superscriptBox.setEnabled(enabled);
        subscriptBox.setEnabled(enabled);
    }

    /** @param mode 0 for text outside cells, such as a header's; 1 for cells: both offer the colour */
    public void setMode(int mode) {
        colorChooser.setEnabled(true);
    }

    /** Shows the sample in the chosen font and colour. */
    public void refresh() {
        preview.setFont(getFont());
        preview.setForeground(new ColorPalette().getColor(colorChooser.getColorIndex()));
        preview.setText(getString("IDS_FONT_SAMPLE_TEXT"));
    }

    /**
     * Checks the typed size.
     * @throws IllegalArgumentException when it is not a number from 1 to 409
     */
    public void applyChanges() {
        String text = String.valueOf(sizeBox.getEditor().getItem()).trim();
        try {
            float size = Float.parseFloat(text);
            if (size >= 1 && size <= 409) {
                fontSize = size;
                return;
            }
        } catch (NumberFormatException e) {
            // falls through to the message
        }
        throw new IllegalArgumentException(getString("IDS_FONT_SIZE_INVALID"));
    }

    /** @param enabled false to grey out the "Normal font" box */
    public void setNormalFontEnabled(boolean enabled) {
        normalBox.setEnabled(enabled);
    }

    /** @param family the family to select */
    public void setFontFamily(String family) {
        familyList.setSelectedValue(family, true);
    }

    /** @param size the size to show, as text */
    public void setFontSize(String size) {
        sizeBox.setSelectedItem(size);
        try {
            fontSize = Float.parseFloat(size);
        } catch (NumberFormatException e) {
            fontSize = FontTable.DEFAULT_SIZE;
        }
    }

    /** @param color the palette index of the colour */
    public void setColor(int color) {
        colorChooser.setColorIndex(color);
    }

    /** @param on true to tick subscript */
    public void setSubscript(boolean on) {
        subscriptBox.setSelected(on);
    }

    /** @param on true to tick superscript */
    public void setSuperscript(boolean on) {
        superscriptBox.setSelected(on);
    }

    /** @param state 1 to tick strike-through */
    public void setStrikeThrough(int state) {
        strikeBox.setSelected(state == 1);
    }

    /** @param underline 0 none, 1 single, 2 double */
    public void setUnderline(int underline) {
        underlineBox.setSelectedIndex(underline);
    }

    /** @return the chosen font at the chosen size */
    public Font getFont() {
        String family = familyList == null ? null : familyList.getSelectedValue();
        return family == null ? super.getFont() : new Font(family, getFontStyle(), 1).deriveFont(getFontSize());
    }

    /** @return the chosen size in points, as typed (checked by {@link #applyChanges()}) */
    public float getFontSize() {
        try {
            return Float.parseFloat(String.valueOf(sizeBox.getEditor().getItem()).trim());
        } catch (NumberFormatException e) {
            return fontSize;
        }
    }

    /** @return Font.PLAIN, ITALIC, BOLD or BOLD|ITALIC */
    public int getFontStyle() {
        int i = styleList.getSelectedIndex();
        return i < 0 ? Font.PLAIN : STYLES[i];
    }

    /** @return true if subscript is ticked */
    public boolean isSubscript() { return subscriptBox.isSelected(); }

    /** @return true if superscript is ticked */
    public boolean isSuperscript() { return superscriptBox.isSelected(); }

    /** @return true if strike-through is ticked */
    public boolean isStrikeThrough() { return strikeBox.isSelected(); }

    /** @return 0 none, 1 single, 2 double */
    public int getUnderline() { return Math.max(0, underlineBox.getSelectedIndex()); }
}
