/*
 * Shows a shop's profile and lets the owner edit it. On start it fetches the shop from the server
 * and fills the views. The avatar and doorway photo are compressed and uploaded as soon as they
 * are picked. Name, nickname, phone, address and freight are edited in other screens, which can
 * ask for a reload through the static refreshListener. Up to nine introduction pictures are kept
 * in two index-aligned lists: list holds display paths and pic_name holds server names. Those
 * names are sent with the introduction text on submit, and new local picks reach pic_name through
 * getPic2 and postRecordUploadImages.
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
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.PictureAdapter;
import com.lc.qisen.base.BasePictureActivity;
import com.lc.qisen.conn.PostMineEditAvatar;
import com.lc.qisen.conn.PostRecordUploadImages;
import com.lc.qisen.conn.PostRecordUploadImages1;
import com.lc.qisen.conn.PostShopEditIntroduce;
import com.lc.qisen.conn.PostShopEditPic;
import com.lc.qisen.conn.PostShopMine;
import com.lc.qisen.dialog.showSelectPic;
import com.lc.qisen.fragment.WorkbenchFragment;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppAdaptRecycler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements OnClickListener so one onClick can dispatch every tappable row and image that
 * initView registers.
 */
public class PersonalStoresActivity extends BasePictureActivity implements View.OnClickListener {
    /**
     * Horizontal strip of introduction pictures, driven by pictureAdapter.
     */
    @BoundView(R.id.recycler_view)
    private AppAdaptRecycler figure_zu;

    protected SimpleDraweeView image;
    protected TextView tvShopName;
    protected LinearLayout llShopName;
    protected TextView tvShopAddress;
    protected LinearLayout llShopAddress;
    protected TextView tvShopPhone;
    protected LinearLayout llShopPhone;
    protected TextView tvShopNickname;
    protected LinearLayout llShopNickname;
    protected SimpleDraweeView ivDoorway;
    protected EditText etDescribe;
    protected TextView tvSubmit;
    protected TextView tvZx;
    /**
     * Bound with isClick, so taps reach onClick without the explicit registration that initView
     * does for the other rows.
     */
    @BoundView(isClick = true, value = R.id.ll_shop_freight)
    private LinearLayout ll_shop_freight;
    private PictureAdapter pictureAdapter;
    /**
     * Display paths of the introduction pictures, as server URLs or local files. Index i matches
     * pic_name index i, which lets the delete listener remove the same position from both lists.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Records which picture a camera or album result replaces: "1" for the avatar, "2" for the
     * doorway photo. It is read in resultPhotoPath after upload.
     */
    private String type_pic = "";
    /**
     * Replaced on every onCreate, so the most recently created instance of this screen receives
     * the callbacks; cleared at onDestroy if it is still this instance's own.
     */
    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;
    /**
     * Comma-joined picture names. Submit rebuilds it from pic_name before sending, so its earlier
     * contents do not reach the request.
     */
    private String picarr = "";
    private String avatar = "";
    /**
     * Holds the last flag given to setPhoto and is set to true after a batch upload succeeds.
     */
    private boolean pic_falg = false;
    /**
     * Server-side names of the introduction pictures, in the same order as list. Submit sends only
     * these.
     */
    private List<String> pic_name = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_personal_stores);
        this.setTitleName("我的店铺");

        // The reply is handled asynchronously. Its handler writes to the views bound in initView()
        // and calls ownRefreshListener, and both are assigned further down in onCreate.
        postShopMine.execute();

        // The anonymous subclass limits how many items the strip can show and chooses what the add
        // tile opens.
        figure_zu.setAdapter(pictureAdapter = new PictureAdapter(this.context) {
            @Override
            public int getItemCount() {
                int count = super.getItemCount();
                // Caps rendering at nine items, so with nine photos plus the trailing button item
                // the button is not shown (10 becomes 9).
                return count <= 9 ? count : 9;
            }

            @Override
            public void onPhone() {
                // Opens the picker with the current paths and a limit of 9. Picked paths come back
                // through refreshListener.setPhoto.
                startActivity(new Intent(context, ChoosePicActivity.class).putExtra("list", list).putExtra("number", 9));
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        figure_zu.setLayoutManager(layoutManager);

        // Stored in both fields: the static one lets other screens call this instance, and the own
        // copy lets onDestroy check ownership and lets the load callback call it.
        refreshListener = ownRefreshListener = new RefreshListener() {

            @Override
            public void setPhoto(List<String> path, boolean b) {
                Log.e("sss====", path.size() + "sss");
                Log.e("bbb====", b + "sss");
                Log.e("bbb====", list.toString());
                pic_falg = b;
                if (path.size() == 0) {
                    if (!pic_falg) {
                        // Clears both parallel lists together so that indices stay aligned.
                        list.clear();
                        pic_name.clear();
                        pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                            @Override
                            public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                                return new Class[]{PictureAdapter.PhoneItem.class};
                            }

                            @Override
                            public List<AppRecyclerAdapter.Item> getNewList() {
                                pictureAdapter.clear();
                                List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                                lists.add(new PictureAdapter.ButtonItem());
                                return lists;
                            }
                        });
                    }
                } else {
                    if (!pic_falg) {
                        // Local paths are compressed and uploaded before they count as submitted.
                        // getPic2 appends them to list first so they show at once.
                        getPic2(path);
                    } else {
                        //回调图片
                        pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                            @Override
                            public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                                return new Class[]{
                                        PictureAdapter.PhoneItem.class
                                };
                            }

                            @Override
                            public List<AppRecyclerAdapter.Item> getNewList() {
                                pictureAdapter.clear();
                                List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    PictureAdapter.PhoneItem phoneItem = new PictureAdapter.PhoneItem();
                                    phoneItem.path = list.get(i);
                                    lists.add(phoneItem);
                                }

                                lists.add(new PictureAdapter.ButtonItem());
                                return lists;
                            }
                        });
                    }
                }
            }

            @Override
            public void setPhoto2(List<String> path, String url) {
                pic_name.add(url);
                picarr = picarr + url + ",";
                list.clear();
                list.addAll(path);

                pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{
                                PictureAdapter.PhoneItem.class
                        };
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        pictureAdapter.clear();
                        List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            PictureAdapter.PhoneItem phoneItem = new PictureAdapter.PhoneItem();
                            phoneItem.path = list.get(i);
                            lists.add(phoneItem);
                        }

                        lists.add(new PictureAdapter.ButtonItem());
                        return lists;
                    }
                });
            }

            @Override
            public void setRefresh() {
                // Reloads the shop info so edits made in other screens show up here.
                postShopMine.execute();
            }
        };
        // Must run before any click or server reply uses the view fields, which stay null until it
        // runs.
        initView();

        // Registered statically on PictureAdapter, so the last screen to register receives
        // deletes.
        PictureAdapter.setOnItemDeleteListener(new PictureAdapter.onItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                Log.e("position", position + "");
                // Removes the same index from display paths, server names and adapter items. If
                // one list were skipped, a later delete or submit would pair the wrong picture.
                list.remove(position);
                pic_name.remove(position);
                pictureAdapter.getList().remove(position);
                pictureAdapter.notifyDataSetChanged();
            }
        });
    }

    /*获取店铺信息*/
    private PostShopMine postShopMine = new PostShopMine(new AsyCallBack<PostShopMine.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopMine.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            //更新图片
            image.setImageURI(info.avatar);
            ivDoorway.setImageURI(info.pic);
            tvShopName.setText(info.title);
            tvShopAddress.setText(info.address);
            tvShopPhone.setText(info.phone);
            tvShopNickname.setText(info.name);
            etDescribe.setText(info.introduce);

            // pic_name and list are reset and refilled from the server, so they match picarr_list.
            picarr = "";
            pic_name.clear();
            list.clear();
            // With an empty picarr_list the lists simply stay empty and picarr stays "".
            if (info.picarr_list.size() != 0) {
                list.addAll(info.picarr_list);
                pictureAdapter.notifyDataSetChanged();
                // Passes true, so setPhoto only redraws the strip from list and uploads nothing.
                ownRefreshListener.setPhoto(info.picarr_list, true);
                for (int i = 0; i < info.picarr_list.size(); i++) {
                    picarr = picarr + info.picarr_list.get(i) + ",";
                    Log.e("dianputupian", info.picarr_list.get(i));
                    pic_name.add(info.picarr_list.get(i));
                }
                // Cuts the trailing comma, e.g. "a,b," becomes "a,b". This runs only when at least
                // one name was appended, so the string is never empty here.
                picarr = picarr.substring(0, picarr.length() - 1);
            }
        }
    });

    @Override
    protected void onDestroy() {
        // Clears the static only when it still points at this instance, so a newer instance that
        // registered later keeps its listener.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_shop_freight) {
            startActivity(new Intent(this.context, SettingFreightActivity.class));
        } else if (view.getId() == R.id.image) {
            type_pic = "1";
            new showSelectPic(this.context) {
                @Override
                public void onCamera() {
                    // The null argument is passed as the ImageView. resultPhotoPath ignores that
                    // view and writes to image or ivDoorway by type_pic.
                    startCamera(null);
                }

                @Override
                public void onAlbum() {
                    startAlbum(null);
                }
            }.show();
        } else if (view.getId() == R.id.iv_doorway) {
            type_pic = "2";
            //门店照片
            new showSelectPic(this.context) {
                @Override
                public void onCamera() {
                    startCamera(null);
                }

                @Override
                public void onAlbum() {
                    startAlbum(null);
                }
            }.show();
        } else if (view.getId() == R.id.ll_shop_name) {
            // SettingNameActivity is shared: type "3" edits the shop name and "2" edits the
            // nickname. The current text is sent as the starting value.
            startActivity(new Intent(this.context, SettingNameActivity.class).putExtra("type", "3").putExtra("name", tvShopName.getText().toString()));
        } else if (view.getId() == R.id.ll_shop_address) {
            LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            // Without fine location it only asks, with request code 200, and the user must tap
            // again after granting. With permission it opens the address search only when GPS is
            // on.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {//検査特権状態
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
            } else {
                if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                    UtilToast.show("请开启GPS！");
                } else {
                    UtilToast.show("GPS模块正常");
                    startActivity(new Intent(this.context, PoiSugSearchAddress.class).putExtra("type", "1"));
                }

            }

        } else if (view.getId() == R.id.ll_shop_phone) {
            startActivity(new Intent(this.context, SettingPhoneActivity.class));
        } else if (view.getId() == R.id.ll_shop_nickname) {
            startActivity(new Intent(this.context, SettingNameActivity.class).putExtra("type", "2").putExtra("name", tvShopNickname.getText().toString()));
        } else if (view.getId() == R.id.tv_submit) {
            // Rebuilt from pic_name so that only pictures with server names are sent. Local picks
            // still compressing or uploading are not yet in pic_name.
            picarr = "";
            for (int i = 0; i < pic_name.size(); i++) {
                picarr = picarr + pic_name.get(i) + ",";
            }
            //提交门店介绍
            if (etDescribe.getText().toString().trim().equals("")) {
                UtilToast.show("请填写门店介绍");
            } else if (picarr.equals("")) {
                UtilToast.show("请上传门店介绍图片");
            } else {
                Log.e("shangchuan:", picarr);
                // Cuts the trailing comma: pic_name ["x","y"] gives "x,y," and is sent as "x,y".
                // The screen closes on success, and onEnd shows the server message either way.
                new PostShopEditIntroduce(etDescribe.getText().toString().trim(), picarr.substring(0, picarr.length() - 1), new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object o) throws Exception {
                        super.onSuccess(toast, type, o);
                        finish();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                        UtilToast.show(toast);
                    }
                }).execute();
            }


        } else if (view.getId() == R.id.tv_zx) {
            startActivity(new Intent(this.context, PersonalStoresCancelActivity.class));
        }
    }

    private void initView() {
        image = findViewById(R.id.image);
        image.setOnClickListener(this);
        tvShopName = findViewById(R.id.tv_shop_name);
        llShopName = findViewById(R.id.ll_shop_name);
        llShopName.setOnClickListener(this);
        tvShopAddress = findViewById(R.id.tv_shop_address);
        llShopAddress = findViewById(R.id.ll_shop_address);
        llShopAddress.setOnClickListener(this);
        tvShopPhone = findViewById(R.id.tv_shop_phone);
        llShopPhone = findViewById(R.id.ll_shop_phone);
        llShopPhone.setOnClickListener(this);
        tvShopNickname = findViewById(R.id.tv_shop_nickname);
        llShopNickname = findViewById(R.id.ll_shop_nickname);
        llShopNickname.setOnClickListener(this);
        ivDoorway = findViewById(R.id.iv_doorway);
        ivDoorway.setOnClickListener(this);
        etDescribe = findViewById(R.id.et_describe);
        tvSubmit = findViewById(R.id.tv_submit);
        tvZx = findViewById(R.id.tv_zx);
        tvSubmit.setOnClickListener(this);
        tvZx.setOnClickListener(this);
    }

    @Override
    protected void resultPhotoPath(final ImageView imageView, final String s) {
        // Files smaller than the ignoreBy threshold of 100, and paths the filter rejects (empty
        // paths or .gif), are not compressed.
        Luban.with(this.context).load(s).ignoreBy(100).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !StringUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        }).setCompressListener(new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                new PostRecordUploadImages1(file, new AsyCallBack<PostRecordUploadImages1.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, final PostRecordUploadImages1.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        //上传图片成功
                        if (type_pic.equals("1")) {
                            // Saves the uploaded name as the avatar for the shop id read from
                            // preferences.
                            new PostMineEditAvatar(BaseApplication.basePreferences.readShopId(), info.pic_list.get(0), new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int type, Object o) throws Exception {
                                    super.onSuccess(toast, type, o);
                                    // Shows the local file s at once instead of downloading the
                                    // uploaded copy again.
                                    image.setImageURI(Uri.fromFile(new File(s)));

                                    // The workbench may not exist. Its listener is only called
                                    // when it is set, and it gets the server name, not the local
                                    // path.
                                    if (WorkbenchFragment.refreshListener != null) {
                                        WorkbenchFragment.refreshListener.setImg(info.pic_list.get(0));
                                    }

                                }
                            }).execute();
                        } else if (type_pic.equals("2")) {
                            // Doorway photo: saves the uploaded name, then shows the local file.
                            // onEnd shows the server message whether the call succeeded or not.
                            new PostShopEditPic(info.pic_list.get(0), new AsyCallBack() {
                                @Override
                                public void onSuccess(String toast, int type, Object o) throws Exception {
                                    super.onSuccess(toast, type, o);
                                    ivDoorway.setImageURI(Uri.fromFile(new File(s)));
                                }

                                @Override
                                public void onEnd(String toast, int type) throws Exception {
                                    super.onEnd(toast, type);
                                    UtilToast.show(toast);
                                }
                            }).execute();
                        }
                    }
                }).execute();
            }

            // If compression fails, nothing is uploaded and a message is shown.
            @Override
            public void onError(Throwable e) {
                UtilToast.show("图片压缩失败");
            }
        }).launch();


    }


    /**
     * One shared request whose img list collects compressed files from getPic2 or getPic. The
     * callers clear or fill it before each execute.
     */
    private PostRecordUploadImages postRecordUploadImages = new PostRecordUploadImages(new AsyCallBack<PostRecordUploadImages.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecordUploadImages.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Sets pic_falg so that later code sees the batch as uploaded.
            pic_falg = true;
            for (int i = 0; i < info.pic_list.size(); i++) {
                picarr = picarr + info.pic_list.get(i) + ",";
                // The server returns one name per uploaded file, and these are appended to
                // pic_name in that order. list was already extended with the matching local paths
                // by getPic2, so the indices line up.
                pic_name.add(info.pic_list.get(i));
            }
            // This cut assumes pic_list is non-empty. With one returned name "n", "n," becomes
            // "n".
            picarr = picarr.substring(0, picarr.length() - 1);
            pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                @Override
                public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                    return new Class[]{
                            PictureAdapter.PhoneItem.class
                    };
                }

                @Override
                public List<AppRecyclerAdapter.Item> getNewList() {
                    // Redraws the strip from list, which already contains the new local paths.
                    pictureAdapter.clear();
                    List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        PictureAdapter.PhoneItem phoneItem = new PictureAdapter.PhoneItem();
                        phoneItem.path = list.get(i);
                        lists.add(phoneItem);
                    }

                    lists.add(new PictureAdapter.ButtonItem());
                    return lists;
                }
            });

        }
    });

    /**
     * Compresses the new local picks in path and uploads them as one batch. list is extended first
     * and rolled back if compression fails.
     */
    private void getPic2(final List<String> path) {
        // Remembers where the new paths start so onError can remove just them. For example, with 2
        // pictures and 3 picks, start is 2 and list grows to 5; an error cuts it back to 2.
        final int start = list.size();
        list.addAll(path);
        // Clears files left from an earlier batch, so the size check below counts only this batch.
        postRecordUploadImages.img.clear();
        Luban.with(this.context).load(path).ignoreBy(100).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                return !StringUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        }).setCompressListener(new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Luban calls onSuccess once per file. The upload fires when the count reaches the
                // number chosen. If any file fails to compress, the count is never reached and
                // nothing is sent.
                postRecordUploadImages.img.add(file);
                if (postRecordUploadImages.img.size() == path.size()) {
                    postRecordUploadImages.execute();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Math.min keeps the range valid if list shrank while compressing, for example
                // after a delete.
                list.subList(Math.min(start, list.size()), list.size()).clear();
                UtilToast.show("图片压缩失败");
            }
        }).launch();
    }


    /**
     * 收集网络图片地址并上传本地图片
     */
    private void getPic() {
        pictureAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<PictureAdapter.PhoneItem>() {
            @Override
            public void onItemList(List<PictureAdapter.PhoneItem> t) {
                // Starts from empty, so only URLs found in the current items are kept.
                picarr = "";
                for (int i = 0; i < t.size(); i++) {
                    if (t.get(i).path.indexOf("http") != -1) {
                        picarr = picarr + t.get(i).path + ",";
                    }
                }

                for (int i = 0; i < t.size(); i++) {
                    if (t.get(i).path.indexOf("http") == -1) {
                        postRecordUploadImages.img.add(new File(t.get(i).path));
                    }

                }
                postRecordUploadImages.execute();
            }
        });
    }

    /**
     * Non-static inner class, so every instance is tied to the activity that built it. setPhoto
     * redraws the strip or starts uploads, setPhoto2 adds one uploaded picture, and setRefresh
     * reloads the shop info.
     */
    public abstract class RefreshListener {
        public abstract void setPhoto(List<String> path, boolean b);

        public abstract void setPhoto2(List<String> path, String url);

        public abstract void setRefresh();
    }
}
