package com.caltevex.sysj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings the start-up rests on: the splash screen saves "isckeck" as the number 1 once the
 * agreement is accepted and App reads it back as a long to start the SDKs; the chat flag
 * "ISHXLN" is false until the chat login succeeds; a string never saved, such as "isTake" on a
 * fresh install, reads as "".
 */
@RunWith(RobolectricTestRunner.class)
public class SharePreferenceUtilTest {

    @Test
    public void startUpFlagsReadBackAsTheyWereSaved() {
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication());
        assertEquals(0L, (long) prefs.loadLongSharedPreference("isckeck"));
        assertFalse(prefs.loadBooleanSharedPreference("ISHXLN"));
        assertEquals("", prefs.loadStringSharedPreference("isTake"));

        prefs.saveSharedPreferences("isckeck", 1);
        prefs.saveSharedPreferences("ISHXLN", Boolean.valueOf(true));
        prefs.saveSharedPreferences("itime", 1526090707000L);
        prefs.saveSharedPreferenceString("isTake", "");

        SharePreferenceUtil again = new SharePreferenceUtil(RuntimeEnvironment.getApplication());
        assertTrue(again.loadLongSharedPreference("isckeck") == 1);
        assertTrue(again.loadBooleanSharedPreference("ISHXLN"));
        assertEquals(1526090707000L, (long) again.loadLongSharedPreference("itime"));
        assertEquals("", again.loadStringSharedPreference("isTake"));
        assertEquals("", again.loadStringSharedPreference("szxOrderId", ""));
    }
}
