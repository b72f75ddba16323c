package com.lc.qisen.bean;

/**
 * One wallet record (income, spending or withdrawal).
 */
public class RecordBean {

    public String title;
    public String money;
    public String time;
    public String time2;
    public String account;
    public String truename;
}
