package com.fenrilio.helper.sign;

public class SignMode {

    /**
     * Whether SignatureVerifier checks AlternateSignatureKey instead of SignatureKey; the primary
     * key is the one in use.
     */
    public static boolean useAlternate() {
        return false;
    }
}
