/*
 * Stand-in for the Baidu location SDK's internal settings com.baidu.location.LocationConfig, not
 * the SDK itself: the stand-in's own thresholds of LocationValidator's GPS quality checks (good /
 * poor) and the Wi-Fi refresh period of NetworkStateMonitor.
 */
package com.baidu.location;

final class LocationConfig {

    /** Satellites in use. */
    static int goodSatelliteCount = 7;
    static int poorSatelliteCount = 3;
    /** Horizontal and position dilution of precision (lower is better). */
    static double goodHdop = 1.5;
    static double poorHdop = 4.0;
    static double goodPdop = 2.0;
    static double poorPdop = 6.0;
    /** Signal strength (SNR) of a strong satellite, and how many strong ones are good / poor. */
    static int strongSignal = 30;
    static int goodStrongSatelliteCount = 5;
    static int poorStrongSatelliteCount = 2;
    /** Length of the strength-weighted mean sky position (lower is a better spread). */
    static double goodSkyOffset = 40.0;
    static double poorSkyOffset = 120.0;
    /** Milliseconds between Wi-Fi refreshes while Wi-Fi stays connected. */
    static long wifiRefreshInterval = 15000L;

    private LocationConfig() {
    }
}
