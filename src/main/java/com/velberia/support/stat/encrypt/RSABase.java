/*
 * Generates 2048-bit RSA key pairs, encrypts with the public key and decrypts with the private
 * key. initKey returns both keys in a map, and getPublicKey and getPrivateKey turn that map into
 * encoded bytes. encryptByPublicKey and decryptByPrivateKey rebuild keys from those bytes through
 * KeyFactory, so keys can be stored or passed around as plain byte arrays. Every cipher call
 * builds a fresh Cipher.
 */
package com.velberia.support.stat.encrypt;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * RSA 非对称加解密(RSA/ECB/PKCS1Padding)。公钥为X.509编码, 私钥为PKCS#8编码。
 */
public class RSABase {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 2048;

    /**
     * These are the map keys initKey writes and the two getters read back, so a map built
     * elsewhere must use the same strings.
     */
    private static final String PUBLIC_KEY = "RSAPublicKey";
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    // 生成密钥对
    public static Map<String, Object> initKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();

        Map<String, Object> keyMap = new HashMap<>(2);
        keyMap.put(PUBLIC_KEY, keyPair.getPublic());
        keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
        return keyMap;
    }

    public static byte[] getPublicKey(Map<String, Object> keyMap) {
        return encoded(keyMap, PUBLIC_KEY);
    }

    public static byte[] getPrivateKey(Map<String, Object> keyMap) {
        return encoded(keyMap, PRIVATE_KEY);
    }

    private static byte[] encoded(Map<String, Object> keyMap, String name) {
        // A missing entry gives null and so a NullPointerException here, and a value that is not a
        // Key fails the cast.
        return ((Key) keyMap.get(name)).getEncoded();
    }

    public static byte[] encryptByPublicKey(byte[] data, byte[] pubKey) throws Exception {
        PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(pubKey));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // With PKCS#1 v1.5 padding the plaintext can be at most the key size minus 11 bytes. For a
        // 2048-bit key from initKey that is 256 - 11 = 245 bytes, and longer data makes doFinal
        // throw.
        return cipher.doFinal(data);
    }

    public static byte[] decryptByPrivateKey(byte[] data, byte[] privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(privateKey));
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
