package com.tf.calc.view.action;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import com.tf.calc.doc.BookXmlObject;
import com.tf.calc.doc.CalcPreferences;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.DataRegionFinder;
import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.PivotDialogController;
import com.tf.calc.view.dlg.PivotDataSortDialog;
import com.tf.calc.view.dlg.PivotMoveDialog;
import com.tf.calc.view.dlg.PivotTableOptionsDialog;
import com.tf.calc.view.dlg.PivotValueFieldDialog;
import com.tf.calc.view.pivot.PivotErrorHandler;
import com.tf.calc.view.dlg.FillAcrossDialog;
import com.tf.calc.view.dlg.FillSeriesDlg;
import com.tf.calc.view.dlg.FormulaUnitsPanel;
import com.tf.calc.view.dlg.GroupDialog;
import com.tf.calc.view.formula.FormulaUnitManager;
import com.tf.calc.view.dlg.PageSetupDialog;
import com.tf.calc.view.dlg.InsertCellsDialog;
import com.tf.calc.view.dlg.InsertFunctionDialog;
import com.tf.calc.view.dlg.ImportWizard;
import com.tf.calc.view.chart.ChartModel;
import com.tf.calc.view.chart.ChartView;
import com.tf.calc.view.chart.ui.dlg.ChartDialogOptions;
import com.tf.calc.view.dlg.ChartDataDialog;
import com.tf.calc.view.dlg.ChartDataLabelDialog;
import com.tf.calc.view.dlg.ChartOptionsDialog;
import com.tf.calc.view.dlg.ChartPropertiesDialog;
import com.tf.calc.view.dlg.ChartSeriesOptionsDialog;
import com.tf.calc.view.dlg.ChartSourceDlg;
import com.tf.calc.view.dlg.FindReplaceDialog;
import com.tf.calc.view.dlg.AutoCorrectInstaller;
import com.tf.calc.view.dlg.FormatCellsDialog;
import com.tf.calc.view.dlg.CalcSheetOwner;
import com.tf.calc.view.dlg.EditFormattingRuleDialog;
import com.tf.calc.view.dlg.MoveOrCopySheetDialog;
import com.tf.calc.view.dlg.OptionDialog;
import com.tf.calc.view.dlg.PasteSpecialDialog;
import com.tf.calc.view.dlg.PropertiesDlg;
import com.tf.calc.view.dlg.SheetProtectionDialog;
import com.tf.calc.view.dlg.CreateNamesDialog;
import com.tf.calc.view.dlg.DefineNameDialog;
import com.tf.calc.view.dlg.ReferenceCheckDialog;
import com.tf.calc.view.dlg.SheetTabColorDialog;
import com.tf.calc.view.dlg.SortDialog;
import com.tf.calc.view.dlg.SortWarningDialog;
import com.tf.calc.view.dlg.TemplatesDialog;
import com.tf.calc.view.dlg.UngroupDialog;
import com.tf.calc.view.dlg.SpellCheckController;
import com.tf.calc.view.dlg.UnhideSheetDlg;
import com.tf.calc.view.undo.OutlineGroupEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.doc.BookSelection;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.FrameManager;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.SwingFileDialog;
import com.tf.cvcalc.doc.CommonMessages;

/**
 * The actions of the menu bar, each run on the active window.
 */
public final class CalcActions {

    /** Edit ▸ Undo. */
    public static final Action UNDO = action("ID_MENU_UNDO", "ctrl Z", v -> {
        v.getBookView().commitEdit();
        if (v.getUndoManager().canUndo()) {
            v.getUndoManager().undo();
        }
        updateState(v);
    });
    /** Edit ▸ Redo. */
    public static final Action REDO = action("ID_MENU_REDO", "ctrl Y", v -> {
        if (v.getUndoManager().canRedo()) {
            v.getUndoManager().redo();
        }
        updateState(v);
    });
    /** Tools ▸ Calculate Now: recalculates the book. */
    public static final Action CALCULATE_NOW = action("ID_MENU_CALCULATE_NOW", "F9", v -> {
        v.getBook().getFormulaEngine().calculate();
        v.getBookView().updateView();
    });
    /** File ▸ New: a new window on a new book with the default number of sheets. */
    public static final Action NEW = action("ID_MENU_NEW", "ctrl N",
            v -> v.getApplication().openWindow(new CalcDocument(CalcPreferences.getDefaultSheetCount())));
    /** Tools ▸ Options…. */
    public static final Action OPTIONS = action("ID_MENU_OPTIONS", null, v -> open(v, new OptionDialog(v, true)));
    /** File ▸ New from Template…. */
    public static final Action NEW_FROM_TEMPLATE = action("ID_MENU_NEW_FROM_TEMPLATE", null, v -> open(v, new TemplatesDialog(v, true)));
    /** File ▸ Properties…. */
    public static final Action PROPERTIES = action("ID_MENU_PROPERTIES", null, v -> open(v, new PropertiesDlg(v, true)));
    /** File ▸ Page Setup…: header and footer, print area and print titles of the active sheet. */
    public static final Action PAGE_SETUP = action("ID_MENU_PAGE_SETUP", null, v -> open(v, new PageSetupDialog(v, true)));
    /** Edit ▸ Move or Copy Sheet…. */
    public static final Action MOVE_OR_COPY_SHEET = action("ID_MENU_MOVE_OR_COPY_SHEET", null,
            v -> open(v, new MoveOrCopySheetDialog(v, true)));
    /** Format ▸ Sheet ▸ Unhide…. */
    public static final Action UNHIDE_SHEET = action("ID_MENU_UNHIDE", null, v -> open(v, new UnhideSheetDlg(v, v.getBook(), true)));
    /** Format ▸ Sheet ▸ Tab Color…. */
    public static final Action SHEET_TAB_COLOR = action("ID_MENU_TAB_COLOR", null, v -> open(v, new SheetTabColorDialog(v)));
    /** Edit ▸ Find…: the Find and Replace dialog in find mode. */
    public static final Action FIND = action("ID_MENU_FIND", "ctrl F", v -> findReplace(v, false));
    /** Edit ▸ Replace…: the Find and Replace dialog in replace mode. */
    public static final Action REPLACE = action("ID_MENU_REPLACE", "ctrl H", v -> findReplace(v, true));
    /** Insert ▸ Name ▸ Define…. */
    public static final Action DEFINE_NAME = action("ID_MENU_DEFINE", "ctrl F3", v -> open(v, new DefineNameDialog(v, true)));
    /** Insert ▸ Name ▸ Create…: names from the labels along the selection's sides. */
    public static final Action CREATE_NAMES = action("ID_MENU_CREATE", "ctrl shift F3", v -> open(v, new CreateNamesDialog(v, true)));
    /** Edit ▸ Go To…: selects a typed reference. */
    public static final Action GO_TO = action("ID_MENU_GO_TO", "ctrl G", v -> open(v, new ReferenceCheckDialog(v, 1)));
    /** Format ▸ Cells…: the Format Cells dialog on the selection. */
    public static final Action FORMAT_CELLS = action("ID_MENU_CELLS", "ctrl 1", v -> {
        v.getBookView().commitEdit();
        open(v, new FormatCellsDialog(v, true));
    });
    /** Format ▸ Conditional Formatting ▸ New Rule…: a rule for the selection. */
    public static final Action NEW_FORMATTING_RULE = action("ID_MENU_NEW_RULE", null, v -> {
        CellSelection sel = v.getActiveSheet().getSelection();
        com.tf.cvcalc.doc.CellRangeList ref = new com.tf.cvcalc.doc.CellRangeList();
        for (int i = 0; i < sel.getRangeCount(); i++) {
            ref.add(sel.getRange(i).clone());
        }
        open(v, new EditFormattingRuleDialog(v, v.getBook().getActiveSheetIndex(), null, ref, false, true));
    });
    /** Format ▸ Conditional Formatting ▸ Manage Rules…. */
    public static final Action MANAGE_FORMATTING_RULES = action("ID_MENU_MANAGE_RULES", null, v -> open(v, new CalcSheetOwner(v, true)));
    /** F4 in a reference field: the reference at the caret turns absolute, then row-absolute, column-absolute, relative. */
    public static final Action REFERENCE_ACTION = new AbstractAction("ReferenceAction") {
        @Override
        public void actionPerformed(ActionEvent e) {
            javax.swing.JTextField f = (javax.swing.JTextField) e.getSource();
            String t = f.getText();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\$?)([A-Za-z]{1,3})(\\$?)(\\d+)").matcher(t);
            while (m.find()) {
                if (m.start() <= f.getCaretPosition() && f.getCaretPosition() <= m.end()) {
                    int state = (m.group(1).isEmpty() ? 0 : 2) + (m.group(3).isEmpty() ? 0 : 1);
                    int next = new int[] {3, 2, 0, 1}[state];
                    String ref = ((next & 2) != 0 ? "$" : "") + m.group(2) + ((next & 1) != 0 ? "$" : "") + m.group(4);
                    f.setText(t.substring(0, m.start()) + ref + t.substring(m.end()));
                    f.setCaretPosition(m.start() + ref.length());
                    return;
                }
            }
        }
    };
    static {
        REFERENCE_ACTION.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F4"));
    }
    /** Format ▸ Sheet ▸ Hide. */
    public static final Action HIDE_SHEET = action("ID_MENU_HIDE", null, v -> v.getBookView().hideSelectedSheets());
    /** Tools ▸ Protection ▸ Protect Sheet…. */
    public static final Action PROTECT_SHEET = action("ID_MENU_PROTECT_SHEET", null, v -> open(v, new SheetProtectionDialog(v, true)));
    /** Data ▸ Sort…: a single cell grows to its data region; a block inside a larger one asks first. */
    public static final Action SORT = action("ID_MENU_SORT", null, CalcActions::sort);

    /** Edit ▸ Copy: the selected block goes into the copy buffer that Paste Special pastes from. */
    public static final Action COPY = action("ID_MENU_COPY", "ctrl C", v -> CalcViewActions.cellSelection.prepare(v));
    /** Edit ▸ Paste Special…. */
    public static final Action PASTE_SPECIAL = action("ID_MENU_PASTE_SPECIAL", null, v -> open(v, new PasteSpecialDialog(v)));
    /** Edit ▸ Fill ▸ Series…. */
    public static final Action FILL_SERIES = action("ID_MENU_SERIES", null,
            v -> open(v, new FillSeriesDlg(v, v.getActiveSheet(), true)));
    /** Edit ▸ Fill ▸ Across Worksheets…, enabled with two or more sheets grouped. */
    public static final Action FILL_ACROSS = action("ID_MENU_ACROSS_WORKSHEETS", null, v -> open(v, new FillAcrossDialog(v)));

    /** Data ▸ Group and Outline ▸ Group…. */
    public static final Action OUTLINE_GROUP = action("ID_MENU_GROUP_DIALOG", null, v -> open(v, new GroupDialog(v, true)));
    /** Data ▸ Group and Outline ▸ Ungroup…. */
    public static final Action OUTLINE_UNGROUP = action("ID_MENU_UNGROUP_DIALOG", null, v -> open(v, new UngroupDialog(v, true)));
    /** Data ▸ Group and Outline ▸ Settings…. */
    public static final Action OUTLINE_SETTINGS = action("ID_MENU_SETTINGS", null, v -> open(v, new InsertCellsDialog(v, true)));
    /**
     * The Create button of the outline settings: groups the rows and columns that summary formulas
     * of the active sheet add up, as one undo step.
     */
    public static final Action insertCellsAction = action("ID_MENU_AUTO_OUTLINE", null, v -> {
        BookXmlObject xml = v.getBook().getXmlObject();
        CellData[][] found = {xml.findSummaryRanges(v.getBookView().getActiveSheet(), true),
            xml.findSummaryRanges(v.getBookView().getActiveSheet(), false)};
        if (found[0].length + found[1].length == 0) {
            MessageUtil.showMessage("ID_MSG_CANNOT_CREATE_OUTLINE", JOptionPane.WARNING_MESSAGE);
            return;
        }
        v.getBookView().beginUpdate();
        for (int i = 0; i < 2; i++) {
            xml.group(new BookSelection(found[i]), i == 0);
            v.getBookView().addUndoEdit(new OutlineGroupEdit(v.getBook(), found[i], i == 0));
        }
        v.getBookView().endUpdate();
        v.propertyChange(new CalcPropertyChangeEvent(v, "outlineChanged", null, Boolean.TRUE));
    });
    /** Insert ▸ Function…: Insert Function on the active cell's edit. */
    public static final Action INSERT_FUNCTION = action("ID_MENU_FUNCTION", "shift F3", v -> open(v, new InsertFunctionDialog(v)));
    /** Insert ▸ Formula Structure…: the function calls of the active cell's formula, one row each. */
    public static final Action FORMULA_STRUCTURE = action("ID_MENU_FORMULA_STRUCTURE", null, CalcActions::formulaStructure);
    /** Insert ▸ Chart: a column chart of the selected block. */
    public static final Action INSERT_CHART = action("ID_MENU_CHART", null, v -> ChartView.insert(v.getBookView()));
    /** Chart menu ▸ Data…. */
    public static final Action CHART_DATA = action("ID_MENU_DATA_DIALOG", null, v -> chart(v, m -> new ChartDataDialog(m)));
    /** Chart menu ▸ Data Labels…. */
    public static final Action CHART_DATA_LABELS = action("ID_MENU_DATA_LABELS", null,
            v -> chart(v, m -> new ChartDataLabelDialog(v, m, m.copy(), new ChartDialogOptions())));
    /** Chart menu ▸ Options…. */
    public static final Action CHART_OPTIONS = action("ID_MENU_OPTIONS", null,
            v -> chart(v, m -> new ChartOptionsDialog(v, m, m.copy(), new ChartDialogOptions())));
    /** Chart menu ▸ Properties…. */
    public static final Action CHART_PROPERTIES = action("ID_MENU_PROPERTIES", null, v -> chart(v, m -> new ChartPropertiesDialog(m)));
    /** Chart menu ▸ Series…. */
    public static final Action CHART_SERIES_OPTIONS = action("ID_MENU_SERIES", null,
            v -> chart(v, m -> new ChartSeriesOptionsDialog(v, m, m.copy(), new ChartDialogOptions())));
    /** Chart menu ▸ Source Data…. */
    public static final Action CHART_SOURCE_DATA = action("ID_MENU_SOURCE_DATA", null,
            v -> chart(v, m -> new ChartSourceDlg(v, m, m.copy(), new ChartDialogOptions())));

    /** Data ▸ Import External Data ▸ Import Text File…: a file chooser, then the text import wizard. */
    public static final Action IMPORT_TEXT_FILE = action("ID_MENU_IMPORT_TEXT_FILE", null, v -> {
        SwingFileDialog chooser = (SwingFileDialog) FileDialogFactory.createFileDialog(v,
                CommonMessages.getString("ID_MENU_STRING_OPEN"), 0, 1);
        chooser.setFileFilters(OpenAction.getFileFilters(v).toArray(), 1);
        chooser.setVisible(true);
        if (chooser.getResult() == 0) {
            try {
                open(v, new ImportWizard(v, chooser.getSelectedFile().getPath()));
            } catch (java.io.IOException e) {
                com.tf.calc.view.util.MessageUtil.showText(e.getMessage(), javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
    });

    /** Tools ▸ Spelling…: checks the text cells of the book, or of the selection. */
    public static final Action SPELLING = action("ID_MENU_SPELLING", "F7", v -> {
        v.getBookView().commitEdit();
        new SpellCheckController(v).showProgressDialog();
    });
    /** Tools ▸ AutoCorrect Options…. */
    public static final Action AUTOCORRECT_OPTIONS = action("ID_MENU_AUTOCORRECT_OPTIONS", null,
            v -> new AutoCorrectInstaller(v).install());
    /** Data ▸ PivotTable…: the wizard on the active sheet, non-modal so the source is picked on the sheet. */
    public static final Action PIVOT_TABLE = action("ID_MENU_PIVOTTABLE_DIALOG", null, v -> open(v,
            new com.tf.calc.view.dlg.PivotTableWizardDialog(v, v.getBook().getActiveSheetIndex(), false)));
    /** Data ▸ Refresh Data: refreshes the pivot table at the active cell. */
    public static final Action PIVOT_REFRESH = PivotRefreshAction.INSTANCE;
    /** View ▸ PivotTable Field List: shows the field list of the pivot table at the active cell. */
    public static final Action PIVOT_FIELD_LIST = action("ID_MENU_PIVOTTABLE_FIELD_LIST", null,
            v -> com.tf.calc.view.dlg.InputDialog.showFieldList(v, true));
    /** View ▸ PivotTable Toolbar. */
    public static final Action PIVOT_TOOLBAR = action("ID_MENU_PIVOTTABLE_TOOLBAR", null, v -> PivotCommands.showToolbar(v, true));
    /** PivotTable ▸ Table Options...: the name and options of the pivot table at the active cell. */
    public static final Action PIVOT_OPTIONS = action("ID_MENU_TABLE_OPTIONS", null,
            v -> pivot(v, c -> open(v, new PivotTableOptionsDialog(v, c))));
    /** PivotTable ▸ Value Field Settings...: the data field at the active cell, or the first one. */
    public static final Action PIVOT_VALUE_FIELD = action("ID_POPUP_ITEM_PIVOT_VALUE_FIELD_SETTINGS", null, v -> pivot(v, c -> {
        if (!c.getFieldContainer().getDataFields().isEmpty()) {
            open(v, new PivotValueFieldDialog(v, c.getFieldContainer(), PivotCommands.dataFieldAt(PivotCommands.locate(v)), true));
        }
    }));
    /** PivotTable ▸ Sort...: by the data at the active cell, or the items of its axis. */
    public static final Action PIVOT_SORT = action("ID_MENU_SORT", null, v -> pivot(v, c -> {
        PivotDialogController loc = PivotCommands.locate(v);
        byte mode = (byte) (loc.getLocationType() == 0 ? 3 : loc.getAxis() == PivotFieldContainer.COLUMN ? 2 : 1);
        try {
            open(v, new PivotDataSortDialog(v, c.getFieldContainer(), Math.max(loc.getRowItemIndex(), 0),
                    Math.max(loc.getColumnItemIndex(), 0), mode));
        } catch (PivotException e) {
            PivotErrorHandler.handleError(v.getBookView(), c, e);
        }
    }));
    /** PivotTable ▸ Show Detail: the details of the field or item at the active cell. */
    public static final Action PIVOT_SHOW_DETAIL = action("ID_MENU_SHOW_DETAIL", null, v -> pivot(v, c -> {
        if (!PivotCommands.showDetail(v, false)) {
            MessageUtil.showMessage("ID_MSG_PIVOT_SELECT_FIELD", JOptionPane.WARNING_MESSAGE);
        }
    }));
    /** PivotTable ▸ Show Report Filter Pages...: one sheet per item of a page field. */
    public static final Action PIVOT_SHOW_PAGES = action("ID_MENU_SHOW_REPORT_FILTER_PAGES", null, PivotCommands::showPages);
    /** PivotTable ▸ Move PivotTable...: to another cell or a new sheet. */
    public static final Action PIVOT_MOVE = action("ID_MENU_MOVE_PIVOTTABLE", null, v -> pivot(v,
            c -> open(v, new PivotMoveDialog(v, v.getBook().getActiveSheetIndex(), c, false))));

    private CalcActions() {
    }

    /**
     * Runs a pivot command on the pivot table at the active cell, or says that the cell is in none; an open field list
     * then shows the table's fields as the command left them.
     */
    private static void pivot(CalcSheetView view, Consumer<PivotController> run) {
        PivotController c = view.getPivotController();
        if (c == null) {
            MessageUtil.showMessage("ID_MSG_PIVOT_NOT_IN_TABLE", JOptionPane.WARNING_MESSAGE);
        } else {
            run.accept(c);
            com.tf.calc.view.dlg.InputDialog.refreshFieldList(view);
        }
    }

    /**
     * Makes an action that runs on the active window.
     * @param nameId the menu text's key in {@link CalcStrings}
     * @param key    the accelerator, as {@link KeyStroke#getKeyStroke(String)} reads it, or null
     * @param run    what it does
     * @return the action
     */
    static Action action(String nameId, String key, Consumer<CalcSheetView> run) {
        Action a = new AbstractAction(CalcStrings.getString(nameId)) {
            @Override
            public void actionPerformed(ActionEvent e) {
                CalcSheetView view = (CalcSheetView) FrameManager.getActiveFrame();
                if (view != null) {
                    run.accept(view);
                }
            }
        };
        if (key != null) {
            a.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(key));
        }
        return a;
    }

    /**
     * Shows a dialog of the active window: packed and centred on the window.
     * @param view   the window
     * @param dialog the dialog
     */
    static void open(CalcSheetView view, Window dialog) {
        dialog.pack();
        dialog.setLocationRelativeTo(view);
        dialog.setVisible(true);
    }

    /** Opens a dialog on the selected chart of a window, if one is selected. */
    private static void chart(CalcSheetView view, Function<ChartModel, Window> dialog) {
        ChartView chart = ChartView.getSelected(view.getBookView());
        if (chart != null) {
            open(view, dialog.apply(chart.getModel()));
        }
    }

    /** @return the context menu of a chart */
    public static JPopupMenu createChartMenu() {
        JPopupMenu menu = new JPopupMenu();
        for (Action a : new Action[] {CHART_DATA, CHART_DATA_LABELS, CHART_OPTIONS, CHART_PROPERTIES,
                CHART_SERIES_OPTIONS, CHART_SOURCE_DATA}) {
            menu.add(a);
        }
        return menu;
    }

    /**
     * Shows the window's open Find and Replace dialog in a mode, or opens a new one.
     * @param view    the window
     * @param replace true for replace mode
     */
    private static void findReplace(CalcSheetView view, boolean replace) {
        FindReplaceDialog dialog = null;
        for (Window w : view.getOwnedWindows()) {
            if (w instanceof FindReplaceDialog && w.isShowing()) {
                dialog = (FindReplaceDialog) w;
            }
        }
        if (dialog == null) {
            dialog = new FindReplaceDialog(replace, view, false);
            open(view, dialog);
        }
        if (replace) {
            dialog.showReplaceMode();
        } else {
            dialog.showFindMode();
        }
    }

    /**
     * Brings the enabled state of the actions up to date with a window.
     * @param view the window
     */
    public static void updateState(CalcSheetView view) {
        UNDO.setEnabled(view.getUndoManager().canUndo());
        REDO.setEnabled(view.getUndoManager().canRedo());
    }

    private static void sort(CalcSheetView view) {
        CalcSheet sheet = view.getActiveSheet();
        CellSelection selection = sheet.getSelection();
        CellData range = selection.getCurrentRange();
        DataRegionFinder finder = new DataRegionFinder();
        finder.setSheet(sheet);
        CellData region = finder.findRegion(selection);
        if (region != null && !region.equals(range) && selection.getRangeCount() == 1) {
            byte choice = SortWarningDialog.EXPAND;
            if (!range.isSingleCell()) {
                SortWarningDialog warning = new SortWarningDialog(view, true);
                open(view, warning);
                choice = warning.getChoice();
            }
            if (choice == SortWarningDialog.NONE) {
                return;
            }
            if (choice == SortWarningDialog.EXPAND) {
                selection.setRange(region, region.getFirstRow(), region.getFirstColumn());
                view.getBookView().updateView();
            }
        }
        open(view, new SortDialog(view, true));
    }

    /**
     * Opens the formula structure window on the active cell's formula, or says that it holds no function.
     * @param view the window
     */
    private static void formulaStructure(CalcSheetView view) {
        view.getBookView().commitEdit();
        CellSelection sel = view.getActiveSheet().getSelection();
        com.tf.calc.doc.Cell cell = view.getActiveSheet().getCell(sel.getActiveRow(), sel.getActiveColumn());
        String formula = cell == null || cell.getFormula() == null ? "" : cell.getFormula();
        if (FormulaUnitManager.scan(formula).isEmpty()) {
            MessageUtil.showMessage("ID_MSG_NO_FUNCTION_IN_CELL", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        FormulaUnitManager manager = new FormulaUnitManager(view.getBook(), view.getBook().getActiveSheetIndex(), formula);
        javax.swing.JDialog window = new javax.swing.JDialog(view, CalcStrings.getString("ID_FORMULA_STRUCTURE_TITLE") + ": =" + formula, false);
        window.add(new javax.swing.JScrollPane(new FormulaUnitsPanel(manager, e -> window.repaint())));
        manager.setFormula(formula);
        open(view, window);
    }

    private static JMenu menu(String nameId, Object... items) {
        JMenu menu = new JMenu(CalcStrings.getString(nameId));
        for (Object item : items) {
            if (item == null) {
                menu.addSeparator();
            } else if (item instanceof JMenu) {
                menu.add((JMenu) item);
            } else {
                menu.add((Action) item);
            }
        }
        return menu;
    }

    /** @return the menu bar of a document window */
    public static JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        bar.add(menu("ID_MENU_FILE", NEW, NEW_FROM_TEMPLATE, null, PAGE_SETUP, null, PROPERTIES));
        JMenu fill = menu("ID_MENU_FILL", FILL_SERIES, FILL_ACROSS);
        fill.addChangeListener(e -> FILL_ACROSS.setEnabled(FrameManager.getActiveFrame() != null
                && FrameManager.getActiveFrame().getBook().isGroupSelected()));
        bar.add(menu("ID_MENU_EDIT", UNDO, REDO, null, FIND, REPLACE, GO_TO, null, COPY, PASTE_SPECIAL, null, fill, null, MOVE_OR_COPY_SHEET));
        bar.add(menu("ID_MENU_VIEW", PIVOT_FIELD_LIST, PIVOT_TOOLBAR));
        bar.add(menu("ID_MENU_INSERT", INSERT_CHART, menu("ID_MENU_NAME", DEFINE_NAME, CREATE_NAMES), null, INSERT_FUNCTION, FORMULA_STRUCTURE));
        bar.add(menu("ID_MENU_FORMAT", FORMAT_CELLS, menu("ID_MENU_CONDITIONAL_FORMATTING", NEW_FORMATTING_RULE, MANAGE_FORMATTING_RULES),
                menu("ID_MENU_SHEET", HIDE_SHEET, UNHIDE_SHEET, SHEET_TAB_COLOR)));
        bar.add(menu("ID_MENU_TOOLS", SPELLING, AUTOCORRECT_OPTIONS, null, CALCULATE_NOW, null, menu("ID_MENU_PROTECTION", PROTECT_SHEET), null, OPTIONS));
        bar.add(menu("ID_MENU_DATA", SORT, null,
                menu("ID_MENU_GROUP_AND_OUTLINE", OUTLINE_GROUP, OUTLINE_UNGROUP, null, OUTLINE_SETTINGS),
                menu("ID_MENU_IMPORT_EXTERNAL_DATA", IMPORT_TEXT_FILE), null, PIVOT_TABLE, PIVOT_REFRESH,
                menu("ID_MENU_PIVOTTABLE_TOOLS", PIVOT_OPTIONS, PIVOT_VALUE_FIELD, PIVOT_SORT, PIVOT_SHOW_DETAIL, null,
                        PIVOT_SHOW_PAGES, PIVOT_MOVE)));
        return bar;
    }
}
