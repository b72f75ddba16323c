package com.fenrilio.helper.entity;

/**
 * Whether a picture taken or chosen is handed to the system crop screen before it is returned.
 */
public class AppCrop {

    private boolean crop = true;

    public AppCrop setCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public boolean isCrop() {
        return crop;
    }
}
