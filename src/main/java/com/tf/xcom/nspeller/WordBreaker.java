package com.tf.xcom.nspeller;

import java.text.BreakIterator;

import com.tf.common.i18n.LocaleUtil;

/**
 * Part of the word-list speller, a small stand-in for the spelling component that runs outside this program.
 * Splits a text into words, spaces and punctuation.
 */
public final class WordBreaker {
    /** Returned by {@link #next()} at the end of the text. */
    public static final int DONE = BreakIterator.DONE;

    private final BreakIterator breaker = BreakIterator.getWordInstance(LocaleUtil.getLocale());

    private WordBreaker() {
    }

    /** @return a new breaker */
    public static WordBreaker getInstance() {
        return new WordBreaker();
    }

    /** @param text the text to split, read from its start */
    public void setText(String text) {
        breaker.setText(text);
    }

    /** @return the end of the next segment, or {@link #DONE} */
    public int next() {
        return breaker.next();
    }
}
