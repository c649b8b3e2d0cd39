/*
 * Stand-in for the JPush SDK's scheduler (cn.jpush.android.api.OperationManager), not the SDK
 * itself: nothing is scheduled, so there is nothing to reschedule.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class OperationManager {

    private OperationManager() {
    }

    public static void reschedule(Context context, int interval) {
    }
}
