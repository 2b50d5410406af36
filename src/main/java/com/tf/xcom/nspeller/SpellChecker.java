package com.tf.xcom.nspeller;

import java.awt.Component;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Part of the word-list speller, a small stand-in for the spelling component that runs outside this program.
 * Checks words against the word list that ships with the program and offers the nearest listed
 * words as suggestions.
 */
public final class SpellChecker {
    /** The word list, one lower-case word a line, most common first. */
    private static final String WORD_LIST = "com/tf/xcom/nspeller/resources/en.txt";
    /** The most suggestions offered for a word. */
    private static final int MAX_SUGGESTIONS = 8;
    private static SpellChecker instance;

    private final List<String> words = new ArrayList<>();
    private final Set<String> known = new HashSet<>();

    private SpellChecker() {
        InputStream in = SpellChecker.class.getClassLoader().getResourceAsStream(WORD_LIST);
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                if (!line.isBlank() && known.add(line.trim())) {
                    words.add(line.trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + WORD_LIST, e);
        }
    }

    /** @return the shared checker */
    public static synchronized SpellChecker getInstance() {
        if (instance == null) {
            instance = new SpellChecker();
        }
        return instance;
    }

    /**
     * @param c a character
     * @return true if it is Korean (Hangul)
     */
    public static boolean isKoreanChar(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HANGUL;
    }

    /** @return the codes of the languages that have a word list */
    public String[] getInstalledLanguages() {
        return new String[] {"en"};
    }

    /**
     * @param word a word
     * @return true if the word list has it, in any case and with or without a possessive "'s"
     */
    public boolean isCorrect(String word) {
        String w = word.toLowerCase(Locale.ROOT).replace('\u2019', '\'');
        return known.contains(w) || w.endsWith("'s") && known.contains(w.substring(0, w.length() - 2));
    }

    /**
     * @param word a misspelt word
     * @return the listed words at most two edits away, nearest first, in the word's case
     */
    String[] suggest(String word) {
        String w = word.toLowerCase(Locale.ROOT);
        Map<String, Integer> found = new LinkedHashMap<>();
        for (String candidate : words) {
            if (Math.abs(candidate.length() - w.length()) <= 2) {
                int d = distance(w, candidate);
                if (d <= 4) {
                    found.put(candidate, d + (candidate.charAt(0) == w.charAt(0) ? 0 : 1));
                }
            }
        }
        List<String> sorted = new ArrayList<>(found.keySet());
        sorted.sort((a, b) -> found.get(a) - found.get(b));
        List<String> result = new ArrayList<>();
        for (String s : sorted.subList(0, Math.min(MAX_SUGGESTIONS, sorted.size()))) {
            if (word.equals(word.toUpperCase(Locale.ROOT)) && word.length() > 1) {
                s = s.toUpperCase(Locale.ROOT);
            } else if (Character.isUpperCase(word.charAt(0))) {
                s = Character.toUpperCase(s.charAt(0)) + s.substring(1);
            }
            result.add(s);
        }
        return result.toArray(new String[0]);
    }

    /**
     * The cost of the edits from a typed word to a listed one: a swap of two neighbours or a
     * doubled letter typed once or twice costs 1, any other insertion, deletion or change 2.
     */
    private static int distance(String a, String b) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) {
            for (int j = 0; j <= b.length(); j++) {
                if (i == 0 || j == 0) {
                    d[i][j] = 2 * (i + j);
                    continue;
                }
                int delete = i > 1 && a.charAt(i - 1) == a.charAt(i - 2) ? 1 : 2;
                int insert = j > 1 && b.charAt(j - 1) == b.charAt(j - 2) ? 1 : 2;
                int change = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 2;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + delete, d[i][j - 1] + insert), d[i - 1][j - 1] + change);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
                }
            }
        }
        return d[a.length()][b.length()];
    }

    /**
     * Checks a text: each word that the list lacks is shown in the Spelling dialog, where the user
     * ignores it, changes it, changes it everywhere or closes the check. When the text is done,
     * a message says so.
     * @param owner    the component the dialogs belong to
     * @param listener the text
     */
    public void check(Component owner, SpellCheckListener listener) {
        Window window = owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
        Set<String> ignored = new HashSet<>();
        SpellingDialog dialog = null;
        try {
            for (String word = listener.nextWord(); word != null; word = listener.nextWord()) {
                String language = listener.getLanguage();
                if (!isWord(word) || language != null && !language.startsWith("en")
                        || ignored.contains(word) || isCorrect(word)) {
                    continue;
                }
                listener.moveCursor();
                if (dialog == null) {
                    dialog = new SpellingDialog(window);
                }
                String choice = dialog.ask(word, suggest(word));
                String to = dialog.getChangeTo();
                if (choice.equals(SpellingDialog.IGNORE)) {
                    ignored.add(word);
                } else if (choice.equals(SpellingDialog.CHANGE)) {
                    listener.addReplacement(to);
                    listener.onWordChanged(to);
                } else if (choice.equals(SpellingDialog.CHANGE_ALL)) {
                    listener.replaceAll(to);
                    listener.onWordChanged(to);
                } else {
                    return;
                }
            }
            JOptionPane.showMessageDialog(window, SpellingDialog.getString("IDS_SPELL_DONE"),
                    SpellingDialog.getString("IDS_SPELL_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        } finally {
            if (dialog != null) {
                dialog.dispose();
            }
            listener.onDismiss();
        }
    }

    /** A segment with a letter and no digit is a word to check. */
    private static boolean isWord(String segment) {
        return segment.chars().anyMatch(Character::isLetter) && segment.chars().noneMatch(Character::isDigit);
    }
}
