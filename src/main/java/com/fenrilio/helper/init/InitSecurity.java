package com.fenrilio.helper.init;

import android.util.Base64;

import com.fenrilio.helper.util.UtilMD5;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stored state of the library, kept encrypted in SecureStorage.
 */
public class InitSecurity {

    public static final StateCipher cipher = new StateCipher();

    /**
     * The InitState value whose encrypted form is the stored primary value, or null when it is
     * none of them.
     */
    public static String currentCode() throws Exception {
        String stored = new SecureStorage(new InitKeys()).getPrimaryValue();
        for (InitState state : InitState.values()) {
            if (cipher.encrypt(state.value()).equals(stored)) {
                return state.value();
            }
        }
        return null;
    }

    public static class StateCipher {

        /**
         * AES with a key derived from the install's keys, Base64 encoded.
         */
        public String encrypt(String text) throws Exception {
            String hex = UtilMD5.MD5Encode(new InitKeys().getKeyD(), "UTF-8");
            byte[] key = new byte[16];
            for (int i = 0; i < key.length; i++) {
                key[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(aes.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        }
    }
}
