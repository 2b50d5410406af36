/*
 * Builds the six tabs in initComponents, and the constructor then fills them from the active cell
 * through loadValues, which needs both view and those tab fields already set. On OK, onOk checks
 * the Number tab only when it changed and the Font tab through applyFont, stopping at the first
 * problem with that tab shown. apply then records the merge changes and, range by range, gives
 * every cell a changed copy of its format from applyTo, which touches only the properties whose
 * tab reports a change. The static helpers showFormat, applyFont, applyPattern and fit take their
 * tabs as parameters instead of reading this dialog's fields.
 */
package com.tf.calc.view.dlg;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.Cell;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.format.dlg.TabPageFont;
import com.tf.calc.view.format.dlg.TabPageFormat;
import com.tf.calc.view.undo.CellRangeEdit;
import com.tf.calc.view.undo.MergeEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.abs.AbstractPanel;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.CellFormatTable;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Format ▸ Cells…: the Number, Alignment, Font, Border, Patterns and Protection tabs. It loads the
 * active cell's format (the outline borders from the corners of the current block) and on OK
 * writes the values the user changed into every cell of the selection, as one undo step.
 */
public class FormatCellsDialog extends BaseDialog {
    /** The Number tab. */
    TabPageFormat formatPage;
    /** The Alignment tab. */
    TabPageFormatCellsAlignment alignmentPage;
    /** The Font tab. */
    TabPageFont fontPage;
    /** The Border tab. */
    TabPageFormatCellsBorder borderPage;
    /** The Patterns tab. */
    TabPageFormatCellsPattern patternPage;
    /** The Protection tab. */
    TabPageFormatCellsProtection protectionPage;
    /**
     * Holds the six tabs; onOk and applyFont select the tab whose values are wrong so the user
     * sees the problem.
     */
    private JTabbedPane tabs;
    private final CalcSheetView view;
    /**
     * The Font tab's format right after loading; applyTo changes a cell's font index only when the
     * tab's format no longer equals it.
     */
    private FontFormat loadedFont;

    /**
     * @param view  the window whose selection is formatted
     * @param modal true for a modal dialog
     */
    public FormatCellsDialog(CalcSheetView view, boolean modal) {
        super(view, modal);
        this.view = view;
        // Runs after view is assigned, since it reads the book and active sheet from it, and it
        // relies on the tab fields set in initComponents.
        loadValues();
        borderPage.addComponentListener(new ComponentShownAdapter(this));
        addComponentListener(new DialogShownAdapter(this));
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/FormatCellsDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    @Override
    protected void initComponents() {
        tabs = (JTabbedPane) getControl("IDC_FORMATCELLS_TABS");
        formatPage = new TabPageFormat();
        alignmentPage = new TabPageFormatCellsAlignment();
        fontPage = new TabPageFont();
        borderPage = new TabPageFormatCellsBorder();
        patternPage = new TabPageFormatCellsPattern();
        protectionPage = new TabPageFormatCellsProtection();
        tabs.addTab(getString("IDS_FORMATCELLS_TAB_NUMBER"), formatPage);
        tabs.addTab(getString("IDS_FORMATCELLS_TAB_ALIGNMENT"), alignmentPage);
        tabs.addTab(getString("IDS_FORMATCELLS_TAB_FONT"), fontPage);
        tabs.addTab(getString("IDS_FORMATCELLS_TAB_BORDER"), borderPage);
        tabs.addTab(getString("IDS_FORMATCELLS_TAB_PATTERNS"), patternPage);
        tabs.addTab(getString("IDS_FORMATCELLS_TAB_PROTECTION"), protectionPage);
        // The None, Outline and Inside preset controls of the Border tab each get a 64 by 64 box.
        for (String id : new String[] {"NONE_CONTROL", "OUTLINE_CONTROL", "INSIDE_CONTROL"}) {
            fit(borderPage, "IDC_FORMATCELLS_BORDER_" + id, 64, 64);
        }
        fit(borderPage, "IDC_FORMATCELLS_BORDER_BORDER_PREVIEW", 170, 130);
        fit(borderPage, "IDC_FORMATCELLS_BORDER_LINE_STYLE", 140, 150);
        fit(patternPage, "IDC_FORMATCELLS_PATTERNS_SAMPLE", 220, 60);
        // Four tabs hide their clear panel; the Number and Font tabs are left as they are.
        alignmentPage.hideClearPanel();
        borderPage.hideClearPanel();
        patternPage.hideClearPanel();
        protectionPage.hideClearPanel();
    }

    /** Makes a panel of a tab show its one child at a given size. */
    static void fit(AbstractPanel tab, String id, int width, int height) {
        // The one-cell GridLayout stretches the panel's only child over the whole preferred size;
        // for example, the border preview fills 170 by 130.
        JComponent c = (JComponent) tab.getControl(id);
        c.setLayout(new GridLayout(1, 1));
        c.setPreferredSize(new Dimension(width, height));
    }

    private byte style(CalcSheet sheet, int row, int col, int side) {
        // Style of one border side from the cell's format; color below does the same for that
        // side's color, narrowed to a byte.
        return sheet.getFormat(row, col).getBorderStyle(side);
    }

    private byte color(CalcSheet sheet, int row, int col, int side) {
        return (byte) sheet.getFormat(row, col).getBorderColor(side);
    }

    private void loadValues() {
        CalcDocument book = view.getBook();
        CalcSheet sheet = view.getActiveSheet();
        CellSelection sel = sheet.getSelection();
        int row = sel.getActiveRow();
        int col = sel.getActiveColumn();
        // Every tab except the Border outline shows this active cell's format, even when the
        // selection holds cells formatted differently.
        CellFormat f = sheet.getFormat(row, col);
        formatPage.initialize();
        formatPage.setFormatData(sheet.getValue(row, col), f.getNumberFormatIndex(), book.getSettings().getFormatContext(),
                book.getCellFormatTable(), book.getNumberFormatTable(), book.getNumberProperties());

        alignmentPage.setOrientationFromText(getString("IDS_FORMATCELLS_ALIGNMENT_TEXT"));
        alignmentPage.setHorizontalValue(f.getHorizontal());
        alignmentPage.setVerticalValue(f.getVertical());
        alignmentPage.setIndentValue(f.getIndent());
        alignmentPage.setOrientationValue(f.getRotation());
        alignmentPage.setWrapText(f.isWrap() ? 1 : 0);
        // 1 when any merged area meets the current range, so a range holding a merged block shows
        // Merge cells ticked.
        alignmentPage.setMergeCells(sheet.getMergedCells().findIntersecting(sel.getCurrentRange()) != null ? 1 : 0);

        showFormat(fontPage, patternPage, book, f);
        // Read back after showFormat, so applyTo compares against the tab's own form of the cell
        // font.
        loadedFont = fontPage.getFontFormat();

        CellData r = sel.getCurrentRange();
        int r1 = r.getFirstRow();
        int c1 = r.getFirstColumn();
        borderPage.setDocument(book);
        // The outline comes from the block's edges: top and left from its first cell, bottom from
        // the first cell of its last row, and right from the last cell of its first row. For a
        // block over rows 2 to 5, the bottom is read from row 5. The inside horizontal line is the
        // first cell's bottom, or 0 when the block is one row high, and the inside vertical line
        // is likewise the first cell's right unless the block is one column wide.
        borderPage.setBorderValuesAndSave(sel,
                style(sheet, r1, c1, CellFormat.TOP), color(sheet, r1, c1, CellFormat.TOP),
                style(sheet, r.getLastRow(), c1, CellFormat.BOTTOM), color(sheet, r.getLastRow(), c1, CellFormat.BOTTOM),
                style(sheet, r1, c1, CellFormat.LEFT), color(sheet, r1, c1, CellFormat.LEFT),
                style(sheet, r1, r.getLastColumn(), CellFormat.RIGHT), color(sheet, r1, r.getLastColumn(), CellFormat.RIGHT),
                f.getBorderStyle(CellFormat.DIAGONAL), (byte) f.getBorderColor(CellFormat.DIAGONAL), f.getDiagonalFlags(),
                r.isSingleRow() ? 0 : style(sheet, r1, c1, CellFormat.BOTTOM), r.isSingleRow() ? 0 : color(sheet, r1, c1, CellFormat.BOTTOM),
                r.isSingleColumn() ? 0 : style(sheet, r1, c1, CellFormat.RIGHT), r.isSingleColumn() ? 0 : color(sheet, r1, c1, CellFormat.RIGHT));

        protectionPage.setLock(f.isLocked() ? 1 : 0);
        protectionPage.setHidden(f.isHidden() ? 1 : 0);
    }

    @Override
    protected void onOk() {
        // The Number tab is checked only when it changed; invalid input or an unparsable format
        // string keeps the dialog open on that tab, the latter with a warning.
        if (formatPage.hasChanges()) {
            if (!formatPage.isInputValid()) {
                tabs.setSelectedComponent(formatPage);
                return;
            }
            try {
                formatPage.checkFormat();
            } catch (IllegalArgumentException e) {
                tabs.setSelectedComponent(formatPage);
                MessageUtil.showMessage("ID_MSG_FORMAT_STRING_INVALID", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        // Nothing is written unless the font values are accepted, and apply runs before the base
        // class handles OK.
        if (applyFont(tabs, fontPage)) {
            apply();
            super.onOk();
        }
    }

    /**
     * Shows a format's font and pattern in the Font and Patterns tabs.
     * @param fontPage    the Font tab
     * @param patternPage the Patterns tab
     * @param book        the book whose fonts and palette the tabs offer
     * @param f           the format
     */
    static void showFormat(TabPageFont fontPage, TabPageFormatCellsPattern patternPage, CalcDocument book, CellFormat f) {
        fontPage.setFontTable(book.getFontTable());
        fontPage.setMode(1);
        fontPage.setFontFormat(book.getFontTable().get(f.getFontIndex()));
        patternPage.setFormatData(book.getPalette());
        // With pattern type 1 the pattern and background colors trade places in the tab's two
        // slots; applyPattern trades them back the same way, so saving an unchanged solid fill
        // gives the cell the same colors.
        boolean solid = f.getPatternType() == 1;
        patternPage.setValues((byte) (solid ? f.getPatternColor() : f.getBackgroundColor()),
                (byte) (solid ? f.getBackgroundColor() : f.getPatternColor()), f.getPatternType());
    }

    /**
     * Takes the Font tab's typed values, or shows the tab and what is wrong with them.
     * @param tabs     the dialog's tabs
     * @param fontPage the Font tab
     * @return false when a value is wrong
     */
    static boolean applyFont(JTabbedPane tabs, TabPageFont fontPage) {
        try {
            // A wrong typed value throws IllegalArgumentException, whose message is shown with the
            // Font tab selected.
            fontPage.applyChanges();
            return true;
        } catch (IllegalArgumentException e) {
            tabs.setSelectedComponent(fontPage);
            MessageUtil.showText(e.getMessage(), 2);
            return false;
        }
    }

    /**
     * Writes the Patterns tab's changes into a format.
     * @param patternPage the Patterns tab
     * @param f           the format
     */
    static void applyPattern(TabPageFormatCellsPattern patternPage, CellFormat f) {
        // Leaves the format untouched when the Patterns tab was not changed.
        if (patternPage.hasChanges()) {
            byte code = patternPage.getPatternCode();
            boolean solid = code == 1;
            f.setPatternType(code);
            f.setBackgroundColor(solid ? patternPage.getForegroundCode() : patternPage.getBackgroundCode());
            f.setPatternColor(solid ? patternPage.getBackgroundCode() : patternPage.getForegroundCode());
        }
    }

    /** Writes the changed values into the selection's cells, as one undo step. */
    private void apply() {
        CalcBookView bookView = view.getBookView();
        CalcSheet sheet = view.getActiveSheet();
        CellSelection sel = sheet.getSelection();
        // beginUpdate and endUpdate bracket the merge edit and every range edit, and the view is
        // refreshed once at the end.
        bookView.beginUpdate();
        if (alignmentPage.isMergeCellsChanged()) {
            MergeEdit edit = new MergeEdit(bookView, sheet);
            // Each range is merged or unmerged as the Alignment tab's check box says, all inside
            // one MergeEdit recorded before the format edits.
            for (int i = 0; i < sel.getRangeCount(); i++) {
                if (alignmentPage.isMergeCellsOn()) {
                    sheet.getMergedCells().merge(sel.getRange(i));
                } else {
                    sheet.getMergedCells().unmerge(sel.getRange(i));
                }
            }
            edit.end();
            bookView.addUndoEdit(edit);
        }
        // Read once, outside the cell loops, because it does not depend on the cell.
        boolean diagonal = borderPage.isDiagonalChanged();
        for (int i = 0; i < sel.getRangeCount(); i++) {
            CellData range = sel.getRange(i);
            // Each range gets its own CellRangeEdit, so a selection of three ranges adds three
            // format edits.
            CellRangeEdit edit = new CellRangeEdit(bookView, sheet, range);
            for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
                for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
                    // Empty cells in the range get a cell so they can carry the new style.
                    Cell cell = sheet.getOrCreateCell(r, c);
                    CellFormatTable table = view.getBook().getCellFormatTable();
                    // The cell's current format is cloned and changed, then the table returns an
                    // index for the changed format, which becomes the cell's style index.
                    CellFormat f = (CellFormat) table.getFormat(cell.getStyleIndex()).clone();
                    applyTo(f, range, r, c, diagonal);
                    cell.setStyleIndex(table.getIndex(f));
                    sheet.putCell(r, c, cell);
                }
            }
            edit.end();
            bookView.addUndoEdit(edit);
        }
        bookView.endUpdate();
        bookView.updateView();
    }

    private void applyTo(CellFormat f, CellData range, int r, int c, boolean diagonal) {
        CalcDocument book = view.getBook();
        if (formatPage.hasChanges()) {
            f.setNumberFormatIndex(book.getNumberFormatTable().getIndex(formatPage.getFormatString()));
        }
        if (alignmentPage.isHorizontalChanged()) {
            f.setHorizontal(alignmentPage.getHorizontalValue());
        }
        if (alignmentPage.isVerticalChanged()) {
            f.setVertical(alignmentPage.getVerticalValue());
        }
        if (alignmentPage.isIndentChanged()) {
            f.setIndent(alignmentPage.getIndentValue());
        }
        if (alignmentPage.isOrientationChanged()) {
            f.setRotation(alignmentPage.getOrientationValue());
        }
        if (alignmentPage.isWrapTextChanged()) {
            f.setWrap(alignmentPage.isWrapTextOn());
        }
        FontFormat font = fontPage.getFontFormat();
        if (!font.equals(loadedFont)) {
            f.setFontIndex(book.getFontTable().getIndex(font));
        }
        // Outer sides apply only on the block's edges and inside lines elsewhere: in rows 2 to 4,
        // rows 2 and 3 take their bottom from the inside horizontal line and row 4 from the bottom
        // border, so the two bottom writes never meet in one cell.
        border(f, CellFormat.TOP, TabPageFormatCellsBorder.BORDER_TOP, r == range.getFirstRow());
        border(f, CellFormat.BOTTOM, TabPageFormatCellsBorder.BORDER_BOTTOM, r == range.getLastRow());
        border(f, CellFormat.LEFT, TabPageFormatCellsBorder.BORDER_LEFT, c == range.getFirstColumn());
        border(f, CellFormat.RIGHT, TabPageFormatCellsBorder.BORDER_RIGHT, c == range.getLastColumn());
        border(f, CellFormat.BOTTOM, TabPageFormatCellsBorder.BORDER_INSIDE_H, r < range.getLastRow());
        border(f, CellFormat.RIGHT, TabPageFormatCellsBorder.BORDER_INSIDE_V, c < range.getLastColumn());
        if (diagonal || borderPage.isDirty(TabPageFormatCellsBorder.BORDER_DIAG_UP)
                || borderPage.isDirty(TabPageFormatCellsBorder.BORDER_DIAG_DOWN)) {
            // The up diagonal's style and color are used when it has a style; otherwise those of
            // the down diagonal are written.
            int d = borderPage.getStyleAt(TabPageFormatCellsBorder.BORDER_DIAG_UP) != 0
                    ? TabPageFormatCellsBorder.BORDER_DIAG_UP : TabPageFormatCellsBorder.BORDER_DIAG_DOWN;
            f.setBorder(CellFormat.DIAGONAL, borderPage.getStyleAt(d), borderPage.getColorAt(d));
            f.setDiagonalFlags(borderPage.getDiagonalFlags());
        }
        applyPattern(patternPage, f);
        if (protectionPage.isLockClicked()) {
            f.setLocked(protectionPage.getLockState() == 1);
        }
        if (protectionPage.isHiddenClicked()) {
            f.setHidden(protectionPage.getHiddenState() == 1);
        }
    }

    private void border(CellFormat f, int side, int index, boolean applies) {
        // Only sides marked dirty on the Border tab are written, and a style of 0 stores color 0
        // as well, so a removed border keeps no color.
        if (applies && borderPage.isDirty(index)) {
            byte style = borderPage.getStyleAt(index);
            f.setBorder(side, style, style == 0 ? 0 : borderPage.getColorAt(index));
        }
    }
}
