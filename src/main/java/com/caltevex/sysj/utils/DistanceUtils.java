package com.caltevex.sysj.utils;

/**
 * Distance texts of the nearby lists. The distance is in metres: below 1000 it shows whole
 * metres ("856米"), from 1000 up kilometres with two decimals ("2.35公里"). A time in milliseconds
 * since the position was reported, when above 0, follows as "how long ago" ("2.35公里 3分钟前").
 */
public class DistanceUtils {

    public static String setKm(double distance, long elapsed) {
        String text;
        if (distance < 1000) {
            text = (int) distance + "米";
        } else {
            text = CommonUtils.getDouble(distance / 1000) + "公里";
        }
        if (elapsed > 0) {
            text += " " + DateFormat.formatDuring(elapsed);
        }
        return text;
    }
}
