package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.fragment.ReleaseFragment;

import java.util.ArrayList;

/**
 * Gallery step of ChoosePicActivity: lets the user pick up to max_select_count image files and
 * hands their local paths to every picture screen whose static listener is set, through its
 * setPhoto hook. Those screens compress and upload the files themselves.
 */
public class MultiSelectorImagesActivity extends BaseActivity {

    private static final int REQUEST_SELECT_IMAGES = 8460;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // select_count_mode 1 picks several images, 0 a single one.
            ImageSelector.builder()
                    .useCamera(intent.getBooleanExtra("show_camera", false))
                    .setSingle(intent.getIntExtra("select_count_mode", 1) == 0)
                    .setMaxSelectCount(intent.getIntExtra("max_select_count", 9))
                    .start(this, REQUEST_SELECT_IMAGES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SELECT_IMAGES) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            if (paths != null && !paths.isEmpty()) {
                if (ReleaseFragment.refreshListener != null) {
                    ReleaseFragment.refreshListener.setPhoto(paths);
                }
                if (EditQualificationCertificateActivity.refreshListener != null) {
                    EditQualificationCertificateActivity.refreshListener.setPhoto(paths);
                }
                if (InformationDeliveryActivity.refreshListener != null) {
                    InformationDeliveryActivity.refreshListener.setPhoto(paths);
                }
                if (ApplicationDonationActivity.refreshListener != null) {
                    ApplicationDonationActivity.refreshListener.setPhoto(paths);
                }
                // false: local files, still to be compressed and uploaded.
                if (PersonalStoresActivity.refreshListener != null) {
                    PersonalStoresActivity.refreshListener.setPhoto(paths, false);
                }
                if (EditedGoodsActivity.refreshListener != null) {
                    EditedGoodsActivity.refreshListener.setPhoto(paths, false);
                }
            }
        }
        finish();
    }
}
