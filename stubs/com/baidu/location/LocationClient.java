/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), not the SDK
 * itself. There is no location server: a fix is the device's last known position (no position, no
 * fix), found by the AMap stand-in's client, without GPS unless the option opens it. Fixes reach
 * the listeners on the looper of the thread that made the client: one per start, or, with a scan
 * span of 1000 ms or more, one every two seconds until stop. While started, the first commit's
 * engine parts run: NetworkStateMonitor watches Wi-Fi for its refreshes, and MotionDetector lets
 * a start's later fixes through only when the device has moved since the last fix.
 */
package com.baidu.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final AMapLocationClient device;
    private final MotionDetector motion;
    private boolean started;
    /** No fix yet since start. */
    private boolean first;

    public LocationClient(Context context) {
        GlobalContext.set(context);
        motion = new MotionDetector(context);
        device = new AMapLocationClient(context);
        setLocOption(new LocationClientOption());
        device.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation position) {
                if (position.getErrorCode() != 0 || !first && motion.getMotionState() == 0) {
                    return;
                }
                first = false;
                motion.reset();
                BDLocation location = new BDLocation();
                location.setLatitude(position.getLatitude());
                location.setLongitude(position.getLongitude());
                location.setRadius(position.getAccuracy());
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        device.setLocationOption(new AMapLocationClientOption().setNeedAddress(false).setOnceLocation(option.scanSpan < 1000)
                .setLocationMode(option.openGps ? AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                        : AMapLocationClientOption.AMapLocationMode.Battery_Saving));
    }

    public void start() {
        started = true;
        first = true;
        NetworkStateMonitor.getInstance().start();
        motion.start();
        device.startLocation();
    }

    public void stop() {
        started = false;
        device.stopLocation();
        motion.stop();
        NetworkStateMonitor.getInstance().stop();
    }

    public boolean isStarted() {
        return started;
    }
}
