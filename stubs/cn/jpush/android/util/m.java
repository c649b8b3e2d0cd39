/*
 * Stand-in for the JPush SDK's obfuscated helper cn.jpush.android.util.m, not the SDK itself: d()
 * (run when the device has booted) has nothing to restore.
 */
package cn.jpush.android.util;

import android.content.Context;

public final class m {

    private m() {
    }

    public static void d(Context context) {
    }
}
