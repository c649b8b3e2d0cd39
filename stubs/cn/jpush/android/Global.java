/*
 * Stand-in for the JPush SDK's global state (cn.jpush.android.Global), not the SDK itself: init
 * records the package name; there is no app key and the heartbeat thread stays off, since there is
 * no push server.
 */
package cn.jpush.android;

import android.content.Context;

public final class Global {

    public static String appKey = "";
    public static String packageName;
    public static boolean serviceRunning;
    public static boolean heartbeatEnabled;

    private Global() {
    }

    public static boolean init(Context context) {
        packageName = context.getPackageName();
        return true;
    }
}
