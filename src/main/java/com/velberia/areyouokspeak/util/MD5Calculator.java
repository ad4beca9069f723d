/*
 * Hashes the UTF-8 bytes of the input with MD5 and writes each of the 16 digest bytes as two
 * lower-case hex digits, giving 32 characters.
 */
package com.velberia.areyouokspeak.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits, used for cache file names.
 */
public class MD5Calculator {

    public static String calculateMD5(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask removes sign extension: (byte)0xA3 is -93, and -93 >> 4 is -6, which
                // masks to 10, 'a'; then b & 0xF is 3, giving "a3".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
