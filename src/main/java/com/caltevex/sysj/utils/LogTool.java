package com.caltevex.sysj.utils;

import android.util.Log;

/**
 * Log helper used all over the app. Messages go to logcat under one tag, or under the tag given;
 * a null message is logged as "null". Set DEBUG to false to silence the app's logs.
 */
public class LogTool {
    public static final String TAG = "sysj";
    public static boolean DEBUG = true;

    public static void i(Object msg) {
        i(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
