package com.velberia.support.stat.encrypt;

import com.velberia.support.stat.utils.LogUtil;

public class AESCoder {

    /**
     * Returns null when data or key is null, or when AESBase.encrypt throws; the exception is only
     * logged.
     */
    public static byte[] encoder(byte[] data, byte[] key) {
        byte[] encoderResult = null;

        if (data != null && key != null) {
            try {
                encoderResult = AESBase.encrypt(key, data);
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return encoderResult;
    }

    /**
     * Same contract as encoder: null input or any decryption failure yields null.
     */
    public static byte[] decoder(byte[] data, byte[] key) {
        byte[] decoderResult = null;

        if (data != null && key != null) {
            try {
                decoderResult = AESBase.decrypt(key, data);
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return decoderResult;
    }
}
