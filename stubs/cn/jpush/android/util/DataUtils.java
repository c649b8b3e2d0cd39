/*
 * Stand-in for the JPush SDK's data forwarder (cn.jpush.android.util.DataUtils), not the SDK
 * itself: the packets it would hand on to the SDK's other processes are dropped.
 */
package cn.jpush.android.util;

import android.content.Context;

public final class DataUtils {

    private DataUtils() {
    }

    public static void forward(Context context, String action, String key, byte[] data) {
    }
}
