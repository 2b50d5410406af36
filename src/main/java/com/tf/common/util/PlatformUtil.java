package com.tf.common.util;

/**
 * Facts about the operating system the program runs on.
 */
public final class PlatformUtil {
    private static final String OS = System.getProperty("os.name", "").toLowerCase();

    private PlatformUtil() {
    }

    /** @return true on macOS */
    public static boolean isMac() {
        return OS.startsWith("mac");
    }

    /** @return true on Windows */
    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    /** @return true when the program runs without access to the file system; never here */
    public static boolean isSandboxed() {
        return false;
    }
}
