package com.tf.cvcalc.view;

/**
 * The 16-bit hash that a protected sheet keeps of its password, as spreadsheet files store it.
 */
public final class PasswordHash {
    private PasswordHash() {
    }

    /**
     * @param password the password, "" for none
     * @return its hash, 0 to 0xFFFF
     */
    public static int hash(String password) {
        int hash = 0;
        for (int i = password.length() - 1; i >= 0; i--) {
            hash = rotate(hash) ^ password.charAt(i);
        }
        return rotate(hash) ^ password.length() ^ 0xCE4B;
    }

    /** Rotates the low 15 bits left by one. */
    private static int rotate(int hash) {
        return ((hash >> 14) & 1) | ((hash << 1) & 0x7FFF);
    }
}
