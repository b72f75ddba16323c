package com.lc.qisen.bean;

/**
 * One goods item as the goods, cart and order lists show it.
 */
public class GoodsBean {

    public String id;
    public String shop_id;
    public String title;
    public String intro;
    public String pic;
    public String price;
    public String original;
    public String attr;
    public String num;
    public String type;
    public String state;
    public String status;

    public String getId() {
        return id;
    }
}
