package com.tf.io.custom;

import java.io.File;

/**
 * Checks on paths of the local file system.
 */
public final class CustomFileSystem {
    private CustomFileSystem() {
    }

    /**
     * @param path a path
     * @return true if it names an existing folder
     */
    public static boolean isValidDirectory(String path) {
        return new File(path).isDirectory();
    }
}
