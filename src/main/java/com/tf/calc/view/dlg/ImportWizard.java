package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.tf.cvcalc.ctrl.filter.txt.TextImportFilter;
import com.tf.cvcalc.ctrl.filter.txt.TextImportHandler;
import com.tf.cvcalc.ctrl.filter.txt.TextImportSettings;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * The text import wizard: step 1 the file's kind, encoding and start row, step 2 its delimiters
 * or column breaks, step 3 the columns' formats; Finish asks where the data goes and imports it.
 */
public class ImportWizard extends BaseDialog implements TextImportHandler {
    private final String filePath;
    private final RandomAccessFile file;
    private final PagedFileReader fileReader;
    private final TextImportSettings settings = new TextImportSettings();
    private int step;
    /** The preview's first line: from the file's start in step 1, from the start row after. */
    private int startRow;
    private String[] previewLines = new String[0];
    private JPanel pagePanel;
    private JButton backButton;
    private JButton nextButton;
    private final JComponent[] pages = new JComponent[3];
    private final TextFileImportStep3Panel formatPanel;
    private final TextImportPreviewPanel delimitedPreview;
    private final TextImportPreview fixedPreview;
    private boolean imported;

    /**
     * Opens a text file in the wizard; the wizard is not shown yet.
     * @param owner    the window the data goes to
     * @param filePath the file
     * @throws IOException when the file cannot be read
     */
    public ImportWizard(ParentFrame owner, String filePath) throws IOException {
        super(owner, false);
        this.filePath = filePath;
        file = new RandomAccessFile(filePath, "r");
        fileReader = new PagedFileReader(file);
        settings.setEncoding(fileReader.getCharset());
        scrollToLine(0);
        delimitedPreview = new TextImportPreviewPanel(this, settings);
        fixedPreview = new TextImportPreview(this, settings);
        pages[0] = new TextFileImportStep1Panel(this, filePath);
        pages[1] = new TextFileImportStep2Panel(this);
        formatPanel = new TextFileImportStep3Panel(this);
        pages[2] = formatPanel;
        pagePanel.setLayout(new BorderLayout());
        pagePanel.setPreferredSize(new Dimension(620, 400));
        showStep(0);
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/TextFileImportWizard.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
    }

    @Override
    protected void initComponents() {
        pagePanel = (JPanel) getControl("IDC_TEXTFILE_IMPORT_PAGE");
        backButton = (JButton) getControl("IDC_TEXTFILE_IMPORT_BACK");
        nextButton = (JButton) getControl("IDC_TEXTFILE_IMPORT_NEXT");
    }

    @Override
    protected void addListeners() {
        backButton.addActionListener(this);
        nextButton.addActionListener(this);
    }

    /**
     * Goes a step back or on; OK and Cancel go to {@link #onOk()} and {@link #onCancel()}.
     * @param e the click
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == backButton) {
            showStep(step - 1);
        } else if (e.getSource() == nextButton) {
            showStep(step + 1);
        } else {
            super.actionPerformed(e);
        }
    }

    private void showStep(int newStep) {
        step = newStep;
        boolean delimited = settings.isDelimited();
        JComponent preview = delimited ? delimitedPreview : fixedPreview;
        if (step == 1) {
            ((TextFileImportStep2Panel) pages[1]).showPreview(delimited, preview);
        } else if (step == 2) {
            formatPanel.setStandardPreview(delimited);
            formatPanel.setPreviewComponent(preview);
        }
        // Step 1 previews from the file's first line, the later steps from the start row.
        TextImportPreviewPanel.getVerticalScrollBar(delimitedPreview).setValue(0);
        fixedPreview.verticalScrollBar.setValue(0);
        scrollToLine(step == 0 ? settings.getStartRow() - 1 : 0);
        pagePanel.removeAll();
        pagePanel.add(pages[step], BorderLayout.CENTER);
        backButton.setEnabled(step > 0);
        nextButton.setEnabled(step < 2);
        setTitle(MessageFormat.format(getString("IDS_TEXTFILE_IMPORT_TITLE"), step + 1));
        pagePanel.revalidate();
        pagePanel.repaint();
    }

    /**
     * Finish: asks where the data goes, with the wizard hidden so the location can be picked on the
     * sheet; the wizard comes back when that is cancelled and closes once the data went in.
     */
    @Override
    protected void onOk() {
        com.tf.cvcalc.doc.CalcDocument book = getView().getBook();
        ImportDataLocationDialog location = new ImportDataLocationDialog(getView(), this, this,
                new TextImportFilter(book, settings, new File(filePath)), settings, book.getActiveSheetIndex(), false);
        location.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if (imported) {
                    dispose();
                }
            }
        });
        location.pack();
        location.setLocationRelativeTo(this);
        setVisible(false);
        location.setVisible(true);
    }

    /**
     * Lets the import go on and closes the wizard once the location dialog has closed.
     * @param newSheet true when the data goes on a new sheet
     * @param target   the top-left cell, or null
     * @return true
     */
    @Override
    public boolean prepareImport(boolean newSheet, CellData target) {
        imported = true;
        return true;
    }

    @Override
    public void dispose() {
        super.dispose();
        try {
            file.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** @return the window the data goes to */
    public ParentFrame getView() {
        return getParentFrame();
    }

    /** @return the settings the import runs with, edited by the steps */
    public TextImportSettings getImportSettings() {
        return settings;
    }

    /** @return the reader of the file's lines */
    public PagedFileReader getFileReader() {
        return fileReader;
    }

    /** @return the current step, 0 to 2 */
    public int getStep() {
        return step;
    }

    /** @return 2 for a delimited file, 1 for a fixed-width one */
    public int getImportType() {
        return settings.isDelimited() ? 2 : 1;
    }

    /** @param delimited true for a delimited file, false for a fixed-width one */
    public void setDelimited(boolean delimited) {
        settings.setDelimited(delimited);
    }

    /** @return the step-3 panel of the column formats */
    public TextFileImportStep3Panel getColumnFormatPanel() {
        return formatPanel;
    }

    /** @return the preview's first line, from 0 */
    public int getStartRow() {
        return startRow;
    }

    /** @return up to four lines of the file from the preview's first line */
    public String[] getPreviewLines() {
        return previewLines;
    }

    /**
     * Moves the preview to a line and reads its lines again, in the settings' encoding.
     * @param row the preview's first line, from 0; after step 1 counted from the start row
     */
    public void scrollToLine(int row) {
        startRow = row;
        try {
            if (!settings.getEncoding().equals(fileReader.getCharset())) {
                fileReader.setCharset(settings.getEncoding());
            }
            String[] lines = fileReader.getLines(step == 0 ? row : settings.getStartRow() - 1 + row);
            previewLines = lines == null ? new String[0] : lines;
        } catch (IOException e) {
            previewLines = new String[0];
        }
        repaint();
    }

    /**
     * The previews show the lines as the reader decoded them in the charset given.
     * @param lines   the lines
     * @param charset the charset they were read with
     * @return the lines to show
     */
    public String[] convertLines(String[] lines, String charset) {
        return lines;
    }
}
