/*
 * Stand-in for the Baidu location SDK's client options (com.baidu.location.LocationClientOption),
 * not the SDK itself: whether GPS may be used, and the period between fixes (under 1000 ms: one
 * fix); there is no location server to give another coordinate type.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
