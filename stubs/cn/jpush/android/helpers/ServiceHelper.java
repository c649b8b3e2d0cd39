/*
 * Stand-in for the JPush SDK's service helper (cn.jpush.android.helpers.ServiceHelper), not the
 * SDK itself: a logout from the push server leaves nothing to clean up here.
 */
package cn.jpush.android.helpers;

import android.content.Context;

public final class ServiceHelper {

    private ServiceHelper() {
    }

    public static void handleLogout(Context context) {
    }
}
