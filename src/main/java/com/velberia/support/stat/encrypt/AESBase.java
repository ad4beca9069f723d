/*
 * Encrypts and decrypts byte arrays with AES through one shared doFinal helper, and the mode
 * argument is the only difference between the two public methods. Each call builds its own key
 * spec and Cipher, so nothing is kept between calls.
 */
package com.velberia.support.stat.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 对称加解密(AES/ECB/PKCS5Padding); 密钥长度须为16、24或32字节
 */
public class AESBase {

    private static final String KEY_ALGORITHM = "AES";
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] doFinal(int mode, byte[] key, byte[] data) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, KEY_ALGORITHM);
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(mode, keySpec);
        return cipher.doFinal(data);
    }
}
