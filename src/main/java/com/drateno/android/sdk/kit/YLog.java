/*
 * Thin wrappers over android.util.Log at the info, verbose and error levels. Callers pass their
 * own tag, except in the one-argument i, which uses the fixed tag.
 */
package com.drateno.android.sdk.kit;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public class YLog {

    private static final String TAG = "Yodo1";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * The Throwable forms log an empty message, and Log appends the stack trace.
     */
    public static void i(String tag, Throwable throwable) {
        Log.i(tag, "", throwable);
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }
}
