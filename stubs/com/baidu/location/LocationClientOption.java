/*
 * Stand-in for the Baidu location SDK's client options (com.baidu.location.LocationClientOption),
 * not the SDK itself: GPS, coordinate type and period between fixes have no location service to
 * configure.
 */
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
