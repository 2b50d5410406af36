/*
 * Keeps a formula text field in step with the sheet selection. On each formulaSelection event, the
 * selected range is formatted as a reference and written at the caret or over the field's
 * selection. It replaces the reference this helper last inserted, or is added as a new operand
 * joined by '+'. lastRef and lastSheetRef record that inserted text, and any editing key forgets
 * them, so the next selection inserts instead of replacing. A sheet name is written before a
 * reference when forced or when the active sheet differs from the one active at creation, and an
 * activeSheet event moves the trailing reference onto the new sheet. Events change nothing until
 * the helper is enabled through setEnabled(true) or attach(); detach() disables it and removes
 * both listeners.
 */
package com.tf.calc.view.dlg;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextField;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.ReferenceAppender;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.base.BookChangeListener;
import com.tf.cvcalc.doc.AppContext;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.MultiSheetCellData;
import com.tf.cvcalc.doc.ReferenceFormatter;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.formula.FormulaEngine;
import com.tf.cvcalc.doc.formula.FormulaException;
import com.tf.cvcalc.doc.formula.FormulaParser;
import com.tf.cvcalc.doc.util.SheetNameUtil;
import com.tf.cvcalc.view.KeyBindingsManager;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.SelectionActions;
import com.tf.cvcalc.view.SelectionManipulationImpl;
import com.tf.cvcalc.view.CalcApplication;

/**
 * This class implements the common formula input functionality for text
 * fields that take cell references from the sheet selection.
 */
public class FormulaInputHelper
implements BookChangeListener, KeyListener {
    /**
     * Source of the book, its book view and the change events this helper listens to; it must
     * already hold a book at construction, since the constructor reads its active sheet index.
     */
    private ParentFrame view;
    /**
     * Field whose text is rebuilt on each selection event; its caret and selected text decide
     * where the reference is written.
     */
    private JTextField textField;
    // buffer for insert, remove of formula reference
    private StringBuilder buffer;
    // last ref inserted, so we know what to remove
    private String lastRef;
    // last sheet name inserted, so we know what to remove
    private String lastSheetRef;
    // if this is true, the helper responds to selection changes
    private boolean enabled;
    // keep a flag for detach/attach checking
    private boolean detached;
    // if this is true, inserted refs are absolute
    private boolean absoluteRefs;
    // set to false for simple text fields. true by default
    private boolean prefixEquals;
    // Is this helper forced to display the sheet name before each ref?
    private boolean forceSheetName;
    // Index of the sheet active at creation. Used to find cross sheet references.
    private int creationSheetIndex;

    /** Single text field constructor. */
    public FormulaInputHelper(ParentFrame view, JTextField tf, boolean absoluteRefs) {
        // Delegates with prefixEquals true, so an empty field gets a leading '=' before the first
        // inserted reference.
        this(view, tf, absoluteRefs, true);
    }
    /** Single text field constructor. */
    public FormulaInputHelper(ParentFrame view, JTextField tf,
    boolean absoluteRefs, boolean prefixEquals) {
        this.view = view;
        this.textField = tf;
        this.buffer = new StringBuilder();
        this.absoluteRefs = absoluteRefs;
        this.prefixEquals = prefixEquals;
        // Listeners are added here while enabled is still false, so no event changes the field
        // until setEnabled(true) or attach() is called.
        registerListeners();
        installKeyBindings();
        // Recorded once; while the active sheet stays at this index, references are written
        // without a sheet name unless forceSheetName is set.
        creationSheetIndex = view.getBook().getActiveSheetIndex();
    }
    /**
     * When true, appendRef writes a sheet-name prefix before every reference, even on the creation
     * sheet.
     */
    public void setForceSheetName(boolean b) {
        forceSheetName = b;
    }

    /**
     * Install the selection key bindings.
     */
    private void installKeyBindings() {
        // A selection manipulation over the book view is stored on the field as a client property
        // under this key.
        SelectionManipulationImpl topManipulation =
            new SelectionManipulationImpl(view.getBookView());
        textField.putClientProperty("SelectionManipulationImpl", topManipulation);

        // getInputMap() with no argument returns the field's focused map, so these bindings act
        // only while the field has focus.
        InputMap inputMap = textField.getInputMap();

        KeyBindingsManager keyBindingsManager;

        keyBindingsManager = ((CalcApplication)AppContext.getInstance()).getKeyBindingsManager();

        // When the key bindings manager is inactive, no selection keys are installed and the field
        // keeps its existing bindings.
        if (keyBindingsManager.isActive()) {
            // Each call installs, under the selection action's Name value, the binding the manager
            // holds for that action.
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.MOVE_UP.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.MOVE_DOWN.getValue("Name"));

            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.MOVE_LEFT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.MOVE_RIGHT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_UP.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_DOWN.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_LEFT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_RIGHT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.PAGE_UP.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.PAGE_DOWN.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.PAGE_LEFT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.PAGE_RIGHT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_PAGE_UP.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_PAGE_DOWN.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_PAGE_LEFT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_PAGE_RIGHT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.JUMP_UP.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.JUMP_DOWN.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.JUMP_LEFT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.JUMP_RIGHT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_JUMP_UP.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_JUMP_DOWN.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_JUMP_LEFT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_JUMP_RIGHT.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.MOVE_HOME.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.EXTEND_HOME.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.MOVE_TO_START.getValue("Name"));
            keyBindingsManager.installBinding(inputMap, (String)SelectionActions.MOVE_TO_END.getValue("Name"));

            // Input map entries only name an action; this map links each of the same names to its
            // SelectionActions instance, so a name left out here would find no action when its key
            // is pressed.
            ActionMap actionMap = textField.getActionMap();

            actionMap.put(SelectionActions.MOVE_UP.getValue("Name"), SelectionActions.MOVE_UP);
            actionMap.put(SelectionActions.MOVE_LEFT.getValue("Name"), SelectionActions.MOVE_LEFT);

            actionMap.put(SelectionActions.MOVE_DOWN.getValue("Name"), SelectionActions.MOVE_DOWN);
            actionMap.put(SelectionActions.MOVE_RIGHT.getValue("Name"), SelectionActions.MOVE_RIGHT);
            actionMap.put(SelectionActions.EXTEND_UP.getValue("Name"), SelectionActions.EXTEND_UP);
            actionMap.put(SelectionActions.EXTEND_DOWN.getValue("Name"), SelectionActions.EXTEND_DOWN);
            actionMap.put(SelectionActions.EXTEND_LEFT.getValue("Name"), SelectionActions.EXTEND_LEFT);
            actionMap.put(SelectionActions.EXTEND_RIGHT.getValue("Name"), SelectionActions.EXTEND_RIGHT);
            actionMap.put(SelectionActions.PAGE_UP.getValue("Name"), SelectionActions.PAGE_UP);
            actionMap.put(SelectionActions.PAGE_DOWN.getValue("Name"), SelectionActions.PAGE_DOWN);
            actionMap.put(SelectionActions.PAGE_LEFT.getValue("Name"), SelectionActions.PAGE_LEFT);
            actionMap.put(SelectionActions.PAGE_RIGHT.getValue("Name"), SelectionActions.PAGE_RIGHT);
            actionMap.put(SelectionActions.EXTEND_PAGE_UP.getValue("Name"), SelectionActions.EXTEND_PAGE_UP);
            actionMap.put(SelectionActions.EXTEND_PAGE_DOWN.getValue("Name"), SelectionActions.EXTEND_PAGE_DOWN);
            actionMap.put(SelectionActions.EXTEND_PAGE_LEFT.getValue("Name"), SelectionActions.EXTEND_PAGE_LEFT);
            actionMap.put(SelectionActions.EXTEND_PAGE_RIGHT.getValue("Name"), SelectionActions.EXTEND_PAGE_RIGHT);
            actionMap.put(SelectionActions.JUMP_UP.getValue("Name"), SelectionActions.JUMP_UP);
            actionMap.put(SelectionActions.JUMP_DOWN.getValue("Name"), SelectionActions.JUMP_DOWN);
            actionMap.put(SelectionActions.JUMP_LEFT.getValue("Name"), SelectionActions.JUMP_LEFT);
            actionMap.put(SelectionActions.JUMP_RIGHT.getValue("Name"), SelectionActions.JUMP_RIGHT);
            actionMap.put(SelectionActions.EXTEND_JUMP_UP.getValue("Name"), SelectionActions.EXTEND_JUMP_UP);
            actionMap.put(SelectionActions.EXTEND_JUMP_DOWN.getValue("Name"), SelectionActions.EXTEND_JUMP_DOWN);
            actionMap.put(SelectionActions.EXTEND_JUMP_LEFT.getValue("Name"), SelectionActions.EXTEND_JUMP_LEFT);
            actionMap.put(SelectionActions.EXTEND_JUMP_RIGHT.getValue("Name"), SelectionActions.EXTEND_JUMP_RIGHT);
            actionMap.put(SelectionActions.MOVE_HOME.getValue("Name"), SelectionActions.MOVE_HOME);
            actionMap.put(SelectionActions.EXTEND_HOME.getValue("Name"), SelectionActions.EXTEND_HOME);
            actionMap.put(SelectionActions.MOVE_TO_START.getValue("Name"), SelectionActions.MOVE_TO_START);
            actionMap.put(SelectionActions.MOVE_TO_END.getValue("Name"), SelectionActions.MOVE_TO_END);
        }
    }
    
    /** Initialize the component. */
    private void registerListeners() {
        // The helper hears book changes through the view and key presses on the field; detach()
        // removes both.
        view.addListener(this);
        textField.addKeyListener(this);
    }
    
    private void clearBuffer() {
        // The shared buffer is emptied at the start of each event so text from the previous
        // rewrite never leaks into the next one.
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
    }
    
    /** Set the formula to display. */
    public void setFormula(String f, int tab) {
        // The field shows f even when parsing fails below; only the remembered reference depends
        // on the parse.
        textField.setText(f);
        FormulaEngine engine = view.getBook().getFormulaEngine();
        FormulaParser parser = engine.getParser();
        try {
            // The formula is parsed for sheet index tab, and the resolver turns the parsed
            // expression into the ranges it refers to.
            byte[] expr = parser.parse(f, tab, true);
            Object r = engine.getReferenceResolver().resolve(expr, tab);
            // Only a CellRangeList result sets lastRef; its last range is remembered, as that is
            // the text a following selection would replace when the caret sits at the end of the
            // formula.
            if (r instanceof CellRangeList) {
                CellRangeList ref = (CellRangeList) r;
                // handle the last ref, simple ref
                CellData range = ref.get(ref.size() - 1);
                setLastRef(refText(range));
                // if it's a ref spanning sheets, remember its sheet part
                if (range instanceof MultiSheetCellData) {
                    MultiSheetCellData two = (MultiSheetCellData) range;
                    lastSheetRef = rangeRef(two.getFirstSheet(), two.getLastSheet());
                }
            }
        } catch (FormulaException e) {
            // A formula that fails to parse is only logged; lastRef and lastSheetRef keep their
            // previous values.
            DebugLogger.debug(DebugCategory.CALC, e.getMessage(), e);
        }
    }

    /**
     * Writes range into buffer, prefixed by sheetRef and '!' when a sheet name is forced or the
     * active sheet is not the creation sheet, and records what it wrote so the next selection can
     * remove it; for example, sheetRef Sheet2 and range B4 give Sheet2!B4.
     */
    private void appendRef(StringBuilder buffer, String sheetRef, String range) {
        if (forceSheetName || creationSheetIndex != view.getBook().getActiveSheetIndex()) {
            buffer.append(sheetRef);
            buffer.append('!');
            lastSheetRef = sheetRef;
        }
        buffer.append(range);
        // lastSheetRef is left unchanged when no prefix is written.
        lastRef = range;
    }
    
    /** Implementation of BookChangeListener. */
    public void propertyChange(PropertyChangeEvent evt) {
        // Every event is ignored while disabled, which is the state after construction and after
        // detach().
        if (!isEnabled()) {
            return;
        }
        String prop = evt.getPropertyName();
        // The formulaSelection event inserts or replaces a reference in the field from the new
        // sheet selection.
        if (prop == "formulaSelection") {
            clearBuffer();
            boolean handled = false;
            // The new value is taken as a CellSelection; only its first range is used by both
            // paths below.
            CellSelection range = (CellSelection) evt.getNewValue();
            CalcDocument book = view.getBook();
            int caretPosition = 0;
            // let the reference appender add the range to the formula
            if (range.getRangeCount() == 1 && range.getRange(0).isSingleCell() && ((CalcBookView) view.getBookView()).usesReferenceAppender()) {
                handled = ReferenceAppender.append(book, buffer, book.getActiveSheetIndex(), book.getActiveSheetIndex(), range.getRange(0));
                caretPosition = buffer.length();
            }
            // not handled by the reference appender, insert the ref directly
            if (!handled) {
                // Direct path: the new text is built from the field's current text around the
                // caret or the selected text.
                String text = textField.getText();
                if (text == null || text.length() == 0 && prefixEquals) {
                    buffer.append('=');
                }
                // Only the first range of the selection is formatted, even when several ranges are
                // selected.
                String lastRange = refText(range.getRange(0));
                String refSheetName = null;
                if (forceSheetName || creationSheetIndex != view.getBook().getActiveSheetIndex()) {
                    // A lastSheet of -1 makes rangeRef return just the active sheet's name, quoted
                    // when needed.
                    refSheetName = rangeRef(book.getActiveSheetIndex(), -1);
                }
                String selText = textField.getSelectedText();
                int selStart = textField.getSelectionStart();
                // Non-null selected text means part or all of the field is selected, and the new
                // reference replaces it.
                if (selText != null) {
                    int selEnd = textField.getSelectionEnd();
                    // Example: text =A1 with all three characters selected, prefixEquals true and
                    // a new selection of B2 gives =B2.
                    if (selEnd - selStart == text.length()) {
                        // all selected, we treat it as the initial state
                        if (prefixEquals) {
                            buffer.append('=');
                        }
                        appendRef(buffer, refSheetName, lastRange);
                        caretPosition = buffer.length();
                    } else {
                        // only some selected, we replace the selection with the range ref
                        buffer.append(text.substring(0, selStart));
                        // A '+' joins the reference to a preceding operand, and nothing is added
                        // after an operator character. For example, in =A1*5 with 5 selected,
                        // choosing B2 gives =A1*B2.
                        if (buffer.length() > 0 && !isOperatorChar(buffer.charAt(buffer.length() - 1))) {
                            buffer.append('+');
                        }
                        appendRef(buffer, refSheetName, lastRange);
                        // The caret goes right after the inserted reference, before any text kept
                        // from behind the selection.
                        caretPosition = buffer.length();
                        if (selEnd < text.length()) {
                            buffer.append(text.substring(selEnd, text.length()));
                        }
                    }
                } else {
                    // With no selection, only the text up to the caret is copied first, so the
                    // reference lands at the caret.
                    buffer.append(text.substring(0, selStart));
                    if (lastRef != null) {
                        try {
                            // The lastRef.length() characters before the caret are removed as the
                            // previously inserted reference, followed by its sheet prefix plus '!'
                            // when a prefix applies now. If the buffer is shorter, delete throws
                            // on the negative start and the removal is skipped. Example: =A1+B2
                            // with the caret at the end, lastRef B2 and a new selection C3 becomes
                            // =A1+C3.
                            buffer.delete(buffer.length() - lastRef.length(), buffer.length());
                            if ((forceSheetName || creationSheetIndex != view.getBook().getActiveSheetIndex()) && lastSheetRef != null) {
                                buffer.delete(buffer.length() - (lastSheetRef.length() + 1), buffer.length());
                            }
                        } catch (Exception exc) {
                            // the ref might have been erased
                        }
                        appendRef(buffer, refSheetName, lastRange);
                    } else {
                        // With nothing remembered, the reference is added as a new operand: =SUM(
                        // gives =SUM(A1, while =A1 with the caret at the end and a selection of B2
                        // gives =A1+B2.
                        if (buffer.length() > 0 && !isOperatorChar(buffer.charAt(buffer.length() - 1))) {
                            buffer.append('+');
                        }
                        appendRef(buffer, refSheetName, lastRange);
                    }
                    caretPosition = buffer.length();
                    // we append the remaining text after the caret
                    if (selStart < text.length()) {
                        // Text after the caret is kept behind the new reference, so the caret ends
                        // up between them.
                        buffer.append(text.substring(selStart, text.length()));
                    }
                }
            }
            // The field is rewritten in one setText call, then the caret is placed after the
            // inserted reference and focus returns to the field.
            textField.setText(buffer.toString());
            textField.setCaretPosition(caretPosition);
            textField.requestFocus();
        } else if (prop == "multiSheetSelectionChanged") {
            // do nothing
        } else if (prop == "activeSheet") {
            // activeSheet: the trailing reference of the field is moved onto the newly active
            // sheet by rewriting its sheet prefix; a null sheet leaves the field untouched.
            CalcSheet sheet = (CalcSheet) evt.getNewValue();
            if (sheet == null) {
                return;
            }
            clearBuffer();
            String text = textField.getText();
            if (text == null || text.length() == 0 && prefixEquals) {
                buffer.append('=');
            }
            // Unlike the selection path, this works on the end of the whole text, not at the
            // caret.
            buffer.append(text);
            String refSheetName = rangeRef(sheet.getIndex(), -1);
            if (lastRef != null) {
                try {
                    // The remembered reference is cut from the end of the text first, then its
                    // sheet prefix plus '!'; each cut is skipped when it would start before index
                    // 0.
                    buffer.delete(buffer.length() - lastRef.length(), buffer.length());
                } catch (Exception exc) {
                    // the ref might have been erased
                }
            }
            if (lastSheetRef != null) {
                try {
                    buffer.delete(buffer.length() - lastSheetRef.length() - 1, buffer.length());
                } catch (Exception exc) {
                    // the ref might have been erased
                }
            }
            // A sheet prefix is written here regardless of forceSheetName or the creation sheet.
            // Example: =Sheet1!A1 with lastRef A1 and lastSheetRef Sheet1 becomes =Sheet2!A1 on a
            // switch to Sheet2.
            buffer.append(refSheetName);
            buffer.append('!');
            if (lastRef == null) {
                // Without a remembered reference, the first range of the new sheet's own selection
                // is used and then kept as lastRef.
                lastRef = refText(sheet.getSelection().getRange(0));
            }
            buffer.append(lastRef);
            // lastSheetRef now holds the new sheet name, so a later switch removes and replaces it
            // again.
            lastSheetRef = refSheetName;
            textField.setText(buffer.toString());
        }
    }

    private void setLastRef(String r) {
        lastRef = r;
    }

    private String refText(CellData cd) {
        // setAbsolute is called on the given CellData itself before formatting in the book view's
        // current reference style, so the same range gives absolute or relative text depending on
        // absoluteRefs.
        CalcBookView bookView = (CalcBookView) this.view.getBookView();
        cd.setAbsolute(absoluteRefs);
        return ReferenceFormatter.format(bookView.getReferenceStyle(), cd, false, 0, 0);
    }

    /**
     * A lastSheet of -1, or one equal to firstSheet, gives one sheet name; otherwise the result is
     * "First:Last". Quoting wraps the whole joined string. For example, sheets "Sheet1" and
     * "Sheet3" give "Sheet1:Sheet3" before quoting.
     */
    private String rangeRef(int firstSheet, int lastSheet) {
        String result = view.getBook().getSheet(firstSheet).getSheetName();
        if (firstSheet != lastSheet && lastSheet > -1) {
            result += ':'
                + view.getBook().getSheet(lastSheet).getSheetName();
        }
        if (SheetNameUtil.needsQuotes(result)) {
            result = '\'' + result + '\'';
        }
        return result;
    }

    /**
     * Any editing key forgets the remembered references, so the next selection inserts a new
     * reference instead of cutting characters the user may have changed; it also clears the book
     * view's selection mark and repaints it.
     */
    public void keyPressed(KeyEvent e) {
        if (isNavigationKey(e)) {
            return;
        }
        CalcBookView bookView = (CalcBookView) this.view.getBookView();
        bookView.setSelectionMark(null);
        setLastRef(null);
        lastSheetRef = null;
        bookView.repaint();
    }

    /**
     * Characters after which a reference can follow without a joining '+': arithmetic and
     * comparison operators, '&', ',', ':', '(' and space; any other character, such as a digit,
     * letter or ')', gives false.
     */
    private boolean isOperatorChar(char ch) {
        switch (ch) {
            case '+':
                return true;
            case '-':
                return true;
            case '/':
                return true;
            case '*':
                return true;
            case '^':
                return true;
            case ',':
                return true;
            case ':':
                return true;
            case '<':
                return true;
            case '=':
                return true;
            case '>':
                return true;
            case '(':
                return true;
            case ' ':
                return true;
            case '&':
                return true;
        }
        return false;
    }
    
    /**
     * These keys do not count as editing, so they keep the remembered references. A counts only
     * with Ctrl held (select all).
     */
    private boolean isNavigationKey(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_CANCEL:
                return true;
            case KeyEvent.VK_TAB:
                return true;
            case KeyEvent.VK_ENTER:
                return true;
            case KeyEvent.VK_SHIFT:
                return true;
            case KeyEvent.VK_CONTROL:
                return true;
            case KeyEvent.VK_ALT:
                return true;
            case KeyEvent.VK_ESCAPE:
                return true;
            case KeyEvent.VK_PAGE_UP:
                return true;
            case KeyEvent.VK_PAGE_DOWN:
                return true;
            case KeyEvent.VK_HOME:
                return true;
            case KeyEvent.VK_END:
                return true;
            case KeyEvent.VK_LEFT:
                return true;
            case KeyEvent.VK_UP:
                return true;
            case KeyEvent.VK_RIGHT:
                return true;
            case KeyEvent.VK_DOWN:
                return true;
            case KeyEvent.VK_CONTEXT_MENU:
                return true;
            case KeyEvent.VK_A:
                // Without Ctrl held, VK_A falls out of the switch and counts as editing.
                if (e.isControlDown()) {
                    return true;
                }
        }
        return false;
    }
    
    public void keyReleased(KeyEvent e) {
    }
    
    public void keyTyped(KeyEvent e) {
    }
    
    public void detach() {
        // The detached flag tells a later attach() that the listeners must be registered again.
        detached = true;
        setEnabled(false);
        view.removeListener(this);
        textField.removeKeyListener(this);
    }
    
    public void attach() {
        // Listeners are added again only after a detach(), so calling attach() on a helper that
        // was never detached does not register them twice; the helper is enabled in both cases.
        if (detached) {
            detached = false;
            if (view != null) {
                view.addListener(this);
            }
            if (textField != null) {
                textField.addKeyListener(this);
            }
        }
        setEnabled(true);
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean e) {
        enabled = e;
    }

    /**
     * Text is set before the selection because the selection must fit the new text. absoluteRefs,
     * prefixEquals and creationSheetIndex stay this helper's own.
     */
    public void copyFrom(FormulaInputHelper that) {
        this.textField.setText(that.textField.getText());
        this.textField.setSelectionStart(that.textField.getSelectionStart());
        this.textField.setSelectionEnd(that.textField.getSelectionEnd());
        // Copying the remembered references lets a following selection in this field replace the
        // reference last inserted through the other helper.
        this.setLastRef(that.lastRef);
        this.lastSheetRef = that.lastSheetRef;
        this.forceSheetName = that.forceSheetName;
    }

    public String getLastSheetRef() {
        return lastSheetRef;
    }

    /**
     * lastRef becomes sr's formatted text; lastSheetRef changes only when sr spans sheets and
     * otherwise keeps its previous value.
     */
    public void updateFromRef(CellData sr) {
        // remember the sheet part of a ref spanning sheets
        if (sr instanceof MultiSheetCellData) {
            MultiSheetCellData two = (MultiSheetCellData) sr;
            lastSheetRef = rangeRef(two.getFirstSheet(), two.getLastSheet());
        }
        setLastRef(refText(sr));
    }
    
    /**
     * Adds a leading '=' when it is missing, parses for sheet index tab and returns the resolved
     * ranges. It returns null when the result is not a CellRangeList or parsing throws
     * FormulaException; for example, A1:B2 is parsed as =A1:B2.
     */
    public static final CellRangeList parseFormula(FormulaEngine engine, int tab,
        String formula) {
        try {
            if (!formula.startsWith("=")) {
                formula = '='
                    + formula;
            }
            FormulaParser parser = engine.getParser();
            byte[] expr = parser.parse(formula, tab, true);
            Object r = engine.getReferenceResolver().resolve(expr, tab);
            if (r instanceof CellRangeList) {
                return (CellRangeList) r;
            }
            return null;
        } catch (FormulaException e) {
            return null;
        }
    }
}
