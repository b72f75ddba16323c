package com.lc.qisen.bean;

/**
 * One published info or errand of the user's release lists.
 */
public class ReleaseBean {

    public String id;
    public String uid;
    public String title;
    public String cover;
    public String money;
    public String status;
    public String state;
    public String is_pay;
    public String is_my;
    public String indent_user;
    public String xian;
}
