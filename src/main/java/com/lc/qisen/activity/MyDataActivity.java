/*
 * Shows the signed-in user's profile and lets each row open an editor or change a value in place.
 * onCreate loads the profile with PostMinePersonalInfo, whose callback fills the labels and keeps
 * the response in data. The static refreshListener runs that same request again when called, and
 * onDestroy clears it. Sex is chosen in a dialog and saved directly, while name, age and
 * occupation open separate screens. A new avatar is compressed with Luban, uploaded, saved as the
 * avatar and shown from the local file, and then MyFragment is asked to refresh.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.base.BasePictureActivity;
import com.lc.qisen.conn.PostMineEditAvatar;
import com.lc.qisen.conn.PostMineEditInfo;
import com.lc.qisen.conn.PostMinePersonalInfo;
import com.lc.qisen.conn.PostRecordUploadImages1;
import com.lc.qisen.dialog.SelectSexDialog;
import com.lc.qisen.dialog.showSelectPic;
import com.lc.qisen.fragment.MyFragment;
import com.lc.qisen.utils.StringUtils;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyDataActivity extends BasePictureActivity implements View.OnClickListener {

    @BoundView(R.id.image)
    private SimpleDraweeView image;
    @BoundView(R.id.tv_name)
    private TextView tvName;
    @BoundView(R.id.tv_sex)
    private TextView tvSex;
    @BoundView(R.id.tv_phone)
    private TextView tvPhone;
    @BoundView(R.id.tv_age)
    private TextView tvAge;
    @BoundView(R.id.tv_occupation)
    private TextView tvOccupation;

    @BoundView(R.id.tv_service)
    private TextView tvService;
    @BoundView(R.id.tv_grade)
    private TextView tvGrade;
    @BoundView(isClick = true, value = R.id.ll_age)
    private LinearLayout llAge;
    @BoundView(isClick = true, value = R.id.ll_sex)
    private LinearLayout ll_sex;
    @BoundView(isClick = true, value = R.id.ll_name)
    private LinearLayout llName;
    @BoundView(isClick = true, value = R.id.ll_occupation)
    private LinearLayout llOccupation;
    @BoundView(isClick = true, value = R.id.ll_my_service)
    private LinearLayout ll_my_service;
    @BoundView(isClick = true, value = R.id.ll_service)
    private LinearLayout ll_service;
    @BoundView(isClick = true, value = R.id.ll_zzzs)
    private LinearLayout ll_zzzs;
    @BoundView(isClick = true, value = R.id.ll_image)
    private LinearLayout ll_image;
    @BoundView(isClick = true, value = R.id.ll_home_page)
    private LinearLayout ll_home_page;
    @BoundView(isClick = true, value = R.id.ll_address)
    private LinearLayout ll_address;


    /**
     * Last successful profile response, or null until the first load completes.
     */
    private PostMinePersonalInfo.Info data;
    private PostMinePersonalInfo postMinePersonalInfo = new PostMinePersonalInfo(new AsyCallBack<PostMinePersonalInfo.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMinePersonalInfo.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            data = info;
            image.setImageURI(info.avatar);
            tvName.setText(info.name);
            // Only "1" maps to 男, and every other value shows 女. Grades 1 to 3 get labels, and any
            // other grade leaves tvGrade's previous text.
            tvSex.setText(info.sex.equals("1") ? "男" : "女");
            tvPhone.setText(info.phone);
            tvAge.setText(info.age);
            tvOccupation.setText(info.occupation);
            tvService.setText(info.service);
            if (info.grade.equals("1")) {
                tvGrade.setText("一级");
            } else if (info.grade.equals("2")) {
                tvGrade.setText("二级");
            } else if (info.grade.equals("3")) {
                tvGrade.setText("三级");
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_data);
        setTitleName("个人资料");
        // Loads the profile once here; later reloads go through refreshListener.
        postMinePersonalInfo.execute();

        // The same request object runs again on each refresh, so its callback overwrites data and
        // every label.
        refreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                postMinePersonalInfo.execute();
            }

        };
    }

    @Override
    protected void onDestroy() {
        // Set to null without checking whose listener it holds.
        refreshListener = null;
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_age:
                startActivity(new Intent(context, SettingAgeActivity.class).putExtra("name", tvAge.getText().toString()));
                break;
            case R.id.ll_sex:
                // The dialog starts with the text of ll_sex's second child, so the layout must
                // make that child a TextView. 男 is saved as 1 and anything else as 2. The row text
                // updates and the dialog closes only after the save succeeds, so on failure the
                // dialog stays open.
                new SelectSexDialog(context, ((TextView) ll_sex.getChildAt(1)).getText().toString()) {
                    @Override
                    protected void onSex(final String sex) {
                        new PostMineEditInfo("sex", sex.equals("男") ? "1" : "2", new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                ((TextView) ll_sex.getChildAt(1)).setText(sex);
                                dismiss();
                            }
                        }).execute();

                    }
                }.show();
                break;
            case R.id.ll_name:
                startActivity(new Intent(context, SettingNameActivity.class).putExtra("type", "1").putExtra("name", tvName.getText().toString()));
                break;
            case R.id.ll_occupation:
                startActivity(new Intent(context, SettingOccupationActivity.class).putExtra("name", tvOccupation.getText().toString()));
                break;
            case R.id.ll_my_service:
                // Uses data from the last successful load; until the first one completes the tap
                // does nothing.
                if (data != null) {
                    WoDeFuWuActivity.open(context, data.occupation);
                }
                break;
            case R.id.ll_service:
                startActivity(new Intent(context, ScopeOfServiceActivity.class));
                break;
            case R.id.ll_zzzs:
                startActivity(new Intent(context, EditQualificationCertificateActivity.class));
                break;
            case R.id.ll_image:
                // Both choices pass null as the target view, and resultPhotoPath below does not
                // use its view argument.
                new showSelectPic(context) {
                    @Override
                    public void onCamera() {
                        startCamera(null);
                    }

                    @Override
                    public void onAlbum() {
                        startAlbum(null);
                    }
                }.show();
                break;
            case R.id.ll_home_page:
                // Opens the homepage for the stored user id, the same id used when saving the
                // avatar.
                context.startActivity(new Intent(context, PersonalHomepageActivity.class).putExtra("user_id", BaseApplication.basePreferences.readUserId()));
                break;
            case R.id.ll_address:
                startActivity(new Intent(context, AddressManagementActivity.class));
                break;
        }
    }

    /**
     * Set in onCreate; calling setRefresh reloads the profile.
     */
    public static RefreshListener refreshListener;

    //刷新
    public abstract class RefreshListener {
        public abstract void setRefresh();

    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String s) {
        // ignoreBy leaves files under 100 KB uncompressed. The filter returns false for an empty
        // path or a name ending in .gif in any letter case, such as PHOTO.GIF, so those files are
        // not compressed either.
        Luban.with(context)
                .load(s)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(StringUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(final File file) {
                        // Two requests run in a chain: first the compressed file is uploaded, then
                        // the first returned path is saved as the avatar. Only after both succeed
                        // does the view show the original local path s, and MyFragment is
                        // refreshed if it has a listener.
                        new PostRecordUploadImages1(file, new AsyCallBack<PostRecordUploadImages1.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostRecordUploadImages1.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                new PostMineEditAvatar(BaseApplication.basePreferences.readUserId(), info.pic_list.get(0), new AsyCallBack() {
                                    @Override
                                    public void onSuccess(String toast, int type, Object o) throws Exception {
                                        super.onSuccess(toast, type, o);
                                        image.setImageURI(Uri.fromFile(new File(s)));
                                        if (MyFragment.refreshListener != null) {
                                            MyFragment.refreshListener.setRefresh();
                                        }
                                    }
                                }).execute();
                            }
                        }).execute();
                    }

                    // Only a compression failure shows a toast here; upload or save failures show
                    // nothing from this class.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "图片处理失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

}
