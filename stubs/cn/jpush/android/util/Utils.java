/*
 * Stand-in for the JPush SDK's service helper (cn.jpush.android.util.Utils), not the SDK itself:
 * network state comes from the ConnectivityManager, the SDK is enabled unless its settings say
 * otherwise, and the wake lock and service hooks do nothing.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.SdkConfig;

public final class Utils {

    private Utils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The active network's type (ConnectivityManager.TYPE_*), -1 without one. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    public static boolean isSdkEnabled(Context context) {
        return SdkConfig.isEnabled();
    }

    public static void onPushServiceCreated(Context context) {
    }

    public static void onPushServiceDestroyed(Context context) {
    }

    public static void acquireWakeLock(Context context) {
    }

    public static void releaseWakeLock() {
    }
}
