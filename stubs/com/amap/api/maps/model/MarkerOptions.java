// Stand-in for the AMap map SDK (com.amap.api.maps.model): what a marker to add looks like and where it is.
package com.amap.api.maps.model;

public class MarkerOptions {
    BitmapDescriptor icon;
    LatLng position;
    int period = 20;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Frames between picture changes of an animated marker. */
    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }
}
