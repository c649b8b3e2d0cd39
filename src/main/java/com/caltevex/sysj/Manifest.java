/*
 * Permission name strings kept as constants in a nested permission class for use in code.
 */
package com.caltevex.sysj;

public final class Manifest {
    public static final class permission{
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String JPUSH_MESSAGE="com.caltevex.sysj.permission.JPUSH_MESSAGE";
    }
}
