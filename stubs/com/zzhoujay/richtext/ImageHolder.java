// Stand-in for the zzhoujay RichText library: the image size constants passed to RichText.size.
package com.zzhoujay.richtext;

public class ImageHolder {
    /** Image width and height for size(...): match the parent, or wrap the content. */
    public static final int MATCH_PARENT = Integer.MAX_VALUE;
    public static final int WRAP_CONTENT = Integer.MIN_VALUE;
}
