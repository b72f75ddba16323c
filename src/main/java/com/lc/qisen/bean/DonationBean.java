package com.lc.qisen.bean;

/**
 * One fundraising campaign of the charity lists.
 */
public class DonationBean {

    public String id;
    public String title;
    public String pic;
    public String num;
    public String time;
    public String status;
    public String state;
}
