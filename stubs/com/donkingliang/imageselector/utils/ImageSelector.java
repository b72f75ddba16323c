// Stand-in for the donkingliang ImageSelector library: starts ImageSelectorActivity, which lets the
// user pick image files from the device's storage and returns their paths under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    /** Result extra: ArrayList<String> of the chosen file paths. */
    public static final String SELECT_RESULT = "select_result";
    /** Result extra: true when the image was just taken with the camera (never, here). */
    public static final String IS_CAMERA_IMAGE = "is_camera_image";
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String IS_SINGLE = "is_single";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean single;
        private int maxCount = 9;

        /** There is no camera here; only files already on the device are offered. */
        public Builder useCamera(boolean useCamera) {
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** Rows show the files by name; there is no separate preview. */
        public Builder canPreview(boolean canPreview) {
            return this;
        }

        public Builder setMaxSelectCount(int count) {
            maxCount = count;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(IS_SINGLE, single);
            intent.putExtra(MAX_SELECT_COUNT, single ? 1 : maxCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
