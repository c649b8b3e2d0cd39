/*
 * Stand-in for the JPush SDK's obfuscated event reporter cn.jpush.android.helpers.h, not the SDK
 * itself: there is no push server, so message events and reports are dropped.
 */
package cn.jpush.android.helpers;

import android.content.Context;

public final class h {

    private h() {
    }

    public static void a(String msgId, int code, Context context) {
    }

    public static void a(Context context, String report) {
    }
}
