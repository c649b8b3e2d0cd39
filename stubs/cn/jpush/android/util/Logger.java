/*
 * Stand-in for the JPush SDK's internal logger (cn.jpush.android.util.Logger), not the SDK itself:
 * the calls with a tag and a message go to android.util.Log, the bare ones (whose text the SDK
 * builds beforehand) log nothing.
 */
package cn.jpush.android.util;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void verbose() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error() {
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logVerbose() {
    }

    public static void logDebug() {
    }

    public static void logError() {
    }

    public static void logException() {
    }
}
