/*
 * Turns text into Base64 ciphertext and back with triple-DES in CBC mode through Des3. Each of the
 * three method pairs uses its own fixed key and IV, stored as Base64 text and decoded on every
 * call. These six methods return an empty string for empty input, and turn any exception into an
 * empty result after printing its stack trace. A separate single-DES pair works on the static key
 * and encryptIv strings, with decrypt taking hex input. The hex helpers at the end convert between
 * byte arrays and lowercase hex, so encrypt's output can be fed back to decrypt.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesClass {

    /**
     * Text for the single-DES key and the encrypt IV; encrypt and decrypt read their UTF-8 bytes.
     */
    private static String encryptIv = null;
    private static String key = null;

    /**
     * Base64 key and IV for the Local pair of methods; the Fp and hub pairs below have the same
     * form, and each decrypt uses the same pair as its matching encrypt.
     */
    private static String keyLocal = "LOCAL_DES3_KEY_PLACEHOLDER";
    private static String ivLocal = "LOCAL_DES3_IV_PLACEHOLDER";

    private static String keyFp = "FP_DES3_KEY_PLACEHOLDER";
    private static String ivFp = "FP_DES3_IV_PLACEHOLDER";

    private static String keyhub = "HUB_DES3_KEY_PLACEHOLDER0";
    private static String ivhub = "HUB_DES3_IV_PLACEHOLDER";

    /**
     * 加密本地信息
     *
     * @param sData
     * @return
     */
    public static String LocalJiamiZifuInfo(String sData) {
        // Only the empty string takes this shortcut; a null input passes the test and then fails
        // at getBytes inside the try, so it also ends as an empty result.
        if ("".equalsIgnoreCase(sData)) {
            return "";
        }
        String encryptedData;
        try {
            // The UTF-8 bytes are encrypted, then Base64-encoded with the DEFAULT flag, which
            // breaks long output into lines and ends it with a newline; the matching decrypt
            // decodes that form back.
            encryptedData = Base64.encodeToString(Des3.des3EncodeCBC(Base64.decode(keyLocal, Base64.DEFAULT), Base64.decode(ivLocal, Base64.DEFAULT),
                    sData.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            encryptedData = "";
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * 解密本地信息,UTF-8
     *
     * @param sData
     * @return
     */
    public static String LocalJiemiZifuInfo(String sData) {
        if ("".equalsIgnoreCase(sData)) {
            return "";
        }
        String encryptedData = "";
        try {
            // Reverses the encrypt steps in the opposite order: Base64 text to bytes, decrypt,
            // then UTF-8 bytes to String; any exception from decoding or from Des3 is caught below
            // and gives an empty string.
            byte[] secretData = Des3.des3DecodeCBC(Base64.decode(keyLocal, Base64.DEFAULT), Base64.decode(ivLocal, Base64.DEFAULT), Base64.decode(sData, Base64.DEFAULT));
            encryptedData = new String(secretData, "UTF-8");
        } catch (Exception e) {
            encryptedData = "";
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * 加密
     *
     * @param sData
     * @return
     */
    public static String FLJiamiZifuInfo(String sData) {
        if ("".equalsIgnoreCase(sData)) {
            return "";
        }
        String encryptedData;
        try {
            // Same steps as LocalJiamiZifuInfo but with keyhub and ivhub; FLJiemiZifuInfo reverses
            // it with the same pair.
            encryptedData = Base64.encodeToString(Des3.des3EncodeCBC(Base64.decode(keyhub, Base64.DEFAULT), Base64.decode(ivhub, Base64.DEFAULT),
                    sData.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            encryptedData = "";
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * 解密
     *
     * @param sData
     * @return
     */
    public static String FLJiemiZifuInfo(String sData) {
        if ("".equalsIgnoreCase(sData)) {
            return "";
        }
        String encryptedData = "";
        try {
            byte[] secretData = Des3.des3DecodeCBC(Base64.decode(keyhub, Base64.DEFAULT), Base64.decode(ivhub, Base64.DEFAULT), Base64.decode(sData, Base64.DEFAULT));
            encryptedData = new String(secretData, "UTF-8");
        } catch (Exception e) {
            encryptedData = "";
            e.printStackTrace();
        }
        return encryptedData;
    }


    /**
     * 加密
     *
     * @param sData
     * @return
     */
    public static String FpJiamiZifuInfo(String sData) {
        if ("".equalsIgnoreCase(sData)) {
            return "";
        }
        String encryptedData;
        try {
            // Same steps as LocalJiamiZifuInfo but with keyFp and ivFp; FpJiemiZifuInfo reverses
            // it with the same pair.
            encryptedData = Base64.encodeToString(Des3.des3EncodeCBC(Base64.decode(keyFp, Base64.DEFAULT), Base64.decode(ivFp, Base64.DEFAULT),
                    sData.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            encryptedData = "";
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * 解密
     *
     * @param sData
     * @return
     */
    public static String FpJiemiZifuInfo(String sData) {
        if ("".equalsIgnoreCase(sData)) {
            return "";
        }
        String encryptedData = "";
        try {
            byte[] secretData = Des3.des3DecodeCBC(Base64.decode(keyFp, Base64.DEFAULT), Base64.decode(ivFp, Base64.DEFAULT), Base64.decode(sData, Base64.DEFAULT));
            encryptedData = new String(secretData, "UTF-8");
        } catch (Exception e) {
            encryptedData = "";
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Expects hex ciphertext such as toHexString(encrypt(...)) gives, and reverses encrypt only
     * when encryptIv holds the same text as key. Any failure returns an empty string despite the
     * throws clause.
     */
    public static String decrypt(String message) throws Exception {
        try {
            byte[] bytesrc = convertHexString(message);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
            // DESKeySpec reads only the first 8 bytes of the key array and rejects an array
            // shorter than 8.
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            // The IV is the whole UTF-8 key, and DES in CBC mode needs an 8-byte IV, so key must
            // encode to exactly 8 bytes for init to succeed.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] retByte = cipher.doFinal(bytesrc);
            // Decodes with the platform default charset, while encrypt encodes with UTF-8; on
            // Android the default is UTF-8.
            return new String(retByte);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns raw ciphertext bytes; unlike decrypt, it lets every exception escape to the caller.
     */
    public static byte[] encrypt(String message) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        // The IV comes from encryptIv rather than key, so encryptIv must also encode to exactly 8
        // bytes.
        IvParameterSpec iv = new IvParameterSpec(encryptIv.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] retByte = cipher.doFinal(message.getBytes("UTF-8"));
        return retByte;
    }

    /**
     * Parses each pair of hex digits into one byte, e.g. "0aff" gives {10, -1}. An odd trailing
     * digit is dropped because the length is halved, and a non-hex pair throws
     * NumberFormatException to the caller.
     */
    public static byte[] convertHexString(String hex) {
        byte[] results = new byte[hex.length() / 2];
        for (int i = 0, j = 0; j < results.length; i = i + 2, j++) {
            int pos = i;
            // 每两个十六进制字符解析为一个字节
            int value = Integer.parseInt(hex.substring(pos, pos + 2), 16);
            // The cast keeps the low 8 bits, so values 128 to 255 become negative bytes.
            results[j] = (byte) value;
        }
        return results;
    }

    /**
     * Inverse of convertHexString, with two lowercase hex digits per byte, e.g. {10, -1} gives
     * "0aff".
     */
    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff stops sign extension, so -1 becomes "ff" rather than "ffffffff".
            String plainText = Integer.toHexString(0xff & b[i]);
            // A byte below 16 gives one digit and gets a leading zero, so every byte takes exactly
            // two characters.
            if (plainText.length() < 2)
                plainText = "0" + plainText;
            buffer.append(plainText);
        }
        return buffer.toString();
    }

}
