/*
 * Stand-in for the Baidu location SDK's internal context holder com.baidu.location.GlobalContext,
 * not the SDK itself: the application context that SDKInitializer or a LocationClient was given.
 */
package com.baidu.location;

import android.content.Context;

public final class GlobalContext {

    private static Context context;

    private GlobalContext() {
    }

    public static void set(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getServiceContext() {
        return context;
    }
}
