package com.tf.calc.view.dlg;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcMainBean;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.formula.FormulaUnit;
import com.tf.calc.view.formula.FormulaUnitManager;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.cvcalc.doc.func.FunctionInfo;
import com.tf.cvcalc.doc.func.FunctionRegistry;
import com.tf.cvcalc.view.ButtonEvent;
import com.tf.cvcalc.view.ButtonListener;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * The Function Arguments dialog: one field per argument of a function call in the formula being
 * edited. The fields are written into the formula as they change, the formula's changes come back
 * into the fields, and while the formula editor has the focus the dialog follows its caret to the
 * function call it is in. OK enters the formula into the cell.
 */
public class CaretTracker extends BaseDialog implements DialogController, ButtonListener {
    /** The argument names of every function form; {@link NamedRange} start and end index it. */
    private static final List<String[]> ARGUMENT_NAMES = new ArrayList<>();
    /** Each function's forms in {@link #ARGUMENT_NAMES}, by the function's id. */
    private static final Map<String, NamedRange> ARGUMENT_RANGES = new HashMap<>();
    private static final FunctionRegistry REGISTRY = new FunctionRegistry();
    /** The most fields a function with a repeating argument list gets. */
    private static final int MAX_ARGUMENTS = 30;

    static {
        for (String name : REGISTRY.getFunctionNames(-1)) {
            FunctionInfo f = REGISTRY.findFunction(-1, name);
            NamedRange r = new NamedRange();
            r.name = f.getName();
            r.start = ARGUMENT_NAMES.size();
            ARGUMENT_NAMES.addAll(Arrays.asList(f.getArgumentForms()));
            r.end = ARGUMENT_NAMES.size() - 1;
            r.count = f.getArgumentForms().length;
            ARGUMENT_RANGES.put(f.getId(), r);
        }
    }

    private final CalcSheetView view;
    private final JTextComponent editor;
    private final CaretListener caretListener = new CaretUpdateListener(this);
    private final CaretFocusListener focusListener = new CaretFocusListener(this);
    private final TextChangeKeyListener editorKeyListener = new TextChangeKeyListener(this);
    /** Enter in the formula editor does the dialog's OK and Esc its Cancel. */
    private final DialogKeyListener editorCommandListener = new DialogKeyListener(this);
    private final DocumentChangeListener documentListener = new DocumentChangeListener(this);
    private final List<JTextField> fields = new ArrayList<>();
    private final List<CVTextButton> buttons = new ArrayList<>();
    private final List<FormulaInputHelper> helpers = new ArrayList<>();
    /** The reference bar the dialog collapses to while a reference is picked for a field. */
    private InputButtonDialog bar;
    /** The field that references picked on the sheet go into. */
    private int activeField;
    private final List<JLabel> labels = new ArrayList<>();
    private JLabel nameLabel;
    private JPanel fieldPanel;
    private JLabel resultLabel;
    private FunctionInfo function;
    private int variant;
    private int modifiers;
    /** Where the edited call's name starts in the formula, or -1 before it is found. */
    private int callStart = -1;
    /** The formula text as the dialog last read or wrote it. */
    private String lastFormula;
    private boolean updating;

    /**
     * @param view  the window whose active cell's formula is edited
     * @param modal true for a modal dialog
     */
    public CaretTracker(CalcSheetView view, boolean modal) {
        super(view, modal);
        this.view = view;
        editor = ((CalcMainBean) view.getMainBean()).getFormulaEditor().getTextPane();
        lastFormula = editor.getText();
        editor.addFocusListener(focusListener);
        editor.addKeyListener(editorKeyListener);
        editor.addKeyListener(editorCommandListener);
        editor.getDocument().addDocumentListener(documentListener);
        // Enter is handled by DialogKeyListener in the fields, not by a default button.
        getRootPane().setDefaultButton(null);
        CalcBookView bookView = view.getBookView();
        bookView.getViewport().setReferenceMode(true, view.getBook().getActiveSheetIndex(), view.getBook().getActiveSheetIndex());
        bookView.setDialogController(this);
        bookView.setDialogMode(true);
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/FunctionArgumentsDlg.ui",
            "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
    }

    @Override
    protected void initComponents() {
        nameLabel = (JLabel) getControl("IDC_FUNCARGS_NAME");
        fieldPanel = (JPanel) getControl("IDC_FUNCARGS_FIELDS");
        fieldPanel.setLayout(new GridBagLayout());
        resultLabel = (JLabel) getControl("IDC_FUNCARGS_RESULT");
    }

    @Override
    protected void addListeners() {
        addWindowListener(new CaretTrackerCloseAdapter(this, null));
    }

    /** @return the argument forms of every function, by the function's id */
    static Map<String, NamedRange> getArgumentRanges() {
        return ARGUMENT_RANGES;
    }

    /** @return the argument names of every function form */
    static List<String[]> getArgumentNameLists() {
        return ARGUMENT_NAMES;
    }

    /** @param form the argument form to show: 0 for the first, 1 for the second */
    public void setSelectedVariant(int form) {
        variant = form;
    }

    /**
     * Shows a function's arguments, filled from its call in the formula, and puts the caret into one.
     * @param info     the function
     * @param argIndex the argument that gets the focus
     * @param unused   not used (callers pass null)
     */
    public void initFunction(FunctionInfo info, int argIndex, Object unused) {
        showFunction(info, -1);
        fields.get(Math.min(argIndex, fields.size() - 1)).requestFocusInWindow();
    }

    /** @return the window the dialog belongs to */
    CalcSheetView getView() {
        return view;
    }

    /**
     * Shows a function's fields, filled from a call in the formula.
     * @param info  the function
     * @param start where its call starts in the formula, or -1 for its first call
     */
    private void showFunction(FunctionInfo info, int start) {
        function = info;
        callStart = start;
        nameLabel.setText(info.getDisplayName());
        fieldPanel.removeAll();
        fields.clear();
        labels.clear();
        buttons.clear();
        releaseHelpers();
        int count = formNames().length;
        if (info.getVarArgType() < 0) {
            count -= info.getVarArgType();
        }
        for (int i = 0; i < count; i++) {
            addField();
        }
        syncFromEditor();
        showResult();
        if (isShowing()) {
            pack();
        }
    }

    private String[] formNames() {
        NamedRange r = ARGUMENT_RANGES.get(function.getId());
        return ARGUMENT_NAMES.get(Math.min(r.start + variant, r.end));
    }

    /** Adds the field of the next argument, named as its place in the argument list says. */
    private void addField() {
        String[] names = formNames();
        int i = fields.size();
        int repeat = -function.getVarArgType();
        String name;
        if (repeat <= 0 || i < names.length - repeat) {
            name = names[Math.min(i, names.length - 1)];
        } else {
            int k = i - (names.length - repeat);
            name = names[names.length - repeat + k % repeat] + (k / repeat + 1);
        }
        JLabel label = new JLabel(name);
        label.setFont(label.getFont().deriveFont(Font.PLAIN));
        CVTextButton button = new CVTextButton();
        JTextField field = button.getTextField();
        field.getDocument().addDocumentListener(documentListener);
        field.addKeyListener(new DialogKeyListener(this));
        field.addKeyListener(new CommandKeyListener(this));
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                pickInto(i);
            }
        });
        button.addButtonListener(this);
        FormulaInputHelper helper = new FormulaInputHelper(view, field, false, false);
        helper.setEnabled(i == activeField);
        helpers.add(helper);
        buttons.add(button);
        GridBagConstraints g = new GridBagConstraints();
        g.gridy = i;
        g.insets = new Insets(2, 3, 2, 3);
        g.anchor = GridBagConstraints.EAST;
        fieldPanel.add(label, g);
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        fieldPanel.add(button, g);
        labels.add(label);
        fields.add(field);
    }

    /**
     * Makes a field the one that references picked on the sheet go into.
     * @param index the field's index
     */
    private void pickInto(int index) {
        activeField = index;
        for (int j = 0; j < helpers.size(); j++) {
            if (j == index) {
                helpers.get(j).attach();
            } else {
                helpers.get(j).setEnabled(false);
            }
        }
    }

    private void releaseHelpers() {
        for (FormulaInputHelper h : helpers) {
            h.detach();
        }
        helpers.clear();
    }

    /**
     * A field's button collapses the dialog to the reference bar; the bar's button puts the picked
     * reference into the field and restores the dialog.
     * @param e the press
     */
    @Override
    public void onButtonAction(ButtonEvent e) {
        if (e.getSource() == bar) {
            finishEditing(this);
            return;
        }
        pickInto(buttons.indexOf(e.getSource()));
        if (bar == null) {
            bar = new InputButtonDialog(view, false, getTitle(), 382, this, false, false);
            bar.addListener(this);
        }
        setVisible(false);
        bar.setButtonText(fields.get(activeField).getText());
        bar.setConfirmed(true);
        bar.showDialog();
        bar.setInputPanel(helpers.get(activeField));
        helpers.get(activeField).setEnabled(false);
    }

    /**
     * Ends picking a reference for the active field: the reference bar's text goes into the field
     * and the dialog comes back.
     * @param t the dialog
     */
    static void finishEditing(CaretTracker t) {
        if (t.bar != null && t.bar.isVisible()) {
            t.bar.releaseInput();
            t.bar.setConfirmed(false);
            t.bar.closeDialog();
            // the bar writes references as a formula, "=A1"; an argument has no "="
            String text = t.bar.getButtonText();
            t.fields.get(t.activeField).setText(text.startsWith("=") ? text.substring(1) : text);
            t.setVisible(true);
            t.pickInto(t.activeField);
        }
    }

    /** The dialog's own sheet stays active while references are picked: nothing to restore. */
    @Override
    public void reset() {
    }

    /** Shows the dialog again after a drag on the sheet picked a reference. */
    @Override
    public void repaintView() {
        setVisible(true);
    }

    /** @param confirmed false when a drag on the sheet starts picking: the dialog steps aside */
    @Override
    public void setModified(boolean confirmed) {
        setVisible(confirmed);
    }

    /** @param sheetIndex the sheet whose tab was clicked; the picked references name it themselves */
    @Override
    public void selectTab(int sheetIndex) {
    }

    /** @return the edited call in the formula text, or null when the text has none */
    private FormulaUnit findCall(String text) {
        FormulaUnit first = null;
        for (FormulaUnit u : FormulaUnitManager.scan(text)) {
            if (u.getDisplayName().equals(function.getName())) {
                if (u.getStart() == callStart) {
                    return u;
                }
                first = first == null ? u : first;
            }
        }
        return first;
    }

    /** Writes the fields into the formula: the edited call's arguments, trailing empty ones left out. */
    private void syncToEditor() {
        String text = editor.getText();
        FormulaUnit call = findCall(text);
        int last = fields.size() - 1;
        while (last >= 0 && fields.get(last).getText().trim().isEmpty()) {
            last--;
        }
        StringBuilder args = new StringBuilder();
        for (int i = 0; i <= last; i++) {
            args.append(i > 0 ? "," : "").append(fields.get(i).getText().trim());
        }
        String head;
        String tail;
        if (call != null) {
            head = text.substring(0, call.getStart());
            tail = text.substring(call.getEnd());
        } else {
            head = text.isEmpty() ? "=" : text;
            tail = "";
        }
        callStart = head.length();
        String call2 = function.getDisplayName() + "(" + args + ")";
        updating = true;
        editor.setText(head + call2 + tail);
        editor.setCaretPosition(head.length() + call2.length() - 1);
        updating = false;
        lastFormula = editor.getText();
        if (function.getVarArgType() < 0 && last == fields.size() - 1 && fields.size() < MAX_ARGUMENTS) {
            addField();
            pack();
        }
    }

    /** Reads the edited call's arguments from the formula into the fields. */
    private void syncFromEditor() {
        String text = editor.getText();
        lastFormula = text;
        FormulaUnit call = findCall(text);
        if (call == null) {
            return;
        }
        callStart = call.getStart();
        List<int[]> args = call.getArguments();
        while (function.getVarArgType() < 0 && fields.size() < Math.min(args.size() + 1, MAX_ARGUMENTS)) {
            addField();
        }
        updating = true;
        for (int i = 0; i < fields.size(); i++) {
            String arg = i < args.size() ? text.substring(args.get(i)[0], args.get(i)[1]).trim() : "";
            if (!arg.equals(fields.get(i).getText())) {
                fields.get(i).setText(arg);
            }
        }
        updating = false;
        if (isShowing()) {
            pack();
        }
    }

    /** Shows the value the formula would get. */
    private void showResult() {
        String text = editor.getText();
        String value = "";
        if (text.startsWith("=") && text.length() > 1) {
            value = CalcSheet.formatValue(view.getBook().getFormulaEngine().evaluate(text.substring(1),
                view.getBook().getActiveSheetIndex()));
        }
        resultLabel.setText(getString("IDS_FUNCARGS_RESULT") + " " + value);
    }

    /** The formula or a field changed: brings the other side in line. */
    void documentChanged() {
        if (updating || function == null) {
            return;
        }
        if (editor.getText().equals(lastFormula)) {
            syncToEditor();
        } else {
            syncFromEditor();
        }
        fireTextChanged(this);
    }

    /**
     * Follows the formula editor's caret: shows the function call it is in and marks the argument.
     * @param t the dialog
     */
    static void updateCaret(CaretTracker t) {
        if (t.updating) {
            return;
        }
        String text = t.editor.getText();
        int pos = t.editor.getCaretPosition();
        FormulaUnit inner = null;
        FunctionInfo info = null;
        for (FormulaUnit u : FormulaUnitManager.scan(text)) {
            List<int[]> args = u.getArguments();
            FunctionInfo f = REGISTRY.findFunction(-1, u.getDisplayName());
            if (f != null && args.get(0)[0] <= pos && pos <= args.get(args.size() - 1)[1]) {
                inner = u;
                info = f;
            }
        }
        if (inner == null) {
            return;
        }
        if (info != t.function || inner.getStart() != t.callStart) {
            NamedRange r = ARGUMENT_RANGES.get(info.getId());
            t.variant = r.count > 1 && inner.getArguments().size() > ARGUMENT_NAMES.get(r.start).length ? 1 : 0;
            t.showFunction(info, inner.getStart());
        }
        fireTextChanged(t);
    }

    /** Marks the name of the argument the formula editor's caret is in. */
    private void markArgument() {
        FormulaUnit call = findCall(editor.getText());
        int pos = editor.getCaretPosition();
        for (int i = 0; i < labels.size(); i++) {
            int[] span = call != null && i < call.getArguments().size() ? call.getArguments().get(i) : null;
            boolean current = span != null && span[0] <= pos && pos <= span[1];
            labels.get(i).setFont(labels.get(i).getFont().deriveFont(current ? Font.BOLD : Font.PLAIN));
        }
    }

    /**
     * @param t the dialog
     * @return the listener that follows the formula editor's caret, the same each time
     */
    static CaretListener getCaretListener(CaretTracker t) {
        return t.caretListener;
    }

    /**
     * @param t the dialog
     * @return the formula being edited
     */
    static String getCurrentText(CaretTracker t) {
        return t.editor.getText();
    }

    /**
     * A key changed the formula: marks the argument at the caret and shows the new value. It does
     * not change the function shown, as a half-typed argument may look like a call of another.
     * @param t the dialog
     */
    static void fireTextChanged(CaretTracker t) {
        t.markArgument();
        t.showResult();
    }

    /**
     * @param t         the dialog
     * @param modifiers the modifier keys held with the Enter that confirms the dialog; the formula
     *                  is entered the same way whatever they are
     */
    static void setModifiers(CaretTracker t, int modifiers) {
        t.modifiers = modifiers;
    }

    /** Enters the formula into the cell, unless it does not parse: then says so and stays open. */
    @Override
    protected void onOk() {
        String text = editor.getText();
        if (text.startsWith("=") && text.length() > 1) {
            try {
                view.getBook().getFormulaEngine().parse(text.substring(1), view.getBook().getActiveSheetIndex());
            } catch (FormulaException e) {
                CalcBookView.showFormulaError(this, e);
                return;
            }
        }
        closeDialog();
        view.getBookView().commitEdit();
    }

    /** Drops the formula being edited and closes. */
    @Override
    protected void onCancel() {
        closeDialog();
        view.getBookView().restoreStatus();
    }

    /** Stops following the formula editor and closes. */
    void closeDialog() {
        releaseHelpers();
        if (bar != null) {
            bar.dispose();
        }
        CalcBookView bookView = view.getBookView();
        bookView.setDialogMode(false);
        bookView.setDialogController(null);
        bookView.getViewport().setReferenceMode(false, 0, 0);
        editor.removeFocusListener(focusListener);
        editor.removeKeyListener(editorKeyListener);
        editor.removeKeyListener(editorCommandListener);
        editor.removeCaretListener(caretListener);
        editor.getDocument().removeDocumentListener(documentListener);
        setVisible(false);
        dispose();
    }
}
