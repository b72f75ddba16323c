package com.lc.qisen.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Fresco helpers: an image shown at a given width with the height of its own aspect ratio.
 */
public class FrescoUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Loads uri into view and, once the image is known, sizes view to width and the image's
     * proportional height.
     */
    public static void setControllerListener(final SimpleDraweeView view, String uri, final int width) {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo == null || imageInfo.getWidth() == 0) {
                    return;
                }
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = width;
                params.height = (int) ((float) width * imageInfo.getHeight() / imageInfo.getWidth());
                view.setLayoutParams(params);
            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(uri))
                .build();
        view.setController(controller);
    }
}
