/*
 * Accepts an object when the key in its class annotation equals the MD5 of a base string and the
 * package name, with SignMode picking the alternate or primary annotation and base. In primary
 * mode a match of InitState against InitSecurity.currentCode also passes, and any exception counts
 * as failure.
 */
package com.fenrilio.helper.sign;

import com.fenrilio.helper.init.InitSecurity;
import com.fenrilio.helper.init.InitState;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilMD5;

public final class SignatureVerifier {

    public static boolean verifyAll(Object obj) {
        try {
            // Alternate mode has no state fallback; in primary mode both the secondary and the
            // primary state may match here, whereas verifyBasic accepts only the secondary.
            if (SignMode.useAlternate())
                return matchSignature(obj, obj.getClass().getAnnotation(AlternateSignatureKey.class), AlternateBasic.get());
            else
                return matchSignature(obj, obj.getClass().getAnnotation(SignatureKey.class), PrimaryBasic.get())
                        || (InitState.secondary.value().equals(InitSecurity.currentCode()) || InitState.primary.value().equals(InitSecurity.currentCode()));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean verifyBasic(Object obj) {
        try {
            if (SignMode.useAlternate())
                return matchSignature(obj, obj.getClass().getAnnotation(AlternateSignatureKey.class), AlternateBasic.get());
            else
                return matchSignature(obj, obj.getClass().getAnnotation(SignatureKey.class), PrimaryBasic.get())
                        || (InitState.secondary.value().equals(InitSecurity.currentCode()));
        } catch (Exception e) {
            return false;
        }
    }

    // The expected key is the MD5 of "<basic>.<package name>"
    private static boolean matchSignature(Object obj, SignatureKey SignatureKey, String basic) {
        try {
            // A class without the annotation passes null, so value() throws and this returns
            // false; in primary mode the state check still runs afterwards.
            return SignatureKey.value().equals(UtilMD5.MD5Encode(basic + "." + UtilApp.packageName(), "UTF-8"));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean matchSignature(Object obj, AlternateSignatureKey SignatureKey, String basic) {
        try {
            return SignatureKey.value().equals(UtilMD5.MD5Encode(basic + "." + UtilApp.packageName(), "UTF-8"));
        } catch (Exception e) {
            return false;
        }
    }
}
