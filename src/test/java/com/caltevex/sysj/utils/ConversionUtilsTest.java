package com.caltevex.sysj.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * AMap fixes (GCJ-02) become Baidu positions (BD-09) for the app's own position, and shop
 * positions go back to GCJ-02 for AMap's navigation.
 */
public class ConversionUtilsTest {

    @Test
    public void coordinatesConvertBothWays() {
        // Tian'anmen in GCJ-02 lies about 0.006 north and 0.0064 east of itself in BD-09.
        double[] bd = ConversionUtils.gcj02_To_Bd09(39.908692, 116.397477);
        assertEquals(39.9150, bd[0], 0.0005);
        assertEquals(116.4039, bd[1], 0.0005);
        double[] back = ConversionUtils.bd09_To_Gcj02(bd[0], bd[1]);
        assertEquals(39.908692, back[0], 0.00001);
        assertEquals(116.397477, back[1], 0.00001);
    }
}
