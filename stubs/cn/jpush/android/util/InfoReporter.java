/*
 * Stand-in for the JPush SDK's device-info reporter (cn.jpush.android.util.InfoReporter), not the
 * SDK itself: there is no push server, so it reports nothing.
 */
package cn.jpush.android.util;

import android.content.Context;

public final class InfoReporter {

    private InfoReporter() {
    }

    public static void report(Context context) {
    }
}
