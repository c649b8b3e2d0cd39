/*
 * Stand-in for the Baidu search SDK's geocoding result
 * (com.baidu.mapapi.search.geocode.GeoCodeResult), not the SDK itself: the address found.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    String address;

    public String getAddress() {
        return address;
    }
}
