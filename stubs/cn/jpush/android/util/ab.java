/*
 * Stand-in for the JPush SDK's obfuscated logger (cn.jpush.android.util.ab), not the SDK itself:
 * a tag and a message go to android.util.Log, the bare calls log nothing.
 */
package cn.jpush.android.util;

import android.util.Log;

public final class ab {

    private ab() {
    }

    public static void a() {
    }

    public static void b() {
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c() {
    }

    public static void d() {
    }

    public static void d(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void h() {
    }
}
