/*
 * Stand-in for the JPush SDK's protocol logger (cn.jpush.protocol.util.ProtocolLogger), not the
 * SDK itself: writes to android.util.Log.
 */
package cn.jpush.protocol.util;

import android.util.Log;

public final class ProtocolLogger {

    private ProtocolLogger() {
    }

    public static void log(String msg) {
        Log.d("JPush", msg);
    }
}
