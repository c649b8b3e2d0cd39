// Stand-in for the AMap location SDK (com.amap.api.location): asks no server. Each start reports
// the newest position that the device's own location providers already know (none unless the
// device or a test gave one: then error code 13), with its address from android.location.Geocoder
// when that knows it. Results arrive on the looper of the thread that made the client, one per
// start with setOnceLocation(true), else every two seconds until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private static final long INTERVAL = 2000;

    private final Context context;
    private final Handler handler;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL);
            }
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    /** Stops the client and lets go of its listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public boolean isStarted() {
        return started;
    }

    private AMapLocation locate() {
        List<String> providers = new ArrayList<String>();
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : providers) {
                Location known = manager == null ? null : manager.getLastKnownLocation(provider);
                if (known != null && (best == null || known.getTime() > best.getTime())) {
                    best = known;
                }
            }
        } catch (SecurityException e) {
            return failure(12, "no location permission");
        }
        if (best == null) {
            return failure(13, "no position known");
        }
        if (best.isFromMockProvider() && !option.mockEnable) {
            return failure(15, "mock position refused");
        }
        AMapLocation location = new AMapLocation(best);
        // Every fix not from the satellite provider is reported as 5, whereas AMap tells WiFi
        // positions (5) apart from cell positions (6).
        location.locationType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 1 : 5;
        if (option.needAddress) {
            fillAddress(location);
        }
        return location;
    }

    private void fillAddress(AMapLocation location) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            location.address = a.getMaxAddressLineIndex() >= 0 ? text(a.getAddressLine(0)) : "";
            location.country = text(a.getCountryName());
            location.province = text(a.getAdminArea());
            location.city = text(a.getLocality());
            location.district = text(a.getSubLocality());
            location.street = text(a.getThoroughfare());
            location.streetNum = text(a.getSubThoroughfare());
            // adCode is filled with the Geocoder's postal code, whereas AMap gives an
            // administrative area code here; cityCode is never set in this stub and stays empty.
            location.adCode = text(a.getPostalCode());
        } catch (Exception e) {
            // No geocoder on this device: the address stays empty.
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation(LocationManager.NETWORK_PROVIDER);
        location.errorCode = code;
        location.errorInfo = info;
        return location;
    }
}
