package com.u3d.webglhost.log;

import android.util.Log;

/**
 * Host logger. Messages below the current level are dropped; the rest go to the default logger
 * (android.util.Log).
 */
public final class ULog {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;

    private static volatile boolean initialized;
    private static volatile int logLevel = DEBUG;

    private ULog() {
    }

    public static synchronized void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Whether messages go to the default logger. No other logger is set here, so the native side
     * is told to use its default one too.
     */
    public static boolean isUseDefaultLogger() {
        return true;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void verbose(String tag, String msg) {
        if (logLevel <= VERBOSE) Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logLevel <= DEBUG) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (logLevel <= DEBUG) Log.d(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        if (logLevel <= INFO) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (logLevel <= WARN) Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        if (logLevel <= WARN) Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        if (logLevel <= ERROR) Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (logLevel <= ERROR) Log.e(tag, msg, t);
    }

    /**
     * Logs at info level.
     */
    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Logs an exception at error level.
     */
    public static void logException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
