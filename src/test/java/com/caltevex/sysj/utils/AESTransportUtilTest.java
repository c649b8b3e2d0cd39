package com.caltevex.sysj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account, password and phone travel encrypted with the key that the server handed out; the
 * server reads them back with the same key. Before a key has arrived there is nothing to encrypt
 * with.
 */
@RunWith(RobolectricTestRunner.class)
public class AESTransportUtilTest {

    @Test
    public void fieldsMakeTheRoundTripWithTheServersKey() throws Exception {
        String key = "0123456789abcdef";
        String cipher = AESTransportUtil.encrypt("13812345678", key);
        assertNotEquals("13812345678", cipher);
        assertEquals("13812345678", AESTransportUtil.decrypt(cipher, key));
        assertEquals("密码Ab1", AESTransportUtil.decrypt(AESTransportUtil.encrypt("密码Ab1", key), key));
        try {
            AESTransportUtil.decrypt(cipher, "fedcba9876543210");
            fail("another key must not read the field");
        } catch (Exception expected) {
        }
        try {
            AESTransportUtil.encrypt("13812345678", "");
            fail("no key yet");
        } catch (IllegalArgumentException expected) {
        }
    }
}
