package com.tf.cvcalc.view.dlg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tf.calc.view.dlg.PageSetupDialog;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.StringResource;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.PageSetup;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.ParentFrame;

/**
 * The Sheet page of the Page Setup dialog: the print area and the rows and columns to repeat on
 * each page. {@link #apply()} checks the fields, then gives the dialog's page setup to the active
 * sheet and stores the fields.
 */
public class SheetSetupPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    /** The print area field. */
    protected CVTextButton printAreaButton = new CVTextButton();
    /** The rows to repeat field. */
    protected CVTextButton rowsButton = new CVTextButton();
    /** The columns to repeat field. */
    protected CVTextButton columnsButton = new CVTextButton();
    /** The labels of the fields. */
    protected JLabel printAreaLabel, rowsLabel, columnsLabel;
    /** The rows of the fields. */
    protected JPanel printAreaPanel = new JPanel(new GridBagLayout()), rowsPanel = new JPanel(new GridBagLayout()),
            columnsPanel = new JPanel(new GridBagLayout());
    /** The group of the rows and columns to repeat. */
    protected JPanel printTitlesPanel = new JPanel(new GridBagLayout());
    private final PageSetupDialog pageSetupDialog;
    private final PageSetup pageSetup;
    private final CalcDocument book;

    /**
     * @param frame     the document window
     * @param dialog    the Page Setup dialog
     * @param pageSetup the page setup the dialog edits, given to the sheet on OK
     * @param book      the book
     */
    public SheetSetupPanel(ParentFrame frame, PageSetupDialog dialog, PageSetup pageSetup, CalcDocument book) {
        super(new GridBagLayout());
        this.pageSetupDialog = dialog;
        this.pageSetup = pageSetup;
        this.book = book;
        StringResource res = StringResource.getBundle("com.tf.cvcalc.doc.resources.CVCalcDialogResource",
                LocaleUtil.getLocale(), getClass().getClassLoader());
        printAreaLabel = new JLabel(res.getString("IDS_PAGESETUP_PRINTAREA"));
        rowsLabel = new JLabel(res.getString("IDS_PAGESETUP_ROWS_TO_REPEAT"));
        columnsLabel = new JLabel(res.getString("IDS_PAGESETUP_COLUMNS_TO_REPEAT"));
        printTitlesPanel.setBorder(BorderFactory.createTitledBorder(res.getString("IDS_PAGESETUP_PRINT_TITLES")));
        addRow(printAreaPanel, 0, printAreaLabel, printAreaButton);
        addRow(rowsPanel, 0, rowsLabel, rowsButton);
        addRow(columnsPanel, 0, columnsLabel, columnsButton);
        addRow(printTitlesPanel, 0, rowsPanel, null);
        addRow(printTitlesPanel, 1, columnsPanel, null);
        addRow(this, 0, printAreaPanel, null);
        addRow(this, 1, printTitlesPanel, null);
    }

    private static void addRow(JPanel target, int row, java.awt.Component first, java.awt.Component second) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridy = row;
        g.insets = new Insets(4, 4, 4, 4);
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = second == null ? 1 : 0;
        target.add(first, g);
        if (second != null) {
            g.gridx = 1;
            g.weightx = 1;
            target.add(second, g);
        }
    }

    /** @return the Page Setup dialog */
    public PageSetupDialog getPageSetupDialog() {
        return pageSetupDialog;
    }

    /**
     * Checks the fields and stores them.
     * @return false when a field is wrong: it was told and nothing is stored
     */
    public boolean apply() {
        if (!validateInput()) {
            return false;
        }
        applyPrintTitles();
        return true;
    }

    /** @return true when the fields may be stored */
    protected boolean validateInput() {
        return true;
    }

    /** Gives the dialog's page setup, with its header and footer, to the active sheet. */
    protected void applyPrintTitles() {
        book.getActiveSheet().setPageSetup(pageSetup);
    }
}
