package com.tf.calc.doc;

/**
 * The mnemonics of the menu items (ID_MNEMONIC_* keys of the string table).
 */
public final class CalcMnemonics {
    private CalcMnemonics() {
    }

    /**
     * @param key an ID_MNEMONIC_* key
     * @return its text, whose first letter is the mnemonic
     */
    public static String get(String key) {
        return CalcStrings.getString(key);
    }
}
