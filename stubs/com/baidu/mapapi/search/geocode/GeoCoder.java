/*
 * Stand-in for the Baidu search SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder), not the
 * SDK itself. There is no search server: a reverse lookup of a position asks the device's
 * android.location.Geocoder through the AMap stand-in's search, and answers on the main thread
 * with its address and, as the one place nearby, its feature name; with nothing found it answers
 * RESULT_NOT_FOUND. A request without a position is refused (false), as the SDK does.
 */
package com.baidu.mapapi.search.geocode;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.location.GlobalContext;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        GeocodeSearch search = new GeocodeSearch(GlobalContext.getServiceContext());
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult found, int rCode) {
                RegeocodeAddress address = found.getRegeocodeAddress();
                if (address.getFormatAddress().isEmpty()) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.address = address.getFormatAddress();
                    PoiInfo place = new PoiInfo();
                    place.name = address.getBuilding();
                    result.poiList = Collections.singletonList(place);
                }
                OnGetGeoCoderResultListener l = listener;
                if (l != null) {
                    l.onGetReverseGeoCodeResult(result);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult found, int rCode) {
            }
        });
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(result.location.latitude, result.location.longitude), 0, GeocodeSearch.AMAP));
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
