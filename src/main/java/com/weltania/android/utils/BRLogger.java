/*
 * Logs under one fixed tag. d formats with String.format, so a format that does not match its args
 * throws.
 */
package com.weltania.android.utils;

import android.util.Log;

public class BRLogger {

    private static final String TAG = "WELTANIA";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void w(Throwable ex) {
        Log.w(TAG, ex);
    }
}
