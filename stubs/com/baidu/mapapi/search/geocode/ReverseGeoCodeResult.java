/*
 * Stand-in for the Baidu search SDK's reverse geocoding result
 * (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult), not the SDK itself: the address, the
 * places nearby and the position that was looked up.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    String address;
    List<PoiInfo> poiList;
    LatLng location;

    public String getAddress() {
        return address;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public LatLng getLocation() {
        return location;
    }
}
