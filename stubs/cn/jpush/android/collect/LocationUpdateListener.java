/*
 * Stand-in for the JPush SDK's location listener (cn.jpush.android.collect.LocationUpdateListener),
 * not the SDK itself: hands each new location to its LocationHelper.
 */
package cn.jpush.android.collect;

import android.location.Location;
import android.location.LocationListener;

public class LocationUpdateListener implements LocationListener {

    private final LocationHelper helper;

    public LocationUpdateListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        helper.updateLocation(location);
    }
}
