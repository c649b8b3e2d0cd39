/*
 * Stand-in for the JPush SDK's service front (cn.jpush.android.service.ServiceInterface), not the
 * SDK itself. There is no push server: the push service is not started or restarted, messages are
 * not handed to it, connecting is not allowed, and push counts as stopped while the SDK's stop
 * flag is set.
 */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.SdkConfig;
import cn.jpush.android.data.d;

public final class ServiceInterface {

    private ServiceInterface() {
    }

    public static void a(Context context, d message) {
    }

    public static void c(Context context) {
    }

    public static void c(Context context, int delay) {
    }

    /** Whether push is stopped. */
    public static boolean f(Context context) {
        return SdkConfig.getStopFlag(context) > 0;
    }

    public static void g(Context context) {
    }

    public static void h(Context context) {
    }

    public static boolean isConnectAllowed(Context context) {
        return false;
    }

    public static void setRunning(Context context, boolean running) {
    }
}
