package com.valdarix.common;

import android.util.Log;

/**
 * SDK log: LogD/LogE are the debug log, PublicLogD/PublicLogI the log that is always meant to show.
 */
public class DBTLogger {
    private static final String PUBLIC_TAG = "DBT-SDK";

    public static void LogD(String tag, String text) {
        // String.valueOf logs a null text as "null".
        Log.d(tag, String.valueOf(text));
    }

    public static void LogE(String tag, String text) {
        Log.e(tag, String.valueOf(text));
    }

    public static void PublicLogD(String text) {
        PublicLogD(PUBLIC_TAG, text);
    }

    public static void PublicLogD(String tag, String text) {
        Log.d(tag, String.valueOf(text));
    }

    public static void PublicLogI(String tag, String text) {
        Log.i(tag, String.valueOf(text));
    }
}
