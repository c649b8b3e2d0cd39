package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES（DESede/CBC/PKCS5Padding）加解密，DesClass 的底层实现。
 * 密钥取 24 字节、向量取 8 字节：较短的以 0 补足，较长的截去多余部分。
 */
public class Des3 {

    /**
     * CBC 加密
     *
     * @param key   密钥
     * @param keyiv 向量
     * @param data  明文
     * @return 密文
     */
    public static byte[] des3EncodeCBC(byte[] key, byte[] keyiv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, funGetKey(key), new IvParameterSpec(Arrays.copyOf(keyiv, 8)));
        return cipher.doFinal(data);
    }

    /**
     * CBC 解密
     *
     * @param key   密钥
     * @param keyiv 向量
     * @param data  密文
     * @return 明文
     */
    public static byte[] des3DecodeCBC(byte[] key, byte[] keyiv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, funGetKey(key), new IvParameterSpec(Arrays.copyOf(keyiv, 8)));
        return cipher.doFinal(data);
    }

    private static SecretKey funGetKey(byte[] key) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(Arrays.copyOf(key, 24));
        return SecretKeyFactory.getInstance("DESede").generateSecret(spec);
    }
}
