package com.caltevex.sysj.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the fields that travel to the server in clear otherwise (account, password, phone,
 * verification code). The key is the text that the server hands out (App.getKey stores it in
 * PrefUtils.getKey); its UTF-8 bytes are the AES key, so it must be 16, 24 or 32 bytes long.
 * AES/ECB/PKCS5Padding, the cipher text as Base64 on one line. Without a key there is nothing to
 * encrypt with, and encrypt throws: the callers then send the request without the field.
 */
public class AESTransportUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /** The server's side of the transport, the inverse of encrypt. */
    public static String decrypt(String cipherText, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
        return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), UTF8);
    }

    private static SecretKeySpec keySpec(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("no transport key yet");
        }
        byte[] bytes = key.getBytes(UTF8);
        if (bytes.length != 16 && bytes.length != 24 && bytes.length != 32) {
            throw new IllegalArgumentException("the transport key must be 16, 24 or 32 bytes");
        }
        return new SecretKeySpec(bytes, "AES");
    }
}
