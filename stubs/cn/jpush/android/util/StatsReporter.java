/*
 * Stand-in for the JPush SDK's statistics reporter (cn.jpush.android.util.StatsReporter), not the
 * SDK itself: there is no push server, so it reports nothing.
 */
package cn.jpush.android.util;

import android.content.Context;

public final class StatsReporter {

    private StatsReporter() {
    }

    public static void report(Context context) {
    }
}
