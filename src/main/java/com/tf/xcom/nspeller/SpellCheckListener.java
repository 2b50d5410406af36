package com.tf.xcom.nspeller;

/**
 * Part of the word-list speller, a small stand-in for the spelling component that runs outside this program.
 * The text a {@link SpellChecker} checks: it hands out words and takes the user's changes.
 */
public interface SpellCheckListener {
    /** @return the next word, space or punctuation of the text, or null at its end */
    String nextWord();

    /** @return the language code of the last word, or null when not known */
    String getLanguage();

    /** @param word the text that replaces the last word */
    void addReplacement(String word);

    /** @param word the text that replaces the last word wherever it occurs; the text starts over */
    void replaceAll(String word);

    /** Shows the user where the last word is. */
    void moveCursor();

    /** Starts the text over from its beginning. */
    void resetNavigator();

    /** Tells that the check is over. */
    void onDismiss();

    /** @param word the text the last word was changed to */
    void onWordChanged(String word);
}
