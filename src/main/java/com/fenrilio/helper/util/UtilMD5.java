/*
 * Computes hex MD5 digests of strings.
 */
package com.fenrilio.helper.util;

import java.security.MessageDigest;

public class UtilMD5 {

    /**
     * Lower-case hex MD5 of the text's bytes in the given charset.
     */
    public static String MD5Encode(String text, String charsetName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charsetName));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 and %02x pads it, so each byte gives
                // two characters and the result is 32 long.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // An unknown charset name surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
