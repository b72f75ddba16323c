package com.lc.qisen.bean;

/**
 * One preset donation amount; isSelect marks the chosen one.
 */
public class MoneyBean {

    public String name;
    public boolean isSelect;

    public MoneyBean(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }
}
