package com.tf.calc.doc;

/**
 * The program's settings.
 */
public final class CalcPreferences {
    private static int defaultSheetCount = 3;
    private static String defaultFilePath = System.getProperty("calc.default.path", System.getProperty("user.dir"));
    private static boolean autoSaveEnabled;
    private static int autoSaveInterval = 10;
    private static boolean recentFileListOn = true;
    private static int recentFileCount = 4;
    private static int defaultSaveType;
    /** The most recently used functions of Insert Function, the latest first; it starts with common ones. */
    public static String[] recentFunctions = {"SUM", "AVERAGE", "IF", "COUNT", "MAX"};
    private static final int RECENT_FUNCTION_COUNT = 10;

    private CalcPreferences() {
    }

    /** @return the number of sheets a new workbook gets */
    public static int getDefaultSheetCount() {
        return defaultSheetCount;
    }

    /** @param count the number of sheets a new workbook gets */
    public static void setDefaultSheetCount(int count) {
        defaultSheetCount = count;
    }

    /** @return the folder files are opened from and auto-saved to first */
    public static String getDefaultFilePath() {
        return defaultFilePath;
    }

    /** @param path the folder files are opened from and auto-saved to first */
    public static void setDefaultFilePath(String path) {
        defaultFilePath = path;
    }

    /** @return true when open books are saved to backups every few minutes */
    public static boolean isAutoSaveActive() {
        return autoSaveEnabled;
    }

    /** @param enabled true to save open books to backups every few minutes */
    public static void setAutoSaveEnabled(boolean enabled) {
        autoSaveEnabled = enabled;
    }

    /** @return the minutes between auto-saves */
    public static int getAutoSaveInterval() {
        return autoSaveInterval;
    }

    /** @param minutes the minutes between auto-saves */
    public static void setAutoSaveInterval(int minutes) {
        autoSaveInterval = minutes;
    }

    /** @return true: no policy here forbids saving */
    public static boolean isSaveAllowed() {
        return true;
    }

    /** @return true when the recently used files are listed */
    public static boolean isRecentFileListOn() {
        return recentFileListOn;
    }

    /** @param on true to list the recently used files */
    public static void setRecentFileListOn(boolean on) {
        recentFileListOn = on;
    }

    /** @return how many recently used files are listed */
    public static int getRecentFileCount() {
        return recentFileCount;
    }

    /** @param count how many recently used files are listed */
    public static void setRecentFileCount(int count) {
        recentFileCount = count;
    }

    /** @return 0 to save as the primary type, 1 as the secondary */
    public static int getDefaultSaveType() {
        return defaultSaveType;
    }

    /** @param type 0 to save as the primary type, 1 as the secondary */
    public static void setDefaultSaveType(int type) {
        defaultSaveType = type;
    }

    /**
     * Puts a function at the head of the recently used ones.
     * @param name the function's name
     */
    public static void addRecentFunction(String name) {
        java.util.List<String> list = new java.util.ArrayList<>(java.util.Arrays.asList(recentFunctions));
        list.remove(name);
        list.add(0, name);
        recentFunctions = list.subList(0, Math.min(list.size(), RECENT_FUNCTION_COUNT)).toArray(new String[0]);
    }
}
