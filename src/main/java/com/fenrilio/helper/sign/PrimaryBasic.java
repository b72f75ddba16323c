package com.fenrilio.helper.sign;

public class PrimaryBasic {

    /**
     * The basic text that, with the package name, a SignatureKey is the MD5 of.
     */
    public static String get() {
        return "fenrilio.helper";
    }
}
