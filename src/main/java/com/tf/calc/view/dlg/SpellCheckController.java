/*
 * Drives a spell check over the cells of a sheet view, starting at the active selection.
 * runSpellCheck hands this object to the shared SpellChecker as its listener, and the checker
 * pulls words through nextWord. nextWord advances a SpellCheckCellIterator and picks a language
 * for each word. Corrections build up in one OffsetTrackingText buffer for the iterator's current
 * cell. That buffer is written back to the sheet by applyReplacement, which runs when the check
 * ends and whenever the iterator is recreated.
 */
package com.tf.calc.view.dlg;

import java.awt.Frame;
import java.awt.im.InputContext;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcException;
import com.tf.calc.view.CalcSheetView;
import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.doc.CellReference;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.SheetUtils;
import com.tf.xcom.install.ProgressDialogRunner;
import com.tf.xcom.install.ProgressTask;
import com.tf.xcom.nspeller.SpellCheckListener;
import com.tf.xcom.nspeller.SpellChecker;

public class SpellCheckController implements ProgressTask, SpellCheckListener {

    private CalcSheetView view;

    private SpellCheckCellIterator navigator;

    private JDialog dialog;

    private OffsetTrackingText replacement;

    private CellSelection selection;

    private int sheetIndex;

    /**
     * Static, so it is shared by every controller; it maps an input Locale to the installed
     * language chosen for it. Locales that matched nothing are not stored, so they are searched
     * again for each word.
     */
    private static Map languageCache;

    private String detectedLanguage;

    public SpellCheckController(CalcSheetView sheetView) {
        this.view = sheetView;
        selection = sheetView.getActiveSheet().getSelection();
        sheetIndex = sheetView.getBook().getActiveSheetIndex();
        this.view.getBookView().getSheetPane().repaint();
        // The iterator starts at the first row of the selection's first range, one column to the
        // left of its first column.
        navigator = new SpellCheckCellIterator(this, view, selection, selection.getRange(0).getFirstRow(),
                selection.getRange(0).getFirstColumn() - 1, this);
    }

    public final void showProgressDialog() {
        Frame bookViewFrame = view.getFrame();

        JFrame frame = null;
        if (bookViewFrame instanceof JFrame) {
            frame = (JFrame) bookViewFrame;
        }
        // A frame that is not a JFrame is passed on as null.
        ProgressDialogRunner.run(this, frame);
    }

    public final void runSpellCheck() {
        try {
            ProgressDialogRunner.running = true;

            SpellChecker spellService = SpellChecker.getInstance();
            // The checker calls back into nextWord, addReplacement and the other listener methods
            // until it returns. The applyReplacement that follows writes the corrections still
            // pending for the last cell.
            spellService.check(view.getSpellCheckOwner(), this);

            applyReplacement();
            view.getActiveSheet().refreshView();
            ProgressDialogRunner.running = false;

        } catch (Throwable e) {
            DebugLogger.debug(DebugCategory.CALC, e.getMessage(), e);
            
        } finally {
            if (dialog != null) {
                dialog.dispose();
            }

            // The focus task is queued on the event thread whether the check succeeded or threw.
            SwingUtilities.invokeLater(new SpellCheckFocusBookViewTask(this));
        }
    }

    private String normalizeLanguage(String language) {
        // en_AU is looked up as en_GB, and every other code passes through unchanged.
        if (language.equals("en_AU")) {
            return "en_GB";
        }

        return language;
    }

    public final String nextWord() {

        String nextWordValue = navigator.nextWord();

        if (nextWordValue != null) {

            detectedLanguage = null;

            // check if word is in Korean
            if (SpellChecker.isKoreanChar(nextWordValue.charAt(0))) {
                // Only the word's first character decides Korean; the input locale is not
                // consulted for such words.
                detectedLanguage = "ko";

            } else {

                InputContext context = view.getFrame().getInputContext();
                if (context != null) {
                    // get current language
                    Locale locale = context.getLocale();

                    // With a Korean or missing input locale, detectedLanguage stays null for a
                    // non-Korean word.
                    if (locale != null && !locale.equals(Locale.KOREA)) {

                        if (languageCache == null) {
                            languageCache = new HashMap();
                        }
                        // language has not been determined yet
                        if (!languageCache.containsKey(locale)) {

                            String[] languages = SpellChecker.getInstance().getInstalledLanguages();

                            boolean isCountrySet = (locale.getCountry() != null && locale
                                    .getCountry().length() > 0);

                            // get the final locale
                            String finalLocale = normalizeLanguage(locale.getLanguage() + "_"
                                    + locale.getCountry());

                            boolean keepLooking = true;
                            // The first pass looks for an exact language_country match and runs
                            // only when the locale has a country.
                            for (int i = 0; i < languages.length && keepLooking; i++) {
                                if (isCountrySet) {
                                    // check first if language and country codes are the same
                                    // by comparing full locale strings, e.g. fr_FR
                                    if (finalLocale.equals(languages[i])) {

                                        // found language with already discovered country code
                                        languageCache.put(locale, languages[i]);

                                        keepLooking = false;

                                        DebugLogger.debug(DebugCategory.CALC, 
                                                "language & contry for " + locale + " : "
                                                        + languages[i]);
                                        detectedLanguage = languages[i];
                                    }
                                }
                            }
                            // The fallback matches the bare language code, e.g. a de_CH locale
                            // with "de" installed; the result is cached under the full locale.
                            if (keepLooking) {

                                // take only the language code of the current locale in order to loop through the languages
                                // and try to find the appropriate language
                                for (int i = 0; i < languages.length; i++) {

                                    if (locale.getLanguage().equals(languages[i])) {

                                        // found adequate language
                                        languageCache.put(locale, languages[i]);

                                        DebugLogger.debug(DebugCategory.CALC, 
                                                "only language for " + locale + " : " + languages[i]);
                                        detectedLanguage = languages[i];
                                        break;
                                    }
                                }
                            }

                        } else {
                            detectedLanguage = (String) languageCache.get(locale);
                        }
                    }
                }
            }
        }

        return nextWordValue;
    }

    public final void addReplacement(String str) {
        if (replacement == null) {
            // The buffer is created from the current cell's text on the first correction, and
            // later corrections add to it until applyReplacement clears it.
            replacement = new OffsetTrackingText(this, navigator.getText());
        }
        replacement.replaceRange(navigator.lastOffset(), navigator.lastWord().length(), str);
    }

    void applyReplacement() {
        if (replacement == null) {
            return;
        }
        int row = navigator.currentRow();
        int col = navigator.currentCol();
        CalcSheet cs = navigator.currentSheet();
        // The corrected text replaces the cell value while keeping the cell's existing format.
        cs.setCellValue(row, col, view.getBook().createCellValue(replacement.getText()),
                cs.getCellFormat(row, col));

        CellSelection s = new CellSelection(navigator.currentRow(), navigator.currentCol());
        s.setSheetIndex(SheetUtils.getSheetIndex(navigator.currentSheet()));

        try {
            navigator.currentSheet().getChangeSupport().fireCellsChanged(s);
        } catch (CalcException e) {
            DebugLogger.debug(DebugCategory.CALC, e.getMessage(), e);
        }
        view.getBookView().repaint();

        replacement = null;
    }

    public final void replaceAll(String str) {
        String oldWord = navigator.lastWord();
        // Replacing a word with itself only restarts the iterator.
        if (oldWord.equals(str)) {
            resetNavigator();
            return;
        }

        resetNavigator();
        String word = navigator.nextWord();

        while (word != null) {
            // Matching is exact and case sensitive.
            if (word.compareTo(oldWord) == 0) {
                addReplacement(str);
            }
            word = navigator.nextWord();
        }

        resetNavigator();
        // This scan only moves the iterator to the first misspelled word or to the end.
        // resetNavigator below then uses hasNextCell to choose where the new iterator starts.
        word = navigator.nextWord();
        while (word != null) {
            if (isMisspelled(word)) {
                break;
            }
            word = navigator.nextWord();
        }
        resetNavigator();
    }

    public final void onDismiss() {
        // not needed
    }

    public void moveCursor() {
        // With no cell left, the view scrolls to the current cell instead of moving the selection.
        if (!navigator.hasNextCell()) {
            view.getBookView().showCell(
                    view.getBookView().getSheetPane(),
                    new CellReference(SheetUtils.getSheetIndex(navigator.currentSheet()), navigator.currentRow(), navigator
                            .currentCol()));
        } else {
            if (SpellCheckCellIterator.activeSheetOf(navigator) != view.getBook().getActiveSheetIndex()) {
                view.getBook().setActiveSheetIndex(SpellCheckCellIterator.activeSheetOf(navigator));
            }
            navigator.currentSheet().getSelection().setActiveCell(navigator.currentRow(),
                    navigator.currentCol());
            view.getBookView().getSheetPane().repaint();
        }
    }

    public final void resetNavigator() {
        // A pending replacement belongs to the old iterator's cell.
        applyReplacement();
        // An exhausted iterator restarts from row 0, column -1; otherwise it restarts at the start
        // of the original selection.
        if (!navigator.hasNextCell()) {
            navigator = new SpellCheckCellIterator(this, view, selection, 0, -1, this);
        } else {
            navigator = new SpellCheckCellIterator(this, view, selection, selection.getRange(0).getFirstRow(), selection.getRange(0)
                    .getFirstColumn() - 1, this);
        }
    }

    public String getLanguage() {
        // This is the language chosen by the last nextWord call, or null if none was detected.
        return detectedLanguage;
    }

    public void onWordChanged(String thisword) {
        // not needed
    }

    /** @param controller a controller @return the window the check runs on */
    static CalcSheetView getView(SpellCheckController controller) {
        return controller.view;
    }

    /** @param controller a controller @return the index of the sheet the check started on */
    static int getSheetIndex(SpellCheckController controller) {
        return controller.sheetIndex;
    }

    /** @param controller a controller @return the selection the check started from */
    static CellSelection getSelection(SpellCheckController controller) {
        return controller.selection;
    }

    private boolean isMisspelled(String word) {
        // A null word counts as correctly spelled.
        if (word == null) {
            return false;
        }
        return !SpellChecker.getInstance().isCorrect(word);
    }

}
