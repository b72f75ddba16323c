/*
 * Defines two public string constants, START_ITEM_POSITION and START_IAMGE_POSITION.
 */
package com.lc.qisen.imagepreview;

public class Consts {
    public static final String START_ITEM_POSITION = "start_item_position";
    public static final String START_IAMGE_POSITION = "start_item_image_position";
}
