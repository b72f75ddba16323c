package com.fenrilio.helper.sign;

public class AlternateBasic {

    /**
     * The basic text that, with the package name, an AlternateSignatureKey is the MD5 of.
     */
    public static String get() {
        return "fenrilio.helper.alternate";
    }
}
