package com.lc.qisen.bean;

/**
 * A category of the category strips; aBoolean marks the selected one.
 */
public class ClassifBean {

    public String id;
    public String name;
    public boolean aBoolean;

    public void setaBoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }
}
