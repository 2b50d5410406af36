package com.tf.xcom.autocorrect;

import java.awt.Window;
import java.util.Map;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the AutoCorrect table, a small stand-in for the AutoCorrect component that runs outside this program.
 * AutoCorrect: a table of typed words and what replaces them, kept in the user's preferences and
 * applied to what the user types.
 */
public final class AutoCorrect {
    /** A word as typed: the text between spaces, less the punctuation that ends it. */
    private static final Pattern WORD = Pattern.compile("([^\\s]*?)([.,;:!?)\"']*)(?=\\s|$)");
    private static AutoCorrect instance;

    private final Preferences store = Preferences.userNodeForPackage(AutoCorrect.class);
    private final Map<String, String> table = new TreeMap<>();

    private AutoCorrect() {
        try {
            for (String key : store.keys()) {
                table.put(key, store.get(key, key));
            }
        } catch (BackingStoreException e) {
            // no stored table: start empty
        }
    }

    /** @return the shared AutoCorrect */
    public static synchronized AutoCorrect getInstance() {
        if (instance == null) {
            instance = new AutoCorrect();
        }
        return instance;
    }

    /**
     * Shows the AutoCorrect dialog, where the user edits the table, and waits until it closes.
     * @param owner the window the dialog belongs to
     */
    public void show(Window owner) {
        AutoCorrectDialog dialog = new AutoCorrectDialog(owner, table);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    /**
     * Replaces each word of a typed text that the table has; a formula is left as it is.
     * @param text the typed text
     * @return the corrected text
     */
    public String correct(String text) {
        if (text == null || table.isEmpty() || text.startsWith("=")) {
            return text;
        }
        Matcher m = WORD.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String to = table.get(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement((to != null ? to : m.group(1)) + m.group(2)));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * Takes a new table and stores it in the user's preferences.
     * @param entries the typed words and their replacements
     */
    void setTable(Map<String, String> entries) {
        table.clear();
        table.putAll(entries);
        try {
            store.clear();
            for (Map.Entry<String, String> e : entries.entrySet()) {
                store.put(e.getKey(), e.getValue());
            }
            store.flush();
        } catch (BackingStoreException e) {
            // kept for this session only
        }
    }
}
