/*
 * Stand-in for the Baidu search SDK's reverse geocoding request
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption), not the SDK itself: the position to look
 * up.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
