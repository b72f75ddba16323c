/*
 * Keeps four string values in a store whose name joins the seed and key A, each under an entry
 * name taken from InitKeys, so building it creates those keys if they are absent.
 */
package com.fenrilio.helper.init;

class SecureStorage extends PrefsStore {

    private InitKeys keys;

    public SecureStorage(InitKeys keys) {
        super(Codec.encode(keys.getRandomSeed() + keys.getKeyA(), 5));
        this.keys = keys;
    }

    public void setPrimaryValue(String val) {
        putString(keys.getKeyA(), val);
    }

    public String getPrimaryValue() {
        try {
            // A missing entry falls back to the encrypted current primary state; a failed
            // encryption yields "" here, while the tertiary getter returns null.
            return getString(keys.getKeyA(), InitSecurity.cipher.encrypt(String.valueOf(InitState.primary.value())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setSecondaryValue(String val) {
        putString(keys.getKeyB(), val);
    }

    public String getSecondaryValue() {
        // Unlike the primary and tertiary getters, the default here is plain, not encrypted.
        return getString(keys.getKeyB(), "0");
    }

    public void setTertiaryValue(String val) {
        putString(keys.getKeyZ(), val);

    }

    public String getTertiaryValue() {
        try {
            return getString(keys.getKeyZ(), InitSecurity.cipher.encrypt("0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setQuaternaryValue(String val) {
        putString(keys.getKeyD(), val);
    }

    public String getQuaternaryValue() {
        return getString(keys.getKeyD(), "");
    }
}
