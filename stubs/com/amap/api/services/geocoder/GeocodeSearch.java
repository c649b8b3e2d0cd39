// Stand-in for the AMap search SDK (com.amap.api.services.geocoder): asks no server. A point is
// named by the device's android.location.Geocoder; the answer is always code 1000, with an empty
// address when the geocoder knows none. It arrives on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class GeocodeSearch {

    /** Coordinates in AMap's system. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RegeocodeResult result = new RegeocodeResult(name(query));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, 1000);
                        }
                    }
                });
            }
        }).start();
    }

    private RegeocodeAddress name(RegeocodeQuery query) {
        RegeocodeAddress address = new RegeocodeAddress();
        try {
            List<Address> found = new Geocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                address.formatAddress = text(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                address.city = text(a.getLocality());
                address.district = text(a.getSubLocality());
                address.township = text(a.getThoroughfare());
                address.building = text(a.getFeatureName());
            }
        } catch (Exception e) {
            // No geocoder on this device: the address stays empty.
        }
        return address;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
