package com.lc.qisen.bean;

/**
 * One donation record: donor name and avatar, amount and time.
 */
public class DnationRecordBean {

    public String name;
    public String avatar;
    public String money;
    public String create_time;
}
