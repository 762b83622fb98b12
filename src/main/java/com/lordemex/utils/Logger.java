package com.lordemex.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. The tag is the simple name of the class the logger was
 * made for.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    /**
     * A null message (e.g. an exception without one) is logged as "null" instead of failing.
     */
    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The message is passed through String.format only when arguments are given, so a plain
     * message that happens to contain '%' is logged as it is.
     */
    public void d(String fmt, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? String.valueOf(fmt) : String.format(fmt, args));
    }
}
