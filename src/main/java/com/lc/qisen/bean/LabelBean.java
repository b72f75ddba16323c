package com.lc.qisen.bean;

/**
 * One goods attribute label; isSelect marks the chosen one.
 */
public class LabelBean {

    public String title;
    public boolean isSelect;
}
