package com.tf.common.util;

/**
 * Facts about the Windows versions the program may run on.
 */
public final class OSUtil {
    private OSUtil() {
    }

    /** @return true on Windows */
    public static boolean isWindows() {
        return PlatformUtil.isWindows();
    }

    /** @return true on Windows 95, 98 or ME */
    public static boolean isOldWindows() {
        String os = System.getProperty("os.name", "");
        return os.equals("Windows 95") || os.equals("Windows 98") || os.equals("Windows Me");
    }
}
