/*
 * Runs a small chooser for adding a picture by camera or gallery. The camera path goes through
 * AppPictureActivity, which hands the photo back in resultPhotoPath. The gallery path opens
 * MultiSelectorImagesActivity and closes at once. A camera photo's path is appended to the
 * caller's list, compressed with Luban and uploaded. The updated path list and the first pic_list
 * entry of the response are then pushed to each screen whose static refreshListener is set, and
 * the screen closes. number limits how many pictures may exist in total.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.conn.PostRecordUploadImages1;
import com.lc.qisen.fragment.ReleaseFragment;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.activity.AppPictureActivity;
import com.fenrilio.helper.entity.AppCrop;
import com.fenrilio.helper.http.AsyCallBack;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

// 打开相机和相册的弹框
public class ChoosePicActivity extends AppPictureActivity implements View.OnClickListener {
    private TextView go_photo, go_album, tv_cancel;
    private LinearLayout ll, bg;
    /**
     * Replaced in initView by the caller's "list" extra of paths already held; a camera photo is
     * appended to it.
     */
    private ArrayList<String> list = new ArrayList<>();
    private ArrayList<String> resultList = new ArrayList<>();
    /**
     * Total picture limit from the "number" extra, 6 when absent.
     */
    private int number;

    private static final int ACTIVITY_REQUEST_SELECT_PHOTO = 8459;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pic);
        initView();
    }

    private void initView() {
        ll = findViewById(R.id.ll);
        go_photo = findViewById(R.id.tv_camera);
        go_photo.setOnClickListener(this);
        go_album = findViewById(R.id.tv_gallery);
        go_album.setOnClickListener(this);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        list = this.getIntent().getStringArrayListExtra("list");
        number = this.getIntent().getIntExtra("number", 6);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // The path is recorded before compression so that onError can remove this last entry
        // again.
        list.add(path);

        // Files under the ignoreBy threshold of 100 (Luban measures it in KB) are left
        // uncompressed.
        Luban.with(context)
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression; the extension check
                        // ignores case, so "A.GIF" is excluded too.
                        return !(StringUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {

                        // The file delivered by the compressor is what gets uploaded, not the
                        // original path.
                        new PostRecordUploadImages1(file, new AsyCallBack<PostRecordUploadImages1.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostRecordUploadImages1.Info info) throws Exception {
                                super.onSuccess(toast, type, info);

                                // Each listener that is set receives the same path list and the
                                // first pic_list entry; several can fire for one upload.
                                if (ReleaseFragment.refreshListener != null) {
                                    // 更新照片
                                    ReleaseFragment.refreshListener.setPhoto2(list, info.pic_list.get(0));
                                }
                                if (EditQualificationCertificateActivity.refreshListener != null) {
                                    // 更新照片
                                    EditQualificationCertificateActivity.refreshListener.setPhoto2(list, info.pic_list.get(0));
                                }
                                if (InformationDeliveryActivity.refreshListener != null) {
                                    // 更新照片
                                    InformationDeliveryActivity.refreshListener.setPhoto2(list, info.pic_list.get(0));
                                }
                                if (ApplicationDonationActivity.refreshListener != null) {
                                    // 更新照片
                                    ApplicationDonationActivity.refreshListener.setPhoto2(list, info.pic_list.get(0));
                                }
                                if (PersonalStoresActivity.refreshListener != null) {
                                    // 更新照片
                                    PersonalStoresActivity.refreshListener.setPhoto2(list, info.pic_list.get(0));
                                }
                                if (EditedGoodsActivity.refreshListener != null) {
                                    // 更新照片
                                    EditedGoodsActivity.refreshListener.setPhoto2(list, info.pic_list.get(0));
                                }
                                // The screen closes only after a successful upload; if the upload
                                // fails, this screen stays open.
                                finish();
                            }
                        }).execute();
                    }

                    // On a compression error nothing is uploaded, the recorded path is dropped, a message is shown and this screen closes.
                    @Override
                    public void onError(Throwable e) {
                        list.remove(list.size() - 1);
                        UtilToast.show("图片压缩失败");
                        finish();
                    }
                }).launch();
    }

    @Override
    protected AppCrop getCrop() {
        // Cropping is turned off for photos taken from this screen.
        return new AppCrop().setCrop(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera:
                // Hides the chooser panel while the camera is in use.
                ll.setVisibility(View.GONE);
                startCamera(null);
                break;
            case R.id.tv_gallery:
                Intent intent = new Intent(context, MultiSelectorImagesActivity.class);
                intent.putExtra("show_camera", false);
                // The gallery may pick only the free slots: with the default 6 and 2 paths held,
                // at most 4.
                intent.putExtra("max_select_count", number - list.size());
                intent.putExtra("select_count_mode", 1);
                startActivity(intent);
                // This screen closes immediately; the gallery is started without a result, so
                // nothing comes back here.
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }


}
