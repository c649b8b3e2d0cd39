// Stand-in for the AMap map SDK (com.amap.api.maps.model): how the map shows the user's position.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Shows the position once and moves the map to it. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType = LOCATION_TYPE_LOCATE;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
