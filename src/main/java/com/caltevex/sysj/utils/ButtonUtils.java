package com.caltevex.sysj.utils;

/**
 * Guards payment buttons against a second tap: a tap within a second of the last one counts as
 * the same tap.
 */
public class ButtonUtils {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL && now >= lastClickTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
