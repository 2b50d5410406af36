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

    /** @return true when the locale's language is typed through an input method (Chinese, Japanese, Korean) */
    public static boolean needsInputMethods() {
        String lang = com.tf.common.i18n.LocaleUtil.getLocale().getLanguage();
        return lang.equals("zh") || lang.equals("ja") || lang.equals("ko");
    }

    /** @return true when the look and feel is the platform's own */
    public static boolean isNativeLookAndFeel() {
        return javax.swing.UIManager.getLookAndFeel().isNativeLookAndFeel();
    }
}
