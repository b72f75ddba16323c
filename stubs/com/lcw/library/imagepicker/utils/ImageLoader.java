// Stand-in for the lcw ImagePicker library: the image loader that the app hands to ImagePicker
// (the app's utils/GlideLoader implements it).
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    /** Shows the image at imagePath as a thumbnail in imageView. */
    void loadImage(ImageView imageView, String imagePath);

    /** Shows the image at imagePath full size in imageView. */
    void loadPreImage(ImageView imageView, String imagePath);
}
