/*
 * Stand-in for the Baidu map SDK's map (com.baidu.mapapi.map.BaiduMap), not the SDK itself: draws
 * nothing (no tiles, overlays or location marker), but keeps its state (centre, zoom) and tells
 * the status listener of each change (start, then finish) on the main thread, as the SDK does.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {

    public interface OnMapDrawFrameCallback {
        void onMapDrawFrame(GL10 gl, MapStatus status);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(null, 12f);
    private OnMapStatusChangeListener statusListener;

    BaiduMap() {
    }

    public void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        animateMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus from = status;
        final MapStatus to = update.applyTo(status);
        status = to;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusListener;
                if (listener != null) {
                    listener.onMapStatusChangeStart(from);
                    listener.onMapStatusChangeFinish(to);
                }
            }
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    /** Removes the overlays: there are none. */
    public void clear() {
    }
}
