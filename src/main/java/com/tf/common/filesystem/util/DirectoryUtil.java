package com.tf.common.filesystem.util;

/**
 * The folders the program starts in.
 */
public final class DirectoryUtil {
    private DirectoryUtil() {
    }

    /** @return the folder file dialogs show first: the user's home folder */
    public static String getDefaultDirectory() {
        return System.getProperty("user.home");
    }
}
