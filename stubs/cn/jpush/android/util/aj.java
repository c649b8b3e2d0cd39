/*
 * Stand-in for the JPush SDK's obfuscated string helper (cn.jpush.android.util.aj), not the SDK
 * itself: a(s) tells whether a string is null or blank.
 */
package cn.jpush.android.util;

public final class aj {

    private aj() {
    }

    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }
}
