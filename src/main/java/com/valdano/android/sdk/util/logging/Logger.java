/*
 * Thin wrapper over android.util.Log that prefixes each message with its tag. The debug flag is
 * read once from LoggerConfig when the class loads and is shared by all instances.
 */
package com.valdano.android.sdk.util.logging;

import android.util.Log;

public class Logger {

    private static boolean debugEnabled = LoggerConfig.debuggable;
    private String tag;

    public Logger() {
        tag = "Logger";
    }

    public Logger(Class clazz) {
        tag = clazz.getSimpleName();
    }

    /**
     * Writes even when debugEnabled is false; the flag is only exposed through isDebugEnabled for
     * callers to check.
     */
    public void debug(String message) {
        Log.d(tag, ("[" + tag + "] " + message));
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void error(String message) {
        Log.e(tag, ("[" + tag + "] " + message));
    }
}
