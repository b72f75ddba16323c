/*
 * Screen where a user edits their occupation, adds qualification certificates with up to two
 * pictures, adds priced service items with a unit, and picks a service location on a map. onCreate
 * wires the lists and buttons, then loads certificates and services from the server. Each add
 * request's success handler clears its form and re-runs the matching list request. Picked pictures
 * are compressed and uploaded one at a time. The returned URLs are kept per local path in
 * picNetUrls and flattened into listChoosedPicsNetUrl, which the certificate submit joins into one
 * string. Unit choices come from the service list response, so the unit dialog has entries only
 * after that request succeeds.
 */
package com.lc.qisen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.lc.qisen.R;
import com.lc.qisen.activity.new_adapter.ChoosePicAdapter;
import com.lc.qisen.adapter.EditQualificationCertificateAdapter;
import com.lc.qisen.adapter.ScopeOfServiceAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostMineAddCertificate;
import com.lc.qisen.conn.PostMineAddRange;
import com.lc.qisen.conn.PostMineCertificate;
import com.lc.qisen.conn.PostMineEditInfo;
import com.lc.qisen.conn.PostMineRange;
import com.lc.qisen.conn.PostRecordUploadImages1;
import com.lc.qisen.dialog.UnitDialog;
import com.lc.qisen.map_choose_address.MapEntity;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Started through open(), which passes the current occupation under KEY_ZHIYE.
 */
public class WoDeFuWuActivity extends BaseActivity {
    @BoundView(R.id.et_zhiye)
    private EditText et_zhiye;
    @BoundView(R.id.view_recycler_zhengshu)
    private RecyclerView view_recycler_zhengshu;

    @BoundView(isClick = true,value = R.id.tv_submit_zhengshu)
    private TextView tv_submit_zhengshu;

    @BoundView(R.id.et_title_zhengshu)
    private EditText et_title_zhengshu;

    @BoundView(R.id.iv_add)
    private ImageView iv_add;
    @BoundView(R.id.rv_choosed_pics)
    private RecyclerView rv_choosed_pics;
    @BoundView(isClick = true,value = R.id.tv_submit_fuwu)
    private TextView  tv_submit_fuwu;
    private EditQualificationCertificateAdapter adapter_zhengshu;
    private ChoosePicAdapter choosePicAdapter;

    @BoundView(R.id.et_name_fuwu)
    private EditText et_name_fuwu;
    @BoundView(R.id.et_money_fuwu)
    private EditText et_money_fuwu;
    @BoundView(isClick = true,value = R.id.et_company_fuwu)
    private TextView et_company_fuwu;

    /**
     * Local paths of the chosen pictures, in display order. Its size drives the add button, which
     * is shown while there are fewer than two and hidden at two.
     */
    private List<String> listChoosedPics=new ArrayList<>();
    /**
     * Server URLs from finished uploads, kept in completion order rather than pick order; the
     * certificate submit joins this list.
     */
    private List<String> listChoosedPicsNetUrl=new ArrayList<>();
    /**
     * Maps each local path to the URLs its upload returned, so a delete can remove exactly those
     * URLs from listChoosedPicsNetUrl. A path with no entry has not finished uploading.
     */
    private Map<String,List<String>> picNetUrls=new HashMap<>();
    /**
     * Request code for the image selector; the map picker uses 1030 instead.
     */
    public static final int REQUEST_CODE_CHOOSE_PIC = 1;

    private ArrayList<String> list_zhengshu=new ArrayList<>();
    private List<PostMineCertificate.DataList> dataLists_zhengshu=new ArrayList<>();
    /**
     * Rebuilt from scratch on every certificate submit click.
     */
    private String picarr="";

    @BoundView(R.id.view_recycler_fuwu)
    private RecyclerView view_recycler_fuwu;
    private ScopeOfServiceAdapter adapter_fuwu;
    /**
     * Replaces the shown certificates with the response. adapter_zhengshu is created in onCreate
     * before the first execute, so it exists when the response arrives.
     */
    private PostMineCertificate postMineCertificate = new PostMineCertificate(new AsyCallBack<PostMineCertificate.Info>() {
        @Override
        public void onSuccess(String toast,  int type, PostMineCertificate.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            dataLists_zhengshu.clear();
            dataLists_zhengshu.addAll(info.dataList);
            adapter_zhengshu.notifyDataSetChanged();
        }
    });
    public static final String KEY_ZHIYE="zhiye";
    @BoundView(R.id.tv_submit_zhiye)
    private TextView tv_submit_zhiye;
    @BoundView(R.id.ll_choose_service)
    private LinearLayout ll_choose_service;
    @BoundView(R.id.tv_fuwu_weizhi)
    TextView tv_fuwu_weizhi;

    /**
     * Unit names taken from the service list response and fed to showDialog; empty until
     * postMineRange first succeeds.
     */
    private  List<String>stringArrayList_fuwu=new ArrayList<>();
    private List<PostMineRange.DataList> list_fuwu= new ArrayList<>();
    private PostMineRange postMineRange = new PostMineRange(new AsyCallBack<PostMineRange.Info>() {
        @Override
        public void onSuccess(String toast,  int type, PostMineRange.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list_fuwu.clear();
            list_fuwu.addAll(info.dataList);
            adapter_fuwu.notifyDataSetChanged();
            stringArrayList_fuwu.clear();
            stringArrayList_fuwu.addAll(info.stringArrayList);
        }
    });
    /**
     * After a service is added, the form is reset. The unit field goes back to "点击选择", which the
     * submit check treats as no unit chosen. MyDataActivity is told to refresh if it has
     * registered a listener, and the service list is reloaded.
     */
    private PostMineAddRange postMineAddRange=new PostMineAddRange(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            et_name_fuwu.setText("");
            et_money_fuwu.setText("");
            et_company_fuwu.setText("点击选择");
            if (MyDataActivity.refreshListener!=null){
                MyDataActivity.refreshListener.setRefresh();
            }
            postMineRange.execute();
        }
    });

    /**
     * After a certificate is added, the title and all three picture collections are cleared
     * together so no stale URL is sent with the next certificate. The add button is shown again
     * and the certificates are reloaded.
     */
    private PostMineAddCertificate postMineAddCertificate=new PostMineAddCertificate(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            et_title_zhengshu.setText("");
            listChoosedPics.clear();
            listChoosedPicsNetUrl.clear();
            picNetUrls.clear();
            iv_add.setVisibility(View.VISIBLE);
            choosePicAdapter.notifyDataSetChanged();
            postMineCertificate.execute(true);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de_fu_wu);
        setTitleName("我的服务");
        et_zhiye.setText(getIntent().getStringExtra(KEY_ZHIYE));
        tv_submit_zhiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_zhiye.getText().toString().trim().equals("")){
                    UtilToast.show("用户职业不能为空");
                }else {


                    // Sends the single field "occupation" with the trimmed text; an all-blank
                    // entry is rejected above and never sent.
                    new PostMineEditInfo("occupation", et_zhiye.getText().toString().trim(), new AsyCallBack() {
                        @Override
                        public void onSuccess(String toast, int type, Object o) throws Exception {
                            super.onSuccess(toast, type, o);
                            UtilToast.show("保存成功");
                            if (MyDataActivity.refreshListener != null) {
                                MyDataActivity.refreshListener.setRefresh();
                            }
                        }
                    }).execute();
                }
            }
        });

        adapter_zhengshu = new EditQualificationCertificateAdapter(context, dataLists_zhengshu);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler_zhengshu.setLayoutManager(manager);
        view_recycler_zhengshu.setAdapter(adapter_zhengshu);
        postMineCertificate.execute();


        // Deleting a picture also drops any URLs its upload already returned, so they are not
        // submitted.
        choosePicAdapter=new ChoosePicAdapter(this, listChoosedPics, new ChoosePicAdapter.DelListenner() {
            @Override
            public void del(int pos) {
                // the upload of this picture may not have finished yet
                List<String> urls = picNetUrls.remove(listChoosedPics.get(pos));
                if (urls != null) {
                    for (String url : urls) {
                        listChoosedPicsNetUrl.remove(url);
                    }
                }
                listChoosedPics.remove(pos);
                choosePicAdapter.notifyDataSetChanged();
                // Same threshold as elsewhere. For example, deleting one of two pictures leaves
                // size 1, so the add button shows again.
                if (listChoosedPics.size()>1){
                    iv_add.setVisibility(View.GONE);
                }else {
                    iv_add.setVisibility(View.VISIBLE);
                }
            }
        });
        LinearLayoutManager choosedPicManager = new LinearLayoutManager(context);
        choosedPicManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_choosed_pics.setLayoutManager(choosedPicManager);
        rv_choosed_pics.setAdapter(choosePicAdapter);

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most two pictures. With one already chosen, the selector allows 2 - 1 = 1
                // more.
                if (listChoosedPics.size()>1){
                    UtilToast.show("最多选择两张");
                    return;
                }else {
                    ImageSelector.builder()
                            .useCamera(true)
                            .setSingle(false)
                            .setMaxSelectCount(2-listChoosedPics.size())
                            .start(WoDeFuWuActivity.this, REQUEST_CODE_CHOOSE_PIC);
                }

            }
        });
        tv_submit_zhengshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Reset so that URLs from earlier clicks do not pile up.
              picarr="";
                for (int i = 0; i <listChoosedPicsNetUrl.size() ; i++) {
                    // Each URL is followed by a comma. For example, two uploads give "a,b,", which
                    // is trimmed to "a,b" before sending.
                    picarr = picarr+listChoosedPicsNetUrl.get(i)+",";
                    Log.e("asdasd",picarr);
                }
                if (et_title_zhengshu.getText().toString().trim().equals("")){
                    UtilToast.show("请输入证书标题");
                }else if (picarr.equals("")){
                    UtilToast.show("请上传证书");
                }else {
                    // Strips the trailing comma. picarr is non-empty here, so length - 1 is never
                    // negative.
                    postMineAddCertificate.picarr=picarr.substring(0,picarr.length()-1);
                    postMineAddCertificate.title=et_title_zhengshu.getText().toString().trim();
                    postMineAddCertificate.execute(false);
                }
            }
        });

        adapter_fuwu=new ScopeOfServiceAdapter(context,list_fuwu);
        LinearLayoutManager manager_wufu = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler_fuwu.setLayoutManager(manager_wufu);
        view_recycler_fuwu.setAdapter(adapter_fuwu);
        postMineRange.execute();

        tv_submit_fuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_name_fuwu.getText().toString().trim().equals("")){
                    UtilToast.show("请输入服务名称");
                }else if (et_money_fuwu.getText().toString().trim().equals("")){
                    UtilToast.show("请输入金额");
                }else if (et_company_fuwu.getText().toString().equals("点击选择")){
                    UtilToast.show("请选择单位");
                }else {
                    postMineAddRange.title=et_name_fuwu.getText().toString().trim();
                    postMineAddRange.price=et_money_fuwu.getText().toString().trim();
                    // The unit is taken untrimmed, exactly as showDialog set it.
                    postMineAddRange.unit=et_company_fuwu.getText().toString();
                    postMineAddRange.execute();
                }
            }
        });

        et_company_fuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        ll_choose_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WoDeFuWuActivity.this,MapActivity.class);
                // The result comes back to onActivityResult under 1030.
                startActivityForResult(intent,1030);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_PIC) {
            // Backing out of the selector gives null data, and nothing changes.
            if (data != null) {
                final List<String> pic =
                        data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
                for (String url:listChoosedPicsNetUrl
                ) {
                    Log.e("asdasd",url);
                }

                // Picked paths are shown at once, before compression and upload finish, so a
                // submit made in between sends only the URLs that have arrived.
                listChoosedPics.addAll(pic);
                choosePicAdapter.notifyDataSetChanged();
                if (listChoosedPics.size()>1){
                    iv_add.setVisibility(View.GONE);
                }else {
                    iv_add.setVisibility(View.VISIBLE);
                }

                // Each picture is compressed and uploaded on its own. Luban leaves files below the
                // 100 KB threshold uncompressed.
                for (final String path : pic) {
                Luban.with(context)
                        .load(path)
                        .ignoreBy(100)
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Returning false skips compression for empty paths and GIFs,
                                // which are passed through as they are.
                                return !(StringUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Each file is uploaded in its own request. Upload failures are
                                // ignored, so a picture can stay shown with no URL.
                                final PostRecordUploadImages1  postRecordUploadImages1 = new PostRecordUploadImages1(file, new AsyCallBack<PostRecordUploadImages1.Info>() {
                                    @Override
                                    public void onSuccess(String toast, int type, PostRecordUploadImages1.Info info) throws Exception {
                                        for (String url:info.pic_list
                                        ) {
                                            Log.e("sadas",""+url);
                                        }

                                     // Results for a picture deleted while its upload was still
                                     // running are dropped here; otherwise its URLs would be
                                     // submitted with no picture shown.
                                     if (listChoosedPics.contains(path)) {
                                         // A fresh list is stored, so the map entry does not share
                                         // info.pic_list.
                                         picNetUrls.put(path, new ArrayList<String>(info.pic_list));
                                         listChoosedPicsNetUrl.addAll(info.pic_list);
                                     }
                                        super.onSuccess(toast, type, info);
                                    }
                                });
                                postRecordUploadImages1.execute();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A picture that fails to compress is taken back out of the shown ones.
                                listChoosedPics.remove(path);
                                choosePicAdapter.notifyDataSetChanged();
                                // Keeps the add button in step with the count after a failed
                                // picture is removed.
                                iv_add.setVisibility(listChoosedPics.size()>1 ? View.GONE : View.VISIBLE);
                                UtilToast.show("图片压缩失败");
                            }
                        }).launch();
                }
            }
        }else if (requestCode==1030){
              if (data!=null){
                  String address="";
                  // The picked place arrives as a MapEntity under "_MAP_SEARCH"; a missing entity
                  // leaves the shown location unchanged.
                  MapEntity entity = data.getParcelableExtra("_MAP_SEARCH");
                  Log.e("sadasd",new Gson().toJson(entity));
                  if (entity==null){
                      return;
                  }else {

                      // With no place name, or the name "当前位置", only the address is shown.
                      // Otherwise the result is name, a space, then the address, e.g. "Park Road
                      // 1".
                      if (entity.getName().equals("")||entity.getName().equals("当前位置")){
                          address=""+entity.getAddress();
                      }else {
                          address=entity.getName()+" "+entity.getAddress();
                      }
                      tv_fuwu_weizhi.setText(address);
                  }
              }
        }
    }

    /**
     * Starts this screen with the given occupation, which onCreate puts into et_zhiye.
     */
    public static void open(Context context, String zhiYe){
        Intent intent=new Intent();
        intent.setClass(context,WoDeFuWuActivity.class);
        intent.putExtra(KEY_ZHIYE,zhiYe);
        context.startActivity(intent);
    }
    //弹出单位dialog
    private void showDialog() {
        // Lists the units from the last service list response. The chosen one replaces the
        // placeholder text in et_company_fuwu, which then passes the submit check.
        UnitDialog dialog = new UnitDialog(context,stringArrayList_fuwu,"请选择单位");
        dialog.setOnSelectedListener(new UnitDialog.OnSelectedListener() {
            @Override
            public void getData(String data) {
                et_company_fuwu.setText(data);
            }
        });
        dialog.show();
    }
}
