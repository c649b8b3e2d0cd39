// Stand-in for the AMap search SDK (com.amap.api.services.core): a place found by a search.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String adName;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String adName, LatLonPoint latLonPoint) {
        this.title = title;
        this.adName = adName;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    /** The district the place lies in. */
    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** Metres from the search centre; -1 as keyword searches have no centre. */
    public int getDistance() {
        return -1;
    }
}
