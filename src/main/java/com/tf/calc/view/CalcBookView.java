package com.tf.calc.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.view.dlg.CaretTracker;
import com.tf.calc.view.dlg.DialogController;
import com.tf.calc.view.undo.CellRangeEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.ActiveCell;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.IndexRange;
import com.tf.cvcalc.doc.Outline;
import com.tf.cvcalc.doc.OutlineRange;
import com.tf.cvcalc.doc.formula.FormulaEngine;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ViewSync;
import com.tf.cvcalc.view.ViewUtil;
import com.tf.common.control.ColorPalette;
import com.tf.cvcalc.doc.CellReference;
import com.tf.xcom.autocorrect.AutoCorrect;

/**
 * Shows the active sheet of a book: column and row headers, the cells, the selection and the sheet
 * tabs. The mouse and the keys select; typing edits the active cell and Enter commits.
 */
public class CalcBookView extends BookView {
    /** The number of rows the grid shows. */
    static final int VIEW_ROWS = 1000;
    /** The number of columns the grid shows. */
    static final int VIEW_COLUMNS = 100;
    private static final int HEADER_WIDTH = 40;
    private static final Color GRID_COLOR = new Color(0xD0D7E5);
    private static final Color HEADER_COLOR = new Color(0xE8ECF3);
    private static final Color SELECTION_COLOR = new Color(0x33, 0x66, 0xCC, 0x30);
    /** The width of one outline level in the gutter beside the headers. */
    private static final int OUTLINE_STEP = 14;

    private final CalcSheetView sheetView;
    private final CalcDocument book;
    private final Grid grid = new Grid();
    private final TabBar tabBar = new TabBar();
    private final Header rowHeader = new Header(false);
    private final Header columnHeader = new Header(true);
    private final JTextField editor = new JTextField();
    private final CalcViewController controller = new CalcViewController(this);
    private final UndoableEditSupport undoSupport = new UndoableEditSupport(this);
    private final Deque<CompoundEdit> updates = new ArrayDeque<>();
    private final java.util.Properties properties = new java.util.Properties();
    private final AutoSaveController autoSaveController = new AutoSaveController(this);
    private int editRow = -1;
    private int editColumn = -1;
    private final ViewportController viewport = new ViewportController();
    private boolean dialogMode;
    private DialogController dialogController;
    private CellSelection referenceSelection;
    private boolean collapsedByDrag;
    private int pickRow;
    private int pickColumn;
    private final List<SelectionHighlight> overlay = new ArrayList<>();
    private final ActiveCellListener activeCellListener = new ActiveCellListener();
    private final SheetGridView pane = new SheetGridView(this);
    private final DropMarker dropMarker = new DropMarker();

    /**
     * @param sheetView the window
     * @param book      the book to show
     */
    public CalcBookView(CalcSheetView sheetView, CalcDocument book) {
        super(new BorderLayout());
        this.sheetView = sheetView;
        this.book = book;
        JScrollPane scroll = new JScrollPane();
        scroll.setViewport(pane);
        scroll.setViewportView(grid);
        scroll.setColumnHeaderView(columnHeader);
        undoSupport.addUndoableEditListener(e -> addUndoEdit(e.getEdit()));
        scroll.setRowHeaderView(rowHeader);
        scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, new OutlineCorner());
        scroll.getVerticalScrollBar().setUnitIncrement(CalcSheet.DEFAULT_ROW_HEIGHT);
        scroll.getHorizontalScrollBar().setUnitIncrement(CalcSheet.DEFAULT_COLUMN_WIDTH);
        add(scroll, BorderLayout.CENTER);
        add(tabBar, BorderLayout.SOUTH);
        grid.setLayout(null);
        editor.setVisible(false);
        grid.add(editor);
        editor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (dialogController instanceof CaretTracker) {
                    // the Function Arguments dialog's own key listener does its OK or Cancel
                    return;
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    e.consume();
                    commitEdit();
                    moveActiveCell(1, 0, false);
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    cancelEdit();
                }
            }
        });
    }

    @Override
    public CalcDocument getDocument() {
        return book;
    }

    /** @return the view's properties, such as "String Path", the file the book came from */
    public java.util.Properties getProperties() {
        return properties;
    }

    /** @return the window of this view */
    public CalcSheetView getSheetView() {
        return sheetView;
    }

    /** @return the sheet shown */
    public CalcSheet getActiveSheet() {
        return book.getActiveSheet();
    }

    /**
     * Shows a sheet's cell: makes the sheet active if it is not and scrolls to the cell.
     * @param ctl        the controller of this view
     * @param sheetIndex the sheet's index
     * @param cell       the cell
     */
    public void showCell(CalcViewController ctl, int sheetIndex, ActiveCell cell) {
        if (sheetIndex != book.getActiveSheetIndex()) {
            setActiveSheet(sheetIndex);
        }
        grid.scrollRectToVisible(grid.cellBounds(cell.getRow(), cell.getColumn()));
        ctl.repaint();
    }

    /**
     * Tells the user that a formula text does not parse.
     * @param parent the window the message belongs to
     * @param e      the error
     */
    public static void showFormulaError(Component parent, FormulaException e) {
        JOptionPane.showMessageDialog(parent, e.getMessage(), CalcStrings.getString("ID_APP_TITLE"), JOptionPane.WARNING_MESSAGE);
    }

    /** @return the view of the sheet shown, with the charts over it */
    public CalcTableView getCurrentView() {
        return new CalcTableView(this);
    }

    /** @return the component the cells are painted on */
    public JComponent getSheetComponent() {
        return grid;
    }

    @Override
    public SheetGridView getActivePane() {
        return pane;
    }

    /** @return the marker of where a dragged pivot field would go */
    public DropMarker getDropMarker() {
        return dropMarker;
    }

    /** @return the indicator of a drag over the sheet: its drop marker */
    public DropMarker getDragIndicator() {
        return dropMarker;
    }

    @Override
    public void updateView() {
        sheetView.firePivotActivation();
        grid.revalidate();
        rowHeader.revalidate();
        columnHeader.revalidate();
        repaint();
        grid.repaint();
        tabBar.repaint();
    }

    // ------------------------------------------------------------------ sheets

    /**
     * Makes a sheet active: its tab alone is selected.
     * @param index the sheet index
     */
    public void setActiveSheet(int index) {
        commitEdit();
        CalcSheet old = getActiveSheet();
        for (int i = 0; i < book.getSheetCount(); i++) {
            book.getSheet(i).setTabSelected(i == index);
        }
        book.setActiveSheetIndex(index);
        if (dialogMode && dialogController != null) {
            dialogController.selectTab(index);
        }
        sheetView.propertyChange(new PropertyChangeEvent(this, "activeSheet", old, getActiveSheet()));
    }

    /** Shows the book's sheets again after sheets were inserted or removed in the model. */
    public void refreshSheets() {
        updateView();
    }

    /** Inserts a sheet after the active one and makes it the active sheet of the view. */
    public void insertSheet() {
        book.insertSheet();
        setActiveSheet(book.getActiveSheetIndex());
    }

    /**
     * Moves the active sheet before another sheet.
     * @param before the index of the sheet it goes before; the sheet count moves it to the end
     */
    public void moveSheet(int before) {
        int from = book.getActiveSheetIndex();
        int to = before > from ? before - 1 : before;
        book.moveSheet(from, to);
        setActiveSheet(to);
    }

    /**
     * Copies the active sheet, with its cells, before another sheet; the copy gets active.
     * @param before the index of the sheet it goes before; the sheet count puts it at the end
     */
    public void copySheet(int before) {
        CalcSheet source = getActiveSheet();
        CalcSheet copy = book.insertSheet(before, book.getCopyName(source.getSheetName()));
        copy.copyFrom(source);
        book.recalc();
        setActiveSheet(before);
    }

    /**
     * Shows a hidden sheet and makes it active.
     * @param index the sheet index
     */
    public void showSheet(int index) {
        book.getSheet(index).setHidden(false);
        setActiveSheet(index);
    }

    /** @return the context that {@link ViewSync#sync} brings in line */
    public ViewSync getContext() {
        return new ViewSync(this);
    }

    /** Hides the selected sheets, as long as one sheet stays shown; the next shown sheet gets active. */
    public void hideSelectedSheets() {
        int shown = 0;
        int selected = 0;
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            shown += s.isHidden() ? 0 : 1;
            selected += !s.isHidden() && s.isTabSelected() ? 1 : 0;
        }
        if (selected >= shown) {
            return;
        }
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            if (s.isTabSelected()) {
                s.setHidden(true);
                s.setTabSelected(false);
            }
        }
        int next = book.getActiveSheetIndex();
        while (book.getSheet(next).isHidden()) {
            next = (next + 1) % book.getSheetCount();
        }
        setActiveSheet(next);
    }

    /** @return the controller that runs commands on this view */
    public CalcViewController getController() {
        return controller;
    }

    /** @return the controller that applies selections made by commands */
    public CalcViewController getSelectionHandler() {
        return controller;
    }

    /** @return the column header */
    public JComponent getHeaderPanel() {
        return columnHeader;
    }

    /** @return where undoable edits are posted, as {@link #addUndoEdit(UndoableEdit)} does */
    public UndoableEditSupport getUndoManager() {
        return undoSupport;
    }

    // ------------------------------------------------------------------ undo

    /**
     * Posts an undoable edit: into the open update bracket, or onto the window's undo manager.
     * @param edit the edit
     */
    public void addUndoEdit(UndoableEdit edit) {
        if (updates.isEmpty()) {
            sheetView.getUndoManager().addEdit(edit);
            sheetView.updateUndoActions();
        } else {
            updates.peek().addEdit(edit);
        }
    }

    /** Opens a bracket: the edits posted until {@link #endUpdate()} undo as one. */
    public void beginUpdate() {
        updates.push(new CompoundEdit());
    }

    /** Closes the bracket and posts its edits as one. */
    public void endUpdate() {
        CompoundEdit edit = updates.pop();
        edit.end();
        addUndoEdit(edit);
    }

    /** Closes the bracket without posting its edits. */
    public void cancelUpdate() {
        updates.pop().end();
    }

    // ------------------------------------------------------------------ editing

    /**
     * Enters a typed text into a cell of the active sheet, as one undo step. A locked cell of a
     * protected sheet refuses it with a message.
     * @param row  the row
     * @param col  the column
     * @param text the typed text
     */
    public void commitInput(int row, int col, String text) {
        CalcSheet sheet = getActiveSheet();
        if (sheet.getProtection().isProtected() && sheet.getFormat(row, col).isLocked()) {
            MessageUtil.showMessage("ID_MSG_PROTECTED_CELL", JOptionPane.WARNING_MESSAGE);
            return;
        }
        CellRangeEdit edit = new CellRangeEdit(this, sheet, new CellData(row, col));
        sheet.setCellInput(row, col, AutoCorrect.getInstance().correct(text));
        edit.end();
        addUndoEdit(edit);
        updateView();
    }

    /**
     * Starts editing the active cell.
     * @param initial the text to start with, or null to edit what the cell holds
     */
    public void startEdit(String initial) {
        CellSelection sel = getActiveSheet().getSelection();
        editRow = sel.getActiveRow();
        editColumn = sel.getActiveColumn();
        editor.setText(initial != null ? initial : getActiveSheet().getInputText(editRow, editColumn));
        editor.setBounds(grid.cellBounds(editRow, editColumn));
        editor.setVisible(true);
        editor.requestFocusInWindow();
    }

    /** Ends editing and enters the text into the cell. */
    public void commitEdit() {
        if (editor.isVisible()) {
            editor.setVisible(false);
            commitInput(editRow, editColumn, editor.getText());
            grid.requestFocusInWindow();
        }
    }

    /** Ends editing and drops the text. */
    public void cancelEdit() {
        editor.setVisible(false);
        grid.requestFocusInWindow();
    }

    /** @return the component the cells are painted on */
    public JComponent getSheetPane() {
        return grid;
    }

    /**
     * Makes a cell's sheet active, selects the cell and scrolls it into view.
     * @param pane the component the cells are painted on
     * @param ref  the cell
     */
    public void showCell(JComponent pane, CellReference ref) {
        if (ref.getSheetIndex() != book.getActiveSheetIndex()) {
            setActiveSheet(ref.getSheetIndex());
        }
        getActiveSheet().getSelection().select(ref.getRow(), ref.getColumn());
        pane.scrollRectToVisible(grid.cellBounds(ref.getRow(), ref.getColumn()));
        updateView();
    }

    /** Gives the keyboard focus to the cells. */
    @Override
    public void requestFocus() {
        grid.requestFocus();
    }

    /** @return the text field cells are edited in */
    public JTextField getEditor() {
        return editor;
    }

    /** @return the text field formulas are typed in: the cell editor */
    public JTextField getFormulaField() {
        return editor;
    }

    /**
     * Sets the text of a formula field, editing the active cell first if it is not being edited.
     * @param field the field, see {@link #getFormulaField()}
     * @param text  the text
     */
    public void setFormulaText(JTextField field, String text) {
        if (!editor.isVisible()) {
            startEdit(text);
        }
        field.setText(text);
    }

    /**
     * Selects a part of the formula field's text.
     * @param start the first character
     * @param end   the character after the last
     */
    public void setFormulaSelection(int start, int end) {
        editor.select(start, end);
    }

    /** @param text the text the active cell's edit gets, editing it first if it is not being edited */
    public void setEditText(String text) {
        setFormulaText(editor, text);
    }

    /** Ends the edit that a formula dialog began, dropping its text. */
    public void restoreStatus() {
        cancelEdit();
    }

    // ------------------------------------------------------------------ selection

    /**
     * Moves the active cell, or with extend grows the current block to it; while a dialog picks,
     * the keys go on from the last pick.
     * @param dRow    rows to move
     * @param dColumn columns to move
     * @param extend  true to extend the current block
     */
    @Override
    public void moveActiveCell(int dRow, int dColumn, boolean extend) {
        CellSelection sel = isPicking() && referenceSelection != null ? referenceSelection : getActiveSheet().getSelection();
        CellData cur = sel.getCurrentRange();
        if (extend) {
            int anchorRow = sel.getActiveRow();
            int anchorCol = sel.getActiveColumn();
            int farRow = cur.getFirstRow() == anchorRow ? cur.getLastRow() : cur.getFirstRow();
            int farCol = cur.getFirstColumn() == anchorCol ? cur.getLastColumn() : cur.getFirstColumn();
            farRow = clamp(farRow + dRow, VIEW_ROWS);
            farCol = clamp(farCol + dColumn, VIEW_COLUMNS);
            cur.set(anchorRow, anchorCol, farRow, farCol);
        } else {
            sel.select(clamp(sel.getActiveRow() + dRow, VIEW_ROWS), clamp(sel.getActiveColumn() + dColumn, VIEW_COLUMNS));
        }
        grid.scrollRectToVisible(grid.cellBounds(sel.getActiveRow(), sel.getActiveColumn()));
        if (isPicking()) {
            firePick(sel.getCurrentRange());
        }
        fireSelection();
    }

    /** Tells the window's listeners that the selection of the active sheet changed. */
    private void fireSelection() {
        activeCellListener.restrict(getActiveSheet().getSelection().getCurrentRange());
        sheetView.propertyChange(new PropertyChangeEvent(this, ViewUtil.SELECTION, null, getActiveSheet().getSelection()));
    }

    // ------------------------------------------------------------------ reference picking

    @Override
    public List<SelectionHighlight> getOverlay() {
        return overlay;
    }

    /** @return the viewport, which holds the reference mode */
    public ViewportController getViewport() {
        return viewport;
    }

    /** @param on true while a dialog picks references on the grid instead of moving the selection */
    public void setDialogMode(boolean on) {
        dialogMode = on;
        if (!on) {
            setReferenceSelection(null);
        }
    }

    /** @param c the dialog that a drag on the grid collapses and restores, or null */
    public void setDialogController(DialogController c) {
        dialogController = c;
    }

    /** @return the range marked as the last picked reference, or null */
    public CellSelection getReferenceSelection() {
        return referenceSelection;
    }

    /** @param sel the range to mark as the picked reference, or null */
    public void setReferenceSelection(CellSelection sel) {
        referenceSelection = sel;
        grid.repaint();
    }

    /** @param mark the mark of the last pick, or null to clear it */
    public void setSelectionMark(CellSelection mark) {
        setReferenceSelection(mark);
    }

    /** @return false: picked single cells are written as plain references */
    public boolean usesReferenceAppender() {
        return false;
    }

    /** @return the reference style of picked references: 0, A1 */
    public int getReferenceStyle() {
        return 0;
    }

    private boolean isPicking() {
        return dialogMode || viewport.isReferenceMode();
    }

    /** Marks a picked block and tells the window's listeners as "formulaSelection". */
    private void firePick(CellData range) {
        CellSelection s = new CellSelection(getActiveSheet());
        s.setRange(range.clone(), range.getFirstRow(), range.getFirstColumn());
        setReferenceSelection(s);
        sheetView.propertyChange(new PropertyChangeEvent(this, "formulaSelection", null, s));
    }

    /** Starts a pick: a shown dialog collapses to its reference bar until the mouse is released. */
    private void startPick(int row, int col) {
        pickRow = row;
        pickColumn = col;
        if (dialogController instanceof Window && ((Window) dialogController).isVisible()) {
            collapsedByDrag = true;
            dialogController.setModified(false);
        }
        firePick(new CellData(row, col));
    }

    /** Ends a pick: a dialog collapsed by the drag comes back. */
    private void endPick() {
        if (collapsedByDrag) {
            collapsedByDrag = false;
            dialogController.repaintView();
        }
    }

    private static int clamp(int v, int max) {
        return Math.max(0, Math.min(max - 1, v));
    }

    // ------------------------------------------------------------------ geometry

    private int columnX(int col) {
        CalcSheet s = getActiveSheet();
        int x = 0;
        for (int c = 0; c < col; c++) {
            x += s.getColumnWidth(c);
        }
        return x;
    }

    private int rowY(int row) {
        CalcSheet s = getActiveSheet();
        int y = 0;
        for (int r = 0; r < row; r++) {
            y += s.getRowHeight(r);
        }
        return y;
    }

    private int columnAt(int x) {
        CalcSheet s = getActiveSheet();
        int c = 0;
        for (int pos = s.getColumnWidth(0); pos <= x && c < VIEW_COLUMNS - 1; pos += s.getColumnWidth(++c)) {
            // walk to the column under x
        }
        return c;
    }

    private int rowAt(int y) {
        CalcSheet s = getActiveSheet();
        int r = 0;
        for (int pos = s.getRowHeight(0); pos <= y && r < VIEW_ROWS - 1; pos += s.getRowHeight(++r)) {
            // walk to the row under y
        }
        return r;
    }

    /**
     * Paints one cell from its format: fill, value text in its number format, font and alignment, borders.
     * @param g    the graphics
     * @param cell the cell's bounds
     * @param row  the row
     * @param col  the column
     */
    protected void paintCell(Graphics g, Rectangle cell, int row, int col) {
        CellPainter.paint(g, cell, getActiveSheet(), row, col);
    }

    /** The component the cells are painted on. */
    private final class Grid extends JComponent {
        Grid() {
            setFocusable(true);
            setBackground(Color.WHITE);
            setOpaque(true);
            MouseAdapter mouse = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (!isPicking()) {
                        // a formula dialog picks into the cell's edit
                        commitEdit();
                        requestFocusInWindow();
                    }
                    overlay.clear();
                    int row = rowAt(e.getY());
                    int col = columnAt(e.getX());
                    CellSelection sel = getActiveSheet().getSelection();
                    if (isPicking()) {
                        startPick(row, col);
                        return;
                    }
                    if (e.isShiftDown()) {
                        sel.getCurrentRange().set(sel.getActiveRow(), sel.getActiveColumn(), row, col);
                    } else if (e.isControlDown()) {
                        sel.addRange(new CellData(row, col));
                    } else {
                        sel.select(row, col);
                    }
                    if (e.getClickCount() == 2 && !com.tf.calc.view.action.PivotCommands.showDetail(sheetView, true)) {
                        startEdit(null);
                    }
                    fireSelection();
                    if (SwingUtilities.isRightMouseButton(e)) {
                        com.tf.calc.view.action.PivotCommands.showContextMenu(sheetView, Grid.this, e.getX(), e.getY());
                    }
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    if (isPicking()) {
                        firePick(new CellData(pickRow, pickColumn, rowAt(e.getY()), columnAt(e.getX())));
                        return;
                    }
                    CellSelection sel = getActiveSheet().getSelection();
                    sel.getCurrentRange().set(sel.getActiveRow(), sel.getActiveColumn(), rowAt(e.getY()), columnAt(e.getX()));
                    fireSelection();
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    endPick();
                }
            };
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
            addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    if (editor.isVisible() && e.getKeyCode() == KeyEvent.VK_ENTER) {
                        commitEdit();
                    }
                    boolean shift = e.isShiftDown();
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_UP: moveActiveCell(-1, 0, shift); break;
                        case KeyEvent.VK_DOWN:
                        case KeyEvent.VK_ENTER: moveActiveCell(1, 0, shift && e.getKeyCode() != KeyEvent.VK_ENTER); break;
                        case KeyEvent.VK_LEFT: moveActiveCell(0, -1, shift); break;
                        case KeyEvent.VK_RIGHT:
                        case KeyEvent.VK_TAB: moveActiveCell(0, 1, shift && e.getKeyCode() != KeyEvent.VK_TAB); break;
                        case KeyEvent.VK_F2: startEdit(null); break;
                        default: return;
                    }
                    e.consume();
                }

                @Override
                public void keyTyped(KeyEvent e) {
                    char c = e.getKeyChar();
                    if (!Character.isISOControl(c) && !e.isControlDown() && !e.isAltDown()) {
                        if (editor.isVisible()) {
                            // typed before the editor took the focus
                            editor.replaceSelection(String.valueOf(c));
                        } else {
                            startEdit(String.valueOf(c));
                        }
                    }
                }
            });
            setFocusTraversalKeysEnabled(false);
        }

        Rectangle cellBounds(int row, int col) {
            CalcSheet s = getActiveSheet();
            return new Rectangle(columnX(col), rowY(row), s.getColumnWidth(col), s.getRowHeight(row));
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(columnX(VIEW_COLUMNS), rowY(VIEW_ROWS));
        }

        @Override
        protected void paintComponent(Graphics g) {
            Rectangle clip = g.getClipBounds();
            g.setColor(Color.WHITE);
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
            CalcSheet sheet = getActiveSheet();
            int r0 = rowAt(clip.y);
            int r1 = rowAt(clip.y + clip.height);
            int c0 = columnAt(clip.x);
            int c1 = columnAt(clip.x + clip.width);
            g.setColor(GRID_COLOR);
            for (int r = r0, y = rowY(r0); r <= r1; y += sheet.getRowHeight(r++)) {
                g.drawLine(clip.x, y + sheet.getRowHeight(r) - 1, clip.x + clip.width, y + sheet.getRowHeight(r) - 1);
            }
            for (int c = c0, x = columnX(c0); c <= c1; x += sheet.getColumnWidth(c++)) {
                g.drawLine(x + sheet.getColumnWidth(c) - 1, clip.y, x + sheet.getColumnWidth(c) - 1, clip.y + clip.height);
            }
            for (int r = r0; r <= r1; r++) {
                for (int c = c0; c <= c1; c++) {
                    Rectangle cell = cellBounds(r, c);
                    CellData merged = sheet.getMergedCells().find(r, c);
                    if (merged != null) {
                        if (r != Math.max(merged.getFirstRow(), r0) || c != Math.max(merged.getFirstColumn(), c0)) {
                            continue;
                        }
                        cell = cellBounds(merged.getFirstRow(), merged.getFirstColumn())
                                .union(cellBounds(merged.getLastRow(), merged.getLastColumn()));
                        g.setColor(Color.WHITE);
                        g.fillRect(cell.x, cell.y, cell.width - 1, cell.height - 1);
                    }
                    Graphics cg = g.create(cell.x, cell.y, cell.width, cell.height);
                    cell.setLocation(0, 0);
                    paintCell(cg, cell, merged != null ? merged.getFirstRow() : r, merged != null ? merged.getFirstColumn() : c);
                    cg.dispose();
                }
            }
            CellSelection sel = sheet.getSelection();
            for (int i = 0; i < sel.getRangeCount(); i++) {
                CellData range = sel.getRange(i);
                Rectangle b = cellBounds(range.getFirstRow(), range.getFirstColumn())
                        .union(cellBounds(range.getLastRow(), range.getLastColumn()));
                g.setColor(SELECTION_COLOR);
                g.fillRect(b.x, b.y, b.width, b.height);
                g.setColor(new Color(0x3366CC));
                g.drawRect(b.x, b.y, b.width - 1, b.height - 1);
            }
            Rectangle a = cellBounds(sel.getActiveRow(), sel.getActiveColumn());
            g.setColor(new Color(0x3366CC));
            g.drawRect(a.x, a.y, a.width - 1, a.height - 1);
            g.drawRect(a.x + 1, a.y + 1, a.width - 3, a.height - 3);
            for (SelectionHighlight h : overlay) {
                h.paint(g, sheet, this::cellBounds);
            }
            dropMarker.paint(g, this::cellBounds);
            if (referenceSelection != null && referenceSelection.getSheetRef() == sheet) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setColor(new Color(0x00A050));
                g2.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {4, 3}, 0));
                for (int i = 0; i < referenceSelection.getRangeCount(); i++) {
                    CellData range = referenceSelection.getRange(i);
                    Rectangle b = cellBounds(range.getFirstRow(), range.getFirstColumn())
                            .union(cellBounds(range.getLastRow(), range.getLastColumn()));
                    g2.drawRect(b.x + 1, b.y + 1, b.width - 3, b.height - 3);
                }
                g2.dispose();
            }
        }
    }

    /** The column or row header. */
    private final class Header extends JComponent {
        private final boolean columns;

        Header(boolean columns) {
            this.columns = columns;
            // a click selects whole columns or rows as a click on the grid selects cells; while a dialog picks, it picks them
            MouseAdapter mouse = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    int i = columns ? columnAt(e.getX()) : rowAt(e.getY());
                    overlay.clear();
                    if (isPicking()) {
                        startPick(columns ? 0 : i, columns ? i : 0);
                        firePick(lines(i, i));
                        return;
                    }
                    commitEdit();
                    grid.requestFocusInWindow();
                    CellSelection sel = getActiveSheet().getSelection();
                    if (e.isShiftDown()) {
                        sel.getCurrentRange().setRange(lines(columns ? sel.getActiveColumn() : sel.getActiveRow(), i));
                    } else if (e.isControlDown()) {
                        sel.addRange(lines(i, i));
                    } else {
                        sel.setRange(lines(i, i), columns ? 0 : i, columns ? i : 0);
                    }
                    fireSelection();
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    int i = columns ? columnAt(e.getX()) : rowAt(e.getY());
                    if (isPicking()) {
                        firePick(lines(columns ? pickColumn : pickRow, i));
                        return;
                    }
                    CellSelection sel = getActiveSheet().getSelection();
                    sel.getCurrentRange().setRange(lines(columns ? sel.getActiveColumn() : sel.getActiveRow(), i));
                    fireSelection();
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    endPick();
                }
            };
            addMouseListener(mouse);
            addMouseMotionListener(mouse);
        }

        /** @return the whole columns or rows from one index to another */
        CellData lines(int from, int to) {
            return columns ? new CellData(0, from, CalcSheet.MAX_ROWS - 1, to) : new CellData(from, 0, to, CalcSheet.MAX_COLUMNS - 1);
        }

        @Override
        public Dimension getPreferredSize() {
            return columns ? new Dimension(columnX(VIEW_COLUMNS), CalcSheet.DEFAULT_ROW_HEIGHT + gutter(false))
                    : new Dimension(HEADER_WIDTH + gutter(true), rowY(VIEW_ROWS));
        }

        @Override
        protected void paintComponent(Graphics g) {
            Rectangle clip = g.getClipBounds();
            g.setColor(HEADER_COLOR);
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
            CalcSheet sheet = getActiveSheet();
            FontMetrics fm = g.getFontMetrics();
            int from = columns ? columnAt(clip.x) : rowAt(clip.y);
            int to = columns ? columnAt(clip.x + clip.width) : rowAt(clip.y + clip.height);
            for (int i = from; i <= to; i++) {
                int gut = gutter(!columns);
                Rectangle b = columns ? new Rectangle(columnX(i), gut, sheet.getColumnWidth(i), getHeight() - gut)
                        : new Rectangle(gut, rowY(i), getWidth() - gut, sheet.getRowHeight(i));
                if (b.width <= 0 || b.height <= 0) {
                    continue;
                }
                String label = columns ? FormulaEngine.columnName(i) : String.valueOf(i + 1);
                g.setColor(Color.GRAY);
                g.drawRect(b.x, b.y, b.width - 1, b.height - 1);
                g.setColor(Color.BLACK);
                g.drawString(label, b.x + (b.width - fm.stringWidth(label)) / 2, b.y + (b.height + fm.getAscent() - fm.getDescent()) / 2);
            }
            paintOutline(g, !columns);
        }
    }

    // ------------------------------------------------------------------ outline

    /**
     * @param rows true for the rows' gutter, false for the columns'
     * @return the gutter's width: one step per outline level and one for the level buttons, 0 without groups
     */
    private int gutter(boolean rows) {
        int max = getActiveSheet().getOutline(rows).getMaxLevel();
        return max == 0 ? 0 : (max + 1) * OUTLINE_STEP;
    }

    /**
     * Paints the outline bars of one axis into its header's gutter: a bracket beside each group,
     * ending in a button at the group's summary row or column (below or above, right or left).
     * @param g    the header's graphics
     * @param rows true for the row header, false for the column header
     */
    private void paintOutline(Graphics g, boolean rows) {
        CalcSheet sheet = getActiveSheet();
        Outline outline = sheet.getOutline(rows);
        boolean after = rows ? sheet.isRowBelow() : sheet.isColumnToRight();
        g.setColor(Color.DARK_GRAY);
        for (IndexRange r : outline.getRanges()) {
            int cross = (((OutlineRange) r).getLevel() - 1) * OUTLINE_STEP + OUTLINE_STEP / 2;
            int from = rows ? rowY(r.getStart() - 1) : columnX(r.getStart() - 1);
            int to = rows ? rowY(r.getEnd()) : columnX(r.getEnd());
            int summary = after ? r.getEnd() : r.getStart() - 2;
            int tick = after ? to - 2 : from + 2;
            outlineLine(g, rows, from + 2, cross, to - 2, cross);
            outlineLine(g, rows, tick, cross, tick, cross + OUTLINE_STEP / 2);
            if (summary >= 0) {
                int size = rows ? sheet.getRowHeight(summary) : sheet.getColumnWidth(summary);
                int mid = (rows ? rowY(summary) : columnX(summary)) + size / 2;
                Rectangle box = rows ? new Rectangle(cross - 4, mid - 4, 8, 8) : new Rectangle(mid - 4, cross - 4, 8, 8);
                g.drawRect(box.x, box.y, box.width, box.height);
                g.drawLine(box.x + 2, box.y + 4, box.x + 6, box.y + 4);
            }
        }
    }

    private static void outlineLine(Graphics g, boolean rows, int along1, int cross1, int along2, int cross2) {
        if (rows) {
            g.drawLine(cross1, along1, cross2, along2);
        } else {
            g.drawLine(along1, cross1, along2, cross2);
        }
    }

    /** The corner above the row header: the outline's level buttons, 1 to the deepest level + 1. */
    private final class OutlineCorner extends JComponent {
        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(HEADER_COLOR);
            g.fillRect(0, 0, getWidth(), getHeight());
            FontMetrics fm = g.getFontMetrics();
            for (int axis = 0; axis < 2; axis++) {
                int levels = getActiveSheet().getOutline(axis == 0).getMaxLevel();
                for (int level = 1; levels > 0 && level <= levels + 1; level++) {
                    int cross = (level - 1) * OUTLINE_STEP + 1;
                    Rectangle box = axis == 0 ? new Rectangle(cross, getHeight() - OUTLINE_STEP, OUTLINE_STEP - 2, OUTLINE_STEP - 2)
                            : new Rectangle(getWidth() - OUTLINE_STEP, cross, OUTLINE_STEP - 2, OUTLINE_STEP - 2);
                    g.setColor(Color.GRAY);
                    g.drawRect(box.x, box.y, box.width, box.height);
                    g.setColor(Color.BLACK);
                    String label = String.valueOf(level);
                    g.drawString(label, box.x + (box.width - fm.stringWidth(label)) / 2 + 1,
                            box.y + (box.height + fm.getAscent() - fm.getDescent()) / 2 + 1);
                }
            }
        }
    }

    /** The sheet tabs: a click activates a sheet, a Ctrl+click adds it to or drops it from the group. */
    private final class TabBar extends JComponent {
        private final List<Rectangle> bounds = new ArrayList<>();

        TabBar() {
            setPreferredSize(new Dimension(100, 24));
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    int index = tabAt(e.getX(), e.getY());
                    if (index < 0 || !SwingUtilities.isLeftMouseButton(e) || !isEnabled()) {
                        return;
                    }
                    if (e.isControlDown()) {
                        CalcSheet s = book.getSheet(index);
                        if (index != book.getActiveSheetIndex()) {
                            s.setTabSelected(!s.isTabSelected());
                        }
                        updateView();
                    } else {
                        setActiveSheet(index);
                    }
                }
            });
        }

        int tabAt(int x, int y) {
            for (int i = 0; i < bounds.size(); i++) {
                if (bounds.get(i) != null && bounds.get(i).contains(x, y)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(HEADER_COLOR);
            g.fillRect(0, 0, getWidth(), getHeight());
            FontMetrics fm = g.getFontMetrics();
            bounds.clear();
            int x = 4;
            for (int i = 0; i < book.getSheetCount(); i++) {
                CalcSheet s = book.getSheet(i);
                if (s.isHidden()) {
                    bounds.add(null);
                    continue;
                }
                int w = fm.stringWidth(s.getSheetName()) + 20;
                Rectangle b = new Rectangle(x, 0, w, getHeight() - 2);
                bounds.add(b);
                g.setColor(s.isTabSelected() ? Color.WHITE : HEADER_COLOR);
                g.fillRect(b.x, b.y, b.width, b.height);
                Color tab = ColorPalette.getColor(s.getTabColor());
                if (tab != null) {
                    g.setColor(tab);
                    g.fillRect(b.x + 1, b.y + b.height - 5, b.width - 1, 5);
                }
                g.setColor(Color.GRAY);
                g.drawRect(b.x, b.y, b.width, b.height);
                g.setColor(Color.BLACK);
                g.drawString(s.getSheetName(), b.x + 10, b.y + (b.height + fm.getAscent() - fm.getDescent()) / 2);
                x += w;
            }
        }
    }

    @Override
    public JComponent getSheetTabBar() {
        return tabBar;
    }

    @Override
    public ActiveCellListener getActiveCellListener() {
        return activeCellListener;
    }

    @Override
    public CalcSheetPane getSheetPane(int index) {
        return new CalcSheetPane(this);
    }

    /**
     * Sets the selection of the active sheet.
     * @param sel the selection, or null to select just the active cell
     */
    public void setSelection(CellSelection sel) {
        CellSelection cur = getActiveSheet().getSelection();
        if (sel == null) {
            cur.select(cur.getActiveRow(), cur.getActiveColumn());
        } else {
            getActiveSheet().setSelection(sel);
        }
        updateView();
    }

    /** @return the auto-save of this view's book */
    public AutoSaveController getAutoSaveController() {
        return autoSaveController;
    }

    /** @return where the active cell is in the pivot tables of the active sheet */
    public PivotDialogController getPivotDialogController() {
        com.tf.calc.ctrl.pivot.PivotController c = sheetView.getPivotController();
        CellSelection s = getActiveSheet().getSelection();
        return new PivotDialogController(c == null ? null : c.getFieldContainer(), s.getActiveRow(), s.getActiveColumn());
    }

    /**
     * Runs a task after the events waiting now.
     * @param task the task
     */
    public void invokeTask(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /** @return false: the view shows no tips over its cells */
    public boolean hasTip() {
        return false;
    }

    /** @return the tip shown over the cells: none */
    public Tip getTip() {
        return null;
    }

    /** A tip shown over the cells. */
    public interface Tip {
        /** @return true while it is shown */
        boolean isVisible();

        /** Hides it. */
        void dismiss();
    }
}
