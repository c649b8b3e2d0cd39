/*
 * Stand-in for the Baidu location SDK's internal engine com.baidu.location.LocationEngine, not the
 * SDK itself: there is no location server, so a Wi-Fi refresh finds nothing new.
 */
package com.baidu.location;

final class LocationEngine {

    private static final LocationEngine INSTANCE = new LocationEngine();

    private LocationEngine() {
    }

    static LocationEngine getInstance() {
        return INSTANCE;
    }

    void onWifiRefresh() {
    }
}
