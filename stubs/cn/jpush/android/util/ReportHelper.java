/*
 * Stand-in for the JPush SDK's report builder (cn.jpush.android.util.ReportHelper), not the SDK
 * itself: a report is a JSON object holding its type and items; the context info is the package
 * name and the current info the time in milliseconds.
 */
package cn.jpush.android.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportHelper {

    private ReportHelper() {
    }

    /** The report, or null when there is nothing to report. */
    public static JSONObject buildReport(String type, JSONArray items) {
        if (items == null || items.length() == 0) {
            return null;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("type", type);
            report.put("items", items);
            return report;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getContextInfo(Context context) {
        return context.getPackageName();
    }

    public static long getCurrentInfo() {
        return System.currentTimeMillis();
    }
}
