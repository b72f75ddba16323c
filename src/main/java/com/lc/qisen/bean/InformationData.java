package com.lc.qisen.bean;

/**
 * One entry of the info feed; type is the category title and type1 the kind ("1" ordinary info).
 */
public class InformationData {

    public String id;
    public String title;
    public String address;
    public String time;
    public String pic;
    public String money;
    public String type;
    public String type1;
}
