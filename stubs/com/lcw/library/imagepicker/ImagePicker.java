// Stand-in for the lcw ImagePicker library: the picker's shared settings as the app sets them.
// The app never starts this picker (it picks through ImageSelector and its own screens), so the
// settings are only kept.
package com.lcw.library.imagepicker;

import com.lcw.library.imagepicker.utils.ImageLoader;

public class ImagePicker {
    private static final ImagePicker INSTANCE = new ImagePicker();
    private String title;
    private boolean showCamera, showImage = true, showVideo, filterGif, singleType;
    private ImageLoader imageLoader;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker filterGif(boolean filterGif) {
        this.filterGif = filterGif;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        this.singleType = singleType;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }
}
