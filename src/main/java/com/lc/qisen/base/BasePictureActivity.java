package com.lc.qisen.base;

import android.content.Intent;
import android.widget.ImageView;

import com.fenrilio.helper.util.UtilPicture;

/**
 * A BaseActivity that takes a picture with the camera or picks one from the album and hands its
 * local path to resultPhotoPath.
 */
public abstract class BasePictureActivity extends BaseActivity implements UtilPicture.Starter {

    private final UtilPicture picture = new UtilPicture();

    public void startCamera(ImageView imageView) {
        picture.startCamera(this, this, imageView);
    }

    public void startAlbum(ImageView imageView) {
        picture.startAlbum(this, imageView);
    }

    protected abstract void resultPhotoPath(ImageView imageView, String path);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = picture.onActivityResult(this, this, null, requestCode, resultCode, data);
        if (path != null) {
            resultPhotoPath(picture.getImageView(), path);
        }
    }
}
