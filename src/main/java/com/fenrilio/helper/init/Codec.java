package com.fenrilio.helper.init;

import com.fenrilio.helper.util.UtilMD5;

/**
 * Derives store and key names: encode hashes a text level times, scramble reverses it.
 */
class Codec {

    static String encode(String text, int level) {
        for (int i = 0; i < level; i++) {
            text = UtilMD5.MD5Encode(text, "UTF-8");
        }
        return text;
    }

    static String scramble(String text) {
        return new StringBuilder(text).reverse().toString();
    }
}
