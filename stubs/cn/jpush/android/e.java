/*
 * Stand-in for the JPush SDK's obfuscated start-up state cn.jpush.android.e, not the SDK itself:
 * a(context) initialises the global state and tells whether push may run; a_4 (rich-push
 * JavaScript messages) is off and b (the notification icon) is the system's.
 */
package cn.jpush.android;

import android.content.Context;

public final class e {

    public static boolean a_4;
    public static int b = android.R.drawable.stat_notify_chat;

    private e() {
    }

    public static boolean a(Context context) {
        return Global.init(context);
    }
}
