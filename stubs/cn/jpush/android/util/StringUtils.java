/*
 * Stand-in for the JPush SDK's string helper (cn.jpush.android.util.StringUtils), not the SDK
 * itself: isEmpty(s) tells whether a string is null or blank.
 */
package cn.jpush.android.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
