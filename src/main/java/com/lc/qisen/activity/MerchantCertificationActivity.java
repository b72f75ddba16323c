/*
 * Collects a shop owner's registration details, three uploaded images and a picked address, checks
 * them on the client, and sends them as one shop registration request. Tapping the verification
 * button asks the server for an SMS code for the typed phone and starts the button's countdown
 * once the request succeeds. The license and both ID card sides are picked with ImageSelector.
 * onActivityResult uploads each one and keeps the server path it returns in cover, shenfenzheng1
 * or shenfenzheng2, and submission requires all three to be non-empty. The address comes back
 * through the static refreshListener, whose setAddress fills the label and the province, city,
 * area and coordinate fields that submit reads, and a successful registration closes the screen.
 */
package com.lc.qisen.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.base.BasePictureActivity;
import com.lc.qisen.conn.PostAuthSendMessage;
import com.lc.qisen.conn.PostAuthShopReg;
import com.lc.qisen.conn.PostRecordUploadImages1;
import com.lc.qisen.conn.RecordUploadIdCard;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppGetVerification;

import java.io.File;
import java.util.ArrayList;

public class MerchantCertificationActivity extends BasePictureActivity implements View.OnClickListener {

    @BoundView(R.id.et_title)
    private EditText et_title;
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_code)
    private EditText et_code;
    @BoundView(R.id.et_invitation_code)
    private EditText et_invitation_code;
    @BoundView(R.id.et_credit)
    private EditText et_credit;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    @BoundView(isClick = true, value = R.id.image)
    private SimpleDraweeView image;
    @BoundView(isClick = true, value = R.id.sfz1)
    private SimpleDraweeView sfz1;
    @BoundView(isClick = true, value = R.id.sfz2)
    private SimpleDraweeView sfz2;
    @BoundView(isClick = true, value = R.id.ll_address)
    private LinearLayout ll_address;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;

    @BoundView(R.id.et_pass)
    private EditText et_pass;
    @BoundView(R.id.et_confirm_pass)
    private EditText et_confirm_pass;

    /**
     * Server paths of the uploaded license, ID front and ID back. Each stays empty until its
     * upload succeeds, and an empty value blocks submission.
     */
    private String cover = "";
    private String shenfenzheng1 = "";
    private String shenfenzheng2 = "";


    private String phone;

    @BoundView(isClick = true, value = R.id.appGetVerification)
    private AppGetVerification appGetVerification;
    private String category_id = "";
    private String type1 = "";
    private String type2 = "";
    private String picarr = "";
    private String title = "";
    private String describe = "";
    private String ids = "";
    /**
     * Coordinates of the last picked address. They are sent unchanged at submit, and longitude is
     * also passed back to the picker when it is opened again.
     */
    private String longitude = "", latitude = "";
    /**
     * Static so code outside this activity can reach it. Each onCreate replaces it, and onDestroy
     * clears it if it still holds this screen's listener.
     */
    public static RefreshListener refreshListener;
    /**
     * Lets onDestroy tell whether the static field still points at this screen's listener.
     */
    private RefreshListener ownRefreshListener;

    /**
     * One request object is reused for every submit, and tv_submit overwrites its fields before
     * each execute. Success closes the screen, and onEnd shows whatever toast text it is given.
     */
    private PostAuthShopReg postAuthShopReg = new PostAuthShopReg(new AsyCallBack<PostAuthShopReg.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostAuthShopReg.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_certification);
        setTitleName("商家认证");
        //实例化listener
        refreshListener = ownRefreshListener = new MerchantCertificationActivity.RefreshListener() {
            // Joins province, city, area, address and name with no separators. For example, P, C,
            // A, S and N give the label PCASN, and the same string goes into address.
            // address_title and address_name are kept apart so the next picker launch gets the
            // previous choice.
            @Override
            public void setAddress(String addresss, String name, String lo, String la,String p,String c,String a) {
                address_title = addresss;
                address_name = name;
                tv_address.setText(p + c + a + addresss + name);
                address = p + c + a + addresss + name;
                longitude = lo;
                latitude = la;
                prov = p;
                city = c;
                area = a;

            }

        };
    }

    @Override
    protected void onDestroy() {
        // Clears the shared listener only while it still holds this instance's listener, so a
        // newer instance created before this one is destroyed keeps its own.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        super.onDestroy();
    }

    /**
     * Left empty because images on this screen arrive from ImageSelector through onActivityResult.
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // A code is requested only for a non-empty number that starts with 1 and has exactly
            // 11 characters. The empty check runs first, so substring(0, 1) always has a character
            // to read.
            case R.id.appGetVerification:
                String phones = et_phone.getText().toString();
                if (TextUtils.isEmpty(phones)) {
                    UtilToast.show(R.string.phone_null);
                } else {
                    if (phones.substring(0, 1).equals("1") && phones.length() == 11) {
                        new PostAuthSendMessage(phones, "reg", new AsyCallBack() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);
                                appGetVerification.startCountDown();

                            }

                            @Override
                            public void onEnd(String responseString, int groupDoId) throws Exception {
                                super.onEnd(responseString, groupDoId);
                                UtilToast.show(responseString);
                            }
                        }).execute();
                    } else {
                        UtilToast.show(R.string.Verification_phone);
                    }
                }
                break;

            // Without fine location permission the tap only requests it, with request code 200,
            // and does not open the picker. With permission but GPS off it shows a prompt instead.
            // Otherwise it opens the address search with type 3 and the previous longitude, name
            // and address.
            case R.id.ll_address:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                } else {
                    LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        UtilToast.show("请开启GPS！");
                    } else {
                        startActivity(new Intent(context, PoiSugSearchAddress.class).putExtra("longitude", longitude).putExtra("name", address_name).putExtra("address", address_title).putExtra("type", "3"));
                    }
                }

                break;
            // Trimmed inputs are checked in a fixed order, and only the first failure is shown as
            // a toast. For example, a 5-character password passes the empty check but fails the 6
            // to 12 length rule. The invitation code is never checked and may be empty. These
            // locals shadow the fields with the same names.
            case R.id.tv_submit:
                String title = et_title.getText().toString().trim();
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                String credit = et_credit.getText().toString().trim();
                // Read from the label rather than the address field. Once an address is picked,
                // the label holds the same joined string, and text equal to the prompt message
                // counts as no selection.
                String address = tv_address.getText().toString();
                String pass = et_pass.getText().toString().trim();
                String confirm = et_confirm_pass.getText().toString().trim();
                String invitation_code = et_invitation_code.getText().toString().trim();

                if (title.equals("")) {
                    UtilToast.show("请输入店铺名称");
                } else if (name.equals("")) {
                    UtilToast.show("请输入店主真实姓名");
                } else if (phone.equals("")) {
                    UtilToast.show("请输入手机号码");
                } else {
                    if (phone.substring(0, 1).equals("1") && phone.length() == 11) {

                        if (code.equals("")) {
                            UtilToast.show("请输入验证码");
                        } else if (TextUtils.isEmpty(pass)) {
                            UtilToast.show(R.string.password_null);
                        } else if (pass.length() < 6 || pass.length() > 12) {
                            UtilToast.show("登录密码为6-12位数字或英文");
                        } else if (!pass.equals(confirm)) {
                            UtilToast.show(R.string.judge_password);
                        } else if (credit.equals("")) {
                            UtilToast.show("请输入信用代码");
                        } else if (address.equals("") || address.equals("请选择公司地址")) {
                            UtilToast.show("请选择公司地址");
                        } else if (shenfenzheng1.equals("")) {
                            UtilToast.show("请上传身份证正面");
                        } else if (shenfenzheng2.equals("")) {
                            UtilToast.show("请上传身份证反面");
                        } else if (cover.equals("")) {
                            UtilToast.show("请上传营业执照");
                        } else {

                            postAuthShopReg.title = title;
                            postAuthShopReg.true_name = name;
                            postAuthShopReg.phone = phone;
                            postAuthShopReg.code = code;
                            postAuthShopReg.invite_code = invitation_code;
                            postAuthShopReg.credit_code = credit;
                            postAuthShopReg.license = cover;
                            postAuthShopReg.shop_idcard_front = shenfenzheng1;
                            postAuthShopReg.shop_idcard_back = shenfenzheng2;
                            // prov, city and area are the fields written by setAddress, not values
                            // read from the form.
                            postAuthShopReg.prov = prov;
                            postAuthShopReg.password = pass;

                            postAuthShopReg.city = city;
                            postAuthShopReg.area = area;
                            postAuthShopReg.address = address;
                            postAuthShopReg.longitude = longitude;
                            postAuthShopReg.latitude = latitude;


                            postAuthShopReg.execute();
                        }


                    } else {
                        UtilToast.show(R.string.Verification_phone);
                    }
                }
                break;


            // Each image view starts a single-pick selector with camera and preview. Its request
            // code tells onActivityResult which slot to fill: REQUEST_CODE for the license,
            // REQUEST_CODE1 for the ID front and REQUEST_CODE2 for the ID back.
            case R.id.image:
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(true)
                        .canPreview(true)
                        .start(this, REQUEST_CODE);
                break;


            case R.id.sfz1:
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(true)
                        .canPreview(true)
                        .start(this, REQUEST_CODE1);
                break;

            case R.id.sfz2:
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(true)
                        .canPreview(true)
                        .start(this, REQUEST_CODE2);
                break;
        }
    }

    /**
     * Last picked address parts. setAddress writes them, and they are read at submit and when the
     * picker is reopened.
     */
    private String address_title = "", address_name = "";
    private String city = "", area = "";
    private String prov = "";
    private String address = "";

    //刷新地址
    public abstract class RefreshListener {
        /**
         * RefreshListener is an inner, non-static class, so each instance belongs to one activity
         * instance, and setAddress writes that activity's fields.
         */
        public abstract void setAddress(String addresss, String name, String lo, String la, String p, String c, String a);

    }


    /**
     * Three distinct codes let onActivityResult route each picker result to the right image.
     */
    private int REQUEST_CODE = 10001;
    private int REQUEST_CODE1 = 10002;
    private int REQUEST_CODE2 = 10003;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When data is null, no upload starts. Otherwise the first selected path is uploaded, and
        // on success the first returned path becomes cover while the view shows the local file. A
        // failed upload leaves cover unchanged, so submission stays blocked.
        if (requestCode == REQUEST_CODE && data != null) {
            final ArrayList<String> images = data.getStringArrayListExtra("select_result");
            new PostRecordUploadImages1(new File(images.get(0)), new AsyCallBack<PostRecordUploadImages1.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostRecordUploadImages1.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    cover = info.pic_list.get(0);
                    image.setImageURI(Uri.fromFile(new File(images.get(0))));
                }

            }).execute();
            data.getBooleanExtra("is_camera_image", false);
        }
        // ID card images go through RecordUploadIdCard instead of the general image upload. Apart
        // from that, the same flow fills shenfenzheng1 and sfz1.
        if (requestCode == REQUEST_CODE1 && data != null) {
            final ArrayList<String> images = data.getStringArrayListExtra("select_result");
            new RecordUploadIdCard(new File(images.get(0)), new AsyCallBack<RecordUploadIdCard.Info>() {
                @Override
                public void onSuccess(String toast, int type, RecordUploadIdCard.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    shenfenzheng1 = info.pic_list.get(0);
                    sfz1.setImageURI(Uri.fromFile(new File(images.get(0))));
                }

            }).execute();
            data.getBooleanExtra("is_camera_image", false);
        }
        // Same flow as the front side, but it fills shenfenzheng2 and sfz2.
        if (requestCode == REQUEST_CODE2 && data != null) {
            final ArrayList<String> images = data.getStringArrayListExtra("select_result");
            new RecordUploadIdCard(new File(images.get(0)), new AsyCallBack<RecordUploadIdCard.Info>() {
                @Override
                public void onSuccess(String toast, int type, RecordUploadIdCard.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    shenfenzheng2 = info.pic_list.get(0);
                    sfz2.setImageURI(Uri.fromFile(new File(images.get(0))));

                }

            }).execute();
            data.getBooleanExtra("is_camera_image", false);
        }
    }
}
