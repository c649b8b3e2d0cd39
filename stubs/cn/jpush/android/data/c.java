/*
 * Stand-in for the JPush SDK's obfuscated notification store cn.jpush.android.data.c, not the SDK
 * itself: nothing is downloaded without a push server, so nothing is stored and no content is
 * found.
 */
package cn.jpush.android.data;

import android.content.Context;

public final class c {

    private c() {
    }

    public static String a(Context context, String msgId) {
        return null;
    }

    public static void a(Context context, d message, String packageName, String label) {
    }
}
