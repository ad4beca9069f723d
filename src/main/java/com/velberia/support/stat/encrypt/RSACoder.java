package com.velberia.support.stat.encrypt;

import com.velberia.support.stat.utils.LogUtil;

import java.util.Map;

public class RSACoder {

    /**
     * Returns null if RSABase.initKey throws, so callers must check the map before passing it to
     * getPublicKey or getPrivateKey.
     */
    public static Map<String, Object> generateKey() {
        Map<String, Object> keyMap = null;

        try {
            keyMap = RSABase.initKey();
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return keyMap;
    }

    // 获取公钥
    public static byte[] getPublicKey(Map<String, Object> keyMap) {
        return RSABase.getPublicKey(keyMap);
    }

    // 获取私钥
    public static byte[] getPrivateKey(Map<String, Object> keyMap) {
        return RSABase.getPrivateKey(keyMap);
    }

    // 加密
    public static byte[] encoderByPublicKey(byte[] data, byte[] pubKey) {
        byte[] encoderResult = null;

        if (data != null && pubKey != null) {
            try {
                encoderResult = RSABase.encryptByPublicKey(data, pubKey);
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return encoderResult;
    }

    // 解密
    public static byte[] decoderByPrivateKey(byte[] data, byte[] privateKey) {
        byte[] decoderResult = null;

        if (data != null && privateKey != null) {
            try {
                decoderResult = RSABase.decryptByPrivateKey(data, privateKey);
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return decoderResult;
    }
}
