/*
 * Form for adding or editing one vehicle record: plate number, vehicle type, identification code,
 * insurance end date, amount, insurance kind and a licence photo. The "ve_id" extra picks the
 * mode. An empty value means add and hides delete; any other value loads the record through
 * PostVehicleEditShow, and save and delete then target that id. The insurance kind choices are
 * fetched at start and shown in UnitDialog. A picked photo is compressed with Luban and uploaded,
 * and the server path that comes back is kept in cover for saving. Add, edit and delete each close
 * the screen when the server reports success.
 */
package com.lc.qisen.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.base.BasePictureActivity;
import com.lc.qisen.conn.PostRecordUploadImages1;
import com.lc.qisen.conn.PostVehicleAdd;
import com.lc.qisen.conn.PostVehicleDel;
import com.lc.qisen.conn.PostVehicleEdit;
import com.lc.qisen.conn.PostVehicleEditShow;
import com.lc.qisen.conn.PostVehicleInsure;
import com.lc.qisen.dialog.BaseDialog;
import com.lc.qisen.dialog.UnitDialog;
import com.lc.qisen.pickerview.TimePickerView;
import com.lc.qisen.pickerview.Util;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.MoneyEditText;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyVehicleActivity extends BasePictureActivity implements View.OnClickListener {

    @BoundView(value = R.id.et_vehicle)
    private EditText et_vehicle;
    @BoundView(value = R.id.et_vehicle_type)
    private EditText et_vehicle_type;
    @BoundView(value = R.id.et_vehicle_code)
    private EditText et_vehicle_code;
    @BoundView(value = R.id.et_money)
    private MoneyEditText et_money;
    @BoundView(value = R.id.tv_tbzl)
    private TextView tv_tbzl;
    @BoundView(value = R.id.image,isClick = true)
    private SimpleDraweeView image;
    @BoundView(value = R.id.et_time,isClick = true)
    private TextView et_time;
    @BoundView(value = R.id.tv_del,isClick = true)
    private TextView tv_del;
    @BoundView(value = R.id.ll_tbzl,isClick = true)
    private LinearLayout ll_tbzl;

    /**
     * cover holds the server-side picture path, not a local file; kind holds the chosen insurance
     * kind. Both stay "" until set, and the save check relies on that.
     */
    private String cover="",kind="";

    /**
     * Options for the insurance kind dialog, added when the PostVehicleInsure response arrives;
     * until then the dialog gets an empty list.
     */
    private List<String> stringArrayList=new ArrayList<>();

    private PostVehicleEditShow postVehicleEditShow=new PostVehicleEditShow(new AsyCallBack<PostVehicleEditShow.Info>(){
        @Override
        public void onSuccess(String toast, int type, PostVehicleEditShow.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            et_vehicle.setText(info.number);
            et_vehicle_type.setText(info.vehicle_type);
            et_vehicle_code.setText(info.identification_code);
            et_time.setText(info.end_time);
            et_money.setText(info.money);
            // Keeping the loaded path lets a save without a new photo resend the existing picture.
            cover=info.pic;
            kind=info.kind;
            tv_tbzl.setText(info.kind);
            // The stored path is relative, so a fixed host is prepended to display it.
            image.setImageURI("https://oss.example/"+info.pic);
        }
    });

    private PostVehicleEdit postVehicleEdit=new PostVehicleEdit(new AsyCallBack(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }
    });

    private PostVehicleAdd postVehicleAdd=new PostVehicleAdd(new AsyCallBack(){
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }
    });

    private PostVehicleInsure postVehicleInsure=new PostVehicleInsure(new AsyCallBack<PostVehicleInsure.Info>(){
        @Override
        public void onSuccess(String toast, int type, PostVehicleInsure.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            stringArrayList.addAll(info.dataList);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vehicle);

        setTitleName("我的车辆");
        setRightName("保存");

        // The kind options are requested in both add and edit mode.
        postVehicleInsure.execute();

        // Callers must always pass "ve_id", empty for a new vehicle; with the extra absent
        // getStringExtra returns null and equals throws NullPointerException.
        if (getIntent().getStringExtra("ve_id").equals("")){
            tv_del.setVisibility(View.GONE);
        }else {
            postVehicleEditShow.ve_id=getIntent().getStringExtra("ve_id");
            postVehicleEditShow.execute();
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Checks run in form order, and only the first missing field is reported.
        if (et_vehicle.getText().toString().trim().equals("")){
            UtilToast.show("请输入车牌号");
        }else if (et_vehicle_type.getText().toString().trim().equals("")){
            UtilToast.show("请输入车型");
        }else if (cover.equals("")){
            UtilToast.show("请上传行驶证正本");
        }else if (et_vehicle_code.getText().toString().trim().equals("")){
            UtilToast.show("请输入车辆识别码");
        }else if (et_time.getText().toString().equals("请选择")){
            UtilToast.show("请选择投保日期截止");
        }else if (et_money.getText().toString().trim().equals("")||et_money.getText().toString().trim().equals("0.00")){
            UtilToast.show("请输入投保金额");
        }else if (kind.equals("")){
            UtilToast.show("请选择投保种类");
        }else {

            // Add and edit send the same fields, and edit also sends ve_id. end_time and money are
            // sent untrimmed, as displayed.
            if (getIntent().getStringExtra("ve_id").equals("")){
                postVehicleAdd.number=et_vehicle.getText().toString().trim();
                postVehicleAdd.vehicle_type=et_vehicle_type.getText().toString().trim();
                postVehicleAdd.identification_code=et_vehicle_code.getText().toString().trim();
                postVehicleAdd.pic=cover;
                postVehicleAdd.end_time=et_time.getText().toString();
                postVehicleAdd.money=et_money.getText().toString();
                postVehicleAdd.kind=kind;
                postVehicleAdd.execute();
            }else {
                postVehicleEdit.ve_id=getIntent().getStringExtra("ve_id");
                postVehicleEdit.number=et_vehicle.getText().toString().trim();
                postVehicleEdit.vehicle_type=et_vehicle_type.getText().toString().trim();
                postVehicleEdit.identification_code=et_vehicle_code.getText().toString().trim();
                postVehicleEdit.pic=cover;
                postVehicleEdit.end_time=et_time.getText().toString();
                postVehicleEdit.money=et_money.getText().toString();
                postVehicleEdit.kind=kind;
                postVehicleEdit.execute();
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image:
                showSelectPic();
                break;
            case R.id.et_time:
                // Hides the soft keyboard before the picker opens; getCurrentFocus can be null
                // when no view has focus, so it is checked first.
                InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The picked date is written as yyyy-MM-dd text, and save later sends that text as
                // end_time.
                Util.alertTimerPicker(context, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String text) {
                        et_time.setText(text);
                    }
                });
                break;
            case R.id.tv_del:
                // Built per click with the current ve_id. tv_del is hidden in add mode, so this
                // branch only runs for an existing record.
                PostVehicleDel postVehicleDel=new PostVehicleDel(getIntent().getStringExtra("ve_id"),new AsyCallBack(){
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        finish();
                    }
                });
                postVehicleDel.execute();
                break;
            case R.id.ll_tbzl:
                showDialog();
                break;

        }
    }

    private void showDialog(){
        // Choosing an entry updates both the visible label and kind, which save sends.
        UnitDialog unitDialog=new UnitDialog(context,stringArrayList,"请选择投保种类");
        unitDialog.setOnSelectedListener(new UnitDialog.OnSelectedListener() {
            @Override
            public void getData(String data) {
                tv_tbzl.setText(data);
                kind=data;
            }
        });
        unitDialog.show();
    }

    private BaseDialog dialog_selectpic;
    private View view_selectpic;
    private void showSelectPic() {
        // The dialog and its listeners are built once on first use and reused afterwards.
        if (dialog_selectpic == null) {
            dialog_selectpic = new BaseDialog(context);
            view_selectpic = LayoutInflater.from(context).inflate(R.layout.dialog_choose_pic, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view_selectpic);
            dialog_selectpic.setContentView(view_selectpic);
            view_selectpic.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_selectpic.dismiss();
                    // Camera and album start with a null image view; the chosen file comes back
                    // through resultPhotoPath.
                    startCamera(null);
                }
            });
            view_selectpic.findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_selectpic.dismiss();
                    startAlbum(null);
                }
            });
            view_selectpic.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_selectpic.dismiss();
                }
            });
            dialog_selectpic.show();
        } else {
            dialog_selectpic.show();
        }
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, final String photoPath) {
        Luban.with(context)
                .load(photoPath)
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
                    public void onSuccess(File file) {
                        PostRecordUploadImages1 postRecordUploadImages1 = new PostRecordUploadImages1(file, new AsyCallBack<PostRecordUploadImages1.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostRecordUploadImages1.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // Only the first returned path is kept. The preview shows the
                                // local original and changes only after a successful upload, so
                                // the image and cover stay in step.
                                cover = info.pic_list.get(0);
                                image.setImageURI(Uri.fromFile(new File(photoPath)));
                            }
                        });
                        postRecordUploadImages1.execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On compression failure nothing is uploaded and cover keeps its previous
                        // value.
                        UtilToast.show("图片压缩失败");
                    }
                }).launch();
    }
}
