/*
 * Stand-in for the Baidu map SDK's start-up (com.baidu.mapapi.SDKInitializer), not the SDK itself:
 * keeps the application context for the location parts; there is no map engine to load.
 */
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.location.GlobalContext;

public class SDKInitializer {

    public static void initialize(Context context) {
        GlobalContext.set(context);
    }
}
