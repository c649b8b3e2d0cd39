/*
 * Stand-in for the JPush SDK's settings (cn.jpush.android.SdkConfig), not the SDK itself: the
 * settings that are read back (enabled, stop flag, interval) live in memory; no device is
 * registered (no app key, user, session or identifier) and no report is enabled, since there is
 * no push server.
 */
package cn.jpush.android;

import android.content.Context;

public final class SdkConfig {

    private static boolean enabled = true;
    private static int stopFlag;
    private static int interval;

    private SdkConfig() {
    }

    public static String getAppKey() {
        return null;
    }

    public static void resetRegistration() {
    }

    public static String getIdentifier() {
        return null;
    }

    public static long getUserId() {
        return 0L;
    }

    public static int getSessionId() {
        return 0;
    }

    public static long getRequestId() {
        return 0L;
    }

    /** Seconds between heartbeats. */
    public static int getHeartbeatInterval() {
        return 290;
    }

    public static void setLoggedIn(boolean loggedIn) {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(Context context, boolean on) {
        enabled = on;
    }

    public static int getStopFlag(Context context) {
        return stopFlag;
    }

    public static void setStopFlag(Context context, int flag) {
        stopFlag = flag;
    }

    public static int getInterval(Context context) {
        return interval;
    }

    public static void setInterval(Context context, int value) {
        interval = value;
    }

    public static void setTimeRange(Context context, String start, String end) {
    }

    public static void setCommand(Context context, String command) {
    }

    public static void setConfig(Context context, String config) {
    }

    public static boolean isReportEnabled() {
        return false;
    }

    public static boolean isInfoReportEnabled() {
        return false;
    }

    public static boolean isStatsReportEnabled() {
        return false;
    }

    public static boolean isDeviceReportEnabled() {
        return false;
    }
}
