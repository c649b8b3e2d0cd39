// Stand-in for the AMap search SDK (com.amap.api.services.poisearch): asks no server. A keyword
// search looks the keyword up with the device's android.location.Geocoder (page 0 only) and always
// answers with code 1000, with no places when the geocoder knows none. The answer arrives on the
// main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum;

        /**
         * Only the keyword is kept here: the type and city are ignored, unlike AMap's search,
         * which uses them to narrow the places it finds.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = new PoiResult(query, search());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(result, 1000);
                        }
                    }
                });
            }
        }).start();
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> items = new ArrayList<PoiItem>();
        if (query.pageNum != 0 || query.keyword == null || query.keyword.trim().isEmpty()) {
            return items;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocationName(query.keyword, query.pageSize);
            if (found != null) {
                for (Address a : found) {
                    String title = a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0);
                    items.add(new PoiItem(title, a.getSubLocality() != null ? a.getSubLocality() : "",
                            new LatLonPoint(a.getLatitude(), a.getLongitude())));
                }
            }
        } catch (Exception e) {
            // No geocoder on this device: no places.
        }
        return items;
    }
}
