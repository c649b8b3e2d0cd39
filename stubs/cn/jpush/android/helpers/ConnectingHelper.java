/*
 * Stand-in for the JPush SDK's connection helper (cn.jpush.android.helpers.ConnectingHelper), not
 * the SDK itself: connection changes are not broadcast and there is no IM login (flag 0).
 */
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.service.ConnectionState;

public final class ConnectingHelper {

    private ConnectingHelper() {
    }

    public static void sendConnectionChanged(Context context, ConnectionState state) {
    }

    public static int getIMLoginFlag() {
        return 0;
    }
}
