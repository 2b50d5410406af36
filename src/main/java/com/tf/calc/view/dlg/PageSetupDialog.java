package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.HeaderFooter;
import com.tf.cvcalc.doc.PageSetup;
import com.tf.cvcalc.doc.TextRun;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * File > Page Setup: the Header/Footer page, with a preview strip of each, a choice of ready-made
 * headers and footers and the custom editors, and the Sheet page of print area and print titles.
 * It edits a copy of the active sheet's page setup, which OK gives to the sheet.
 */
public class PageSetupDialog extends BaseDialog {
    private static final long serialVersionUID = 1L;
    /** The ready-made headers and footers, after "(none)": centre texts with field codes. */
    private static final String[] PRESETS = {"Page &[Page]", "Page &[Page] of &[Pages]", "&[Tab]", "&[File]"};

    /** The book, whose fonts the previews use. */
    CalcDocument book;
    /** The page setup the dialog edits. */
    PageSetup settings;
    /** The header choice. */
    JComboBox<String> activeCombo;
    /** The footer choice. */
    JComboBox<String> layoutCombo;
    /** The header preview, in its one layer. */
    LayerPanel previewPanel;
    /** The footer preview, in its one layer. */
    LayerPanel layoutPanel;
    private HeaderFooterPanel headerPanel;
    private HeaderFooterPanel footerPanel;
    private PrintTitlesDlg sheetPanel;

    /**
     * @param view  the document window
     * @param modal true for a modal dialog
     */
    @SuppressWarnings("unchecked")
    public PageSetupDialog(CalcSheetView view, boolean modal) {
        super(view, modal);
        book = view.getBook();
        settings = new PageSetup(book.getActiveSheet().getPageSetup());
        activeCombo = (JComboBox<String>) getControl("IDC_PAGESETUP_HEADER_COMBO");
        layoutCombo = (JComboBox<String>) getControl("IDC_PAGESETUP_FOOTER_COMBO");
        for (JComboBox<String> combo : java.util.Arrays.asList(activeCombo, layoutCombo)) {
            combo.addItem(getString("IDS_PAGESETUP_NONE"));
            for (String preset : PRESETS) {
                combo.addItem(TextRun.toText(book, new TextRun(preset, 0), true));
            }
        }
        headerPanel = new HeaderFooterPanel(this);
        footerPanel = new HeaderFooterPanel(this);
        headerPanel.setShowTopBorder(false);
        footerPanel.setShowTopBorder(false);
        previewPanel = new LayerPanel(headerPanel);
        layoutPanel = new LayerPanel(footerPanel);
        place(previewPanel, "IDC_PAGESETUP_HEADER_PREVIEW");
        place(layoutPanel, "IDC_PAGESETUP_FOOTER_PREVIEW");
        headerPanel.setSections(settings.getHeader());
        footerPanel.setSections(settings.getFooter());
        sheetPanel = new PrintTitlesDlg(view, this, settings, book);
        place(sheetPanel, "IDC_PAGESETUP_SHEET");

        activeCombo.addActionListener(e -> applyPreset(true, activeCombo.getSelectedIndex()));
        layoutCombo.addActionListener(e -> applyPreset(false, layoutCombo.getSelectedIndex()));
        ((AbstractButton) getControl("IDC_PAGESETUP_CUSTOM_HEADER")).addActionListener(e -> edit(HeaderFooterDialog.HEADER));
        ((AbstractButton) getControl("IDC_PAGESETUP_CUSTOM_FOOTER")).addActionListener(e -> edit(HeaderFooterDialog.FOOTER));
        addComponentListener(new LayoutSyncListener(this));
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/PageSetupDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    private void place(JComponent c, String id) {
        Container holder = (Container) getControl(id);
        holder.setLayout(new BorderLayout());
        holder.add(c, BorderLayout.CENTER);
    }

    /** Puts a ready-made header or footer in place; -1 (a custom one) changes nothing. */
    private void applyPreset(boolean header, int index) {
        if (index < 0) {
            return;
        }
        HeaderFooter hf = header ? settings.getHeader() : settings.getFooter();
        hf.setLeftItems(null);
        hf.setCenterItems(index == 0 ? null : new TextRun[] {new TextRun(PRESETS[index - 1], 0)});
        hf.setRightItems(null);
        if (header) {
            settings.setActiveSelection(index);
        } else {
            settings.setLayoutSelection(index);
        }
        (header ? headerPanel : footerPanel).setSections(hf);
    }

    /** Opens the custom header or footer editor on the header or footer. */
    private void edit(int type) {
        HeaderFooter hf = type == HeaderFooterDialog.HEADER ? getHeaderFormat() : getFooterFormat();
        HeaderFooterDialog d = new HeaderFooterDialog((CalcSheetView) getParentFrame(), null, this, true, type);
        d.setLeftContent(hf.getLeft());
        d.setCenterContent(hf.getCenter());
        d.setRightContent(hf.getRight());
        d.applyToDocument();
        d.showModal(this);
    }

    /** @return the header the dialog edits */
    public HeaderFooter getHeaderFormat() {
        return settings.getHeader();
    }

    /** @return the footer the dialog edits */
    public HeaderFooter getFooterFormat() {
        return settings.getFooter();
    }

    /** @return what shows header and footer changes on the dialog's pages: the dialog */
    public PageSetupDialog getMarginsController() {
        return this;
    }

    /** @param hf the header, as the custom editor left it: the preview shows it */
    public void applyHeaderFormat(HeaderFooter hf) {
        settings.setActiveSelection(-1);
        activeCombo.setSelectedIndex(-1);
        headerPanel.setSections(hf);
    }

    /** @param hf the footer, as the custom editor left it: the preview shows it */
    public void applyFooterFormat(HeaderFooter hf) {
        settings.setLayoutSelection(-1);
        layoutCombo.setSelectedIndex(-1);
        footerPanel.setSections(hf);
    }

    /** @return the document window */
    public ParentFrame getFrame() {
        return getParentFrame();
    }

    /** Checks and stores the Sheet page, then gives the page setup to the sheet. */
    @Override
    protected void onOk() {
        if (sheetPanel.apply()) {
            super.onOk();
        }
    }

    /** A panel whose layers each fill it. */
    static final class LayerPanel extends JPanel {
        private static final long serialVersionUID = 1L;
        /** The layers. */
        final JComponent[] layers;

        LayerPanel(JComponent... layers) {
            super(null);
            this.layers = layers;
            for (JComponent layer : layers) {
                add(layer);
            }
            setPreferredSize(new Dimension(420, 44));
        }

        @Override
        public void doLayout() {
            for (JComponent layer : layers) {
                layer.setBounds(0, 0, getWidth(), getHeight());
            }
        }
    }
}
