// Stand-in for the zzhoujay RichText library: the image size constants passed to RichText.size.
package com.zzhoujay.richtext;

public class ImageHolder {
    /** Same values that the other callers pass directly to size(Integer.MAX_VALUE, Integer.MIN_VALUE). */
    public static final int MATCH_PARENT = Integer.MAX_VALUE;
    public static final int WRAP_CONTENT = Integer.MIN_VALUE;
}
