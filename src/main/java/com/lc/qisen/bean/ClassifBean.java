package com.lc.qisen.bean;

/**
 * A category of the category strips; selected marks the chosen one.
 */
public class ClassifBean {

    public String id;
    public String name;
    public boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
