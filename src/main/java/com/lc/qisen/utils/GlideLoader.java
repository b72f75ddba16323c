package com.lc.qisen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * ImagePicker's image loader: shows a local image file in an ImageView, decoded at a reduced size
 * (a thumbnail, or the screen width for the preview).
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        imageView.setImageBitmap(decode(imagePath, 300));
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        imageView.setImageBitmap(decode(imagePath, imageView.getResources().getDisplayMetrics().widthPixels));
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps its longer side at
     * least maxSide pixels; null when the file is no image.
     */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
