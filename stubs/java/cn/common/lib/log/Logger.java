// Stand-in for the app's utility library (not served by any registry): logging on android.util.Log.
package cn.common.lib.log;

import android.util.Log;

public class Logger {
    private static final Logger instance = new Logger();
    private static String appName = "Logger";
    private static boolean logEnabled = true, fileLogEnabled;
    private int level = Log.VERBOSE;

    public static Logger getInstance() {
        return instance;
    }

    public static void init(String name) {
        appName = name;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Only stored: this stand-in writes no log file. */
    public static void setFileLogEnabled(boolean enabled) {
        fileLogEnabled = enabled;
    }

    /** Lowest android.util.Log priority that is written. */
    public void setLevel(int level) {
        this.level = level;
    }

    private static void log(int priority, String tag, String msg) {
        if (logEnabled && priority >= instance.level) Log.println(priority, tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(String tag, Throwable t) {
        log(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    public static void error(Throwable t) {
        log(Log.ERROR, appName, Log.getStackTraceString(t));
    }
}
