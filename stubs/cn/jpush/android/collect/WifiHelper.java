/*
 * Stand-in for the JPush SDK's Wi-Fi helper (cn.jpush.android.collect.WifiHelper), not the SDK
 * itself: gives the system WifiManager and its state; it collects no access-point lists (null),
 * since there is no push server to report them to.
 */
package cn.jpush.android.collect;

import android.content.Context;
import android.net.wifi.WifiManager;

import org.json.JSONArray;

public class WifiHelper {

    private final Context context;

    public WifiHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public WifiManager getWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        WifiManager wifi = getWifiManager();
        return wifi != null && wifi.isWifiEnabled();
    }

    public JSONArray getWifiList() {
        return null;
    }

    public JSONArray getScanResults() {
        return null;
    }
}
