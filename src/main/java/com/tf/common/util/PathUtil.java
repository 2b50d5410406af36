package com.tf.common.util;

import java.io.File;

/**
 * Turns file paths into text for the user.
 */
public final class PathUtil {
    private PathUtil() {
    }

    /**
     * @param path a file path, or ""
     * @return the path with the separators of this system; "" stays ""
     */
    public static String toDisplayPath(String path) {
        return path.isEmpty() ? path : new File(path).getPath();
    }
}
