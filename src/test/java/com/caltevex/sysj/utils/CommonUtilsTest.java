package com.caltevex.sysj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Money texts, the checks of the sign-up, wallet and address forms, and the password digest. */
public class CommonUtilsTest {

    @Test
    public void amountsShowTwoDecimalsRoundedHalfUp() {
        assertEquals("37.50", CommonUtils.getDouble(12.5 * 3));
        assertEquals("2.35", CommonUtils.getDouble(2345 / 1000.0));
        assertEquals("0.10", CommonUtils.getDouble(0.1 + 0.2 - 0.2));
        assertEquals("1.01", CommonUtils.getDouble(1.005));
        assertEquals("8.50", CommonUtils.getDouble("8.5"));
        assertEquals("0.00", CommonUtils.getDouble("￥"));
        assertEquals("2.35公里", DistanceUtils.setKm(2345, 0));
        assertEquals("856米 3分钟前", DistanceUtils.setKm(856.7, 3 * 60 * 1000L));
    }

    @Test
    public void formChecks() {
        assertTrue(CommonUtils.checkPhoneNumber("13812345678"));
        assertFalse(CommonUtils.checkPhoneNumber("12812345678"));
        assertFalse(CommonUtils.checkPhoneNumber("1381234567"));
        // An ID number's last character is its ISO 7064 check character.
        assertTrue(CommonUtils.checkIdCard("11010519491231002X"));
        assertTrue(CommonUtils.checkIdCard("11010519491231002x"));
        assertFalse(CommonUtils.checkIdCard("110105194912310021"));
        assertTrue(CommonUtils.checkIdCard("110105491231002"));
        assertTrue(CommonUtils.checkNameChese("张三"));
        assertFalse(CommonUtils.checkNameChese("Zhang三"));
        // A pay account: letters and digits, not only one of the two.
        assertTrue(CommonUtils.checkAZ09("abc123") && !CommonUtils.checkOnlyNum("abc123") && !CommonUtils.checkOnlyAZ("abc123"));
        assertTrue(CommonUtils.checkOnlyNum("123456") && CommonUtils.checkOnlyAZ("abcdef"));
        assertFalse(CommonUtils.checkAZ09("abc 123"));
        // Passwords go to the server as the upper-case md5 of the UTF-8 text.
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", CommonUtils.md5("123456").toUpperCase());
    }
}
