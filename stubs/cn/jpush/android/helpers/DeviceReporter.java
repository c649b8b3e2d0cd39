/*
 * Stand-in for the JPush SDK's device reporter (cn.jpush.android.helpers.DeviceReporter), not the
 * SDK itself: there is no push server, so it reports nothing.
 */
package cn.jpush.android.helpers;

import android.content.Context;

public final class DeviceReporter {

    private DeviceReporter() {
    }

    public static void report(Context context, boolean force, String tag, boolean flagD, boolean flagC) {
    }
}
