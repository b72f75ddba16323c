/*
 * Builds a publishing form with a cover image, title, description, category, gallery pictures,
 * trade location, contact phone and, depending on the tab, a reward amount or linked goods, then
 * posts it with PostInformationAdd. Images are compressed with Luban and uploaded as they are
 * picked. At submit time only the names the server returned (cover, pic_name) are sent, while the
 * local paths in list drive the thumbnails. Address, photo and goods results arrive through the
 * static refreshListener, which onCreate installs and onDestroy clears. Switching tabs or pressing
 * clear runs cleanData, which resets every field and the goods and picture lists.
 */
package com.lc.qisen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.PictureAdapter;
import com.lc.qisen.adapter.ReleaseGoodsAdapter;
import com.lc.qisen.base.BasePictureActivity;
import com.lc.qisen.conn.PostInformationAdd;
import com.lc.qisen.conn.PostInformationCategory;
import com.lc.qisen.conn.PostRecordUploadImages;
import com.lc.qisen.conn.PostRecordUploadImages1;
import com.lc.qisen.conn.PostShopGoodsGetList;
import com.lc.qisen.dialog.ClassifDialog2;
import com.lc.qisen.dialog.showSelectPic;
import com.lc.qisen.utils.GlideLoader;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.MoneyEditText;
import com.lcw.library.imagepicker.ImagePicker;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppAdaptRecycler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/*
信息发布
 */


public class InformationDeliveryActivity extends BasePictureActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.iv_add)
    private ImageView iv_add;

    @BoundView(isClick = true, value = R.id.rl_trbs)
    private RelativeLayout rl_trbs;
    @BoundView(isClick = true, value = R.id.rl_ptxx)
    private RelativeLayout rl_ptxx;

    @BoundView(isClick = true, value = R.id.tv_clear)
    private TextView tv_clear;

    @BoundView(isClick = true, value = R.id.ll_del)
    private LinearLayout ll_del;

    @BoundView(isClick = true, value = R.id.image)
    private SimpleDraweeView image;

    @BoundView(R.id.recycler_view)
    private AppAdaptRecycler figure_zu;

    @BoundView(R.id.et_title)
    private EditText et_title;

    @BoundView(R.id.et_describe)
    private EditText et_describe;

    @BoundView(R.id.et_address)
    private EditText et_address;

    @BoundView(R.id.recycler_goods)
    private RecyclerView recycler_goods;


    @BoundView(isClick = true, value = R.id.et_classif)
    private TextView et_classif;

    @BoundView(R.id.et_money)
    private MoneyEditText et_money;

    @BoundView(R.id.ll1)
    private LinearLayout ll1;

    @BoundView(R.id.ll2)
    private LinearLayout ll2;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;

    @BoundView(isClick = true, value = R.id.tv_address)
    private TextView tv_address;

    @BoundView(R.id.add_goods_ll)
    LinearLayout add_goods_ll;

    @BoundView(R.id.view1)
    private View view1;
    @BoundView(R.id.view2)
    private View view2;

    @BoundView(R.id.et_phone)
    private EditText et_phone;

    @BoundView(isClick = true, value = R.id.ll_dfb)
    private LinearLayout ll_dfb;
    @BoundView(isClick = true, value = R.id.ll_ljfb)
    private LinearLayout ll_ljfb;

    @BoundView(R.id.ll_goods)
    private LinearLayout ll_goods;


    private ReleaseGoodsAdapter goodsAdapter;

    private PictureAdapter pictureAdapter;
    /**
     * Categories loaded once in onCreate by postInformationCategory; showDialog hands this list to
     * the picker, so it is empty until that request succeeds.
     */
    private List<PostInformationCategory.DataList> stringArrayList = new ArrayList<>();
    /**
     * Goods ids to send as goods_id. setGoods replaces them, the goods adapter's item click
     * rebuilds them, and submit joins them with commas.
     */
    private ArrayList<String> list_id = new ArrayList<>();
    /**
     * Local file paths of gallery pictures in display order; the thumbnails are rebuilt from this
     * list, while pic_name holds the matching server names at the same indices.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Goods shown in recycler_goods; the adapter holds this same list, so it is changed in place
     * and followed by notifyDataSetChanged.
     */
    private List<PostShopGoodsGetList.DataList> list2 = new ArrayList<>();
    private boolean pic_falg = false;
    /**
     * Server name of the uploaded cover; it is set only after the cover upload succeeds, and
     * submit stops while it is empty.
     */
    private String cover = "";
    private String category_id = "";
    /**
     * Post type sent as type: "1" for the rl_ptxx tab and "2" for rl_trbs, which also turns on the
     * reward and phone checks at submit.
     */
    private String type1 = "";
    /**
     * Publish choice shown by the ll_dfb and ll_ljfb check icons: "1" for ll_dfb, "2" for ll_ljfb,
     * which onCreate and cleanData select.
     */
    private String type2 = "2";
    /**
     * Comma-terminated list of uploaded names; submit rebuilds it from pic_name before use, so
     * values appended in the upload callbacks are replaced at that point.
     */
    private String picarr = "";
    private String title = "";
    private String describe = "";
    private String ids = "";
    private String longitude = "";
    private String latitude = "";

    private String prov = "";
    private String city = "";
    private String area = "";
    private String address = "";
    private String phone = "";


    /**
     * Server names of uploaded gallery pictures; submit joins these into content_pic and picarr.
     */
    private List<String> pic_name = new ArrayList<>();

    /**
     * Appends the returned categories to stringArrayList, which the category dialog reads.
     */
    private PostInformationCategory postInformationCategory = new PostInformationCategory(new AsyCallBack<PostInformationCategory.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostInformationCategory.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            stringArrayList.addAll(info.lists);
        }
    });
    private String address_title = "";
    private String address_name = "";
    /**
     * Uploads the files that getPic2 collects in img. On success it appends each returned name to
     * picarr and pic_name, then rebuilds the thumbnail row from list with the add button as the
     * last item.
     */
    private PostRecordUploadImages postRecordUploadImages = new PostRecordUploadImages(new AsyCallBack<PostRecordUploadImages.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecordUploadImages.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            pic_falg = true;
            for (int i = 0; i < info.pic_list.size(); i++) {
                picarr += info.pic_list.get(i) + ",";
                pic_name.add(info.pic_list.get(i));
            }


            pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                @Override
                public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                    return new Class[]{
                            PictureAdapter.PhoneItem.class,
                    };
                }

                @Override
                public List<AppRecyclerAdapter.Item> getNewList() {
                    pictureAdapter.clear();
                    List<AppRecyclerAdapter.Item> lists = new ArrayList<>();


                    for (int i = 0; i < list.size(); i++) {
                        PictureAdapter.PhoneItem item = new PictureAdapter.PhoneItem();
                        item.path = list.get(i);
                        lists.add(item);
                    }


                    // The ButtonItem always ends the list, so the add-picture cell follows the
                    // thumbnails.
                    lists.add(new PictureAdapter.ButtonItem());


                    return lists;
                }
            });

        }
    });

    /**
     * On success, a non-empty reward amount opens SelectPayActivity4 with the new inform_id, the
     * shop id and the amount as totalprice; the screen then finishes in either case. onEnd shows
     * the server's toast text.
     */
    private PostInformationAdd postInformationAdd = new PostInformationAdd(new AsyCallBack<PostInformationAdd.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostInformationAdd.Info info) throws Exception {
            super.onSuccess(toast, type, o, info);

            if(!et_money.getText().toString().trim().equals("")) {

                startActivity(new Intent(context, SelectPayActivity4.class).putExtra("cont_id",info.inform_id).putExtra("id", BaseApplication.basePreferences.readShopId()).putExtra("totalprice", et_money.getText().toString().trim()).putExtra("type","1"));
            }
            finish();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /*
     * <2>设置布局文件；
     * <3>设置标题；
     * <4>通过控件的ID获取对应的控件；
     * <5>设置监听点击事件；
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_delivery);
        setTitleName("发布信息");
        // Configures the shared ImagePicker for single-type image picking, with no camera tile, no
        // video, and GIFs left in the list.
        ImagePicker.getInstance().setTitle("选择图片").showCamera(false).showImage(true).showVideo(false).filterGif(false).setSingleType(true).setImageLoader(new GlideLoader());

        // 获取分类列表
        postInformationCategory.execute();

        // 选择图片

        figure_zu.setAdapter(pictureAdapter = new PictureAdapter(context) {
            @Override
            public int getItemCount() {
                // Caps the shown cells at 9: with 9 photos plus the trailing add button the count
                // is 10, which becomes 9, so the button is hidden.
                int count = super.getItemCount();
                return count <= 9 ? count : 9;
            }

            @Override
            public void onPhone() {

                // Passes the current local paths and a limit of 9 to ChoosePicActivity.
                startActivity(new Intent(context, ChoosePicActivity.class).putExtra("list", list).putExtra("number", 9));

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        figure_zu.setLayoutManager(layoutManager);


        // Must be assigned before onClick(rl_ptxx) below, because that call runs cleanData, which
        // calls refreshListener.setPhoto.
        refreshListener = new RefreshListener() {


            @Override
            public void setAddress(String address, String name, String lo, String la, String p, String c, String a) {
                // address_title and address_name are handed back to PoiSugSearchAddress on the
                // next tap of tv_address.
                address_title = address;
                address_name = name;

                // The joined text replaces the "请选择交易地点" placeholder that submit checks for. For
                // example, p="A", c="B", a="C", address="D", name="E" shows and stores "ABCDE".
                tv_address.setText(p +c+a+address+name);

                InformationDeliveryActivity.this.address =p +c+a+address+name;
                longitude = lo;
                latitude = la;
                prov = p;
                city = c;
                area = a;

            }

            @Override
            public void setPhoto(List<String> path) {
                // An empty path list only resets the row to the add button. A non-empty one starts
                // compression and upload in getPic2, which also appends the paths to list.
                if (path.size() == 0) {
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
                            lists.add(new PictureAdapter.ButtonItem());
                            return lists;
                        }
                    });
                } else {
                    getPic2(path);
                }
            }

            @Override
            public void setPhoto2(List<String> path, String url) {
                // Adds one name that is already uploaded, replaces list with the full path list
                // passed in, then rebuilds the thumbnails from it.
                pic_name.add(url);
                picarr += url + ",";
                list.clear();
                list.addAll(path);

                pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{
                                PictureAdapter.PhoneItem.class,
                        };
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        pictureAdapter.clear();
                        List<AppRecyclerAdapter.Item> lists = new ArrayList<>();


                        for (int i = 0; i < list.size(); i++) {
                            PictureAdapter.PhoneItem item = new PictureAdapter.PhoneItem();
                            item.path = list.get(i);
                            lists.add(item);
                        }


                        lists.add(new PictureAdapter.ButtonItem());

                        return lists;
                    }
                });


            }

            @Override
            public void setGoods(List<PostShopGoodsGetList.DataList> path, ArrayList<String> ids) {
                // Replaces both the goods ids and the goods rather than appending to them. The
                // panel is shown when goods arrive, but this method does not hide it when the list
                // is empty.
                list_id.clear();
                list2.clear();
                list_id.addAll(ids);
                InformationDeliveryActivity.this.list2.addAll(path);
                goodsAdapter.notifyDataSetChanged();
                if(path.size()!=0){
                    ll_goods.setVisibility(View.VISIBLE);
                }

            }
        };

        ownRefreshListener = refreshListener;
        // Built before onClick(rl_ptxx) below, because cleanData calls
        // goodsAdapter.notifyDataSetChanged.
        goodsAdapter = new ReleaseGoodsAdapter(context, list2);
        goodsAdapter.OnRecyclerViewItemClickListener(new ReleaseGoodsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick() {
                // The ids sent follow the goods left in the panel.
                list_id.clear();
                for (PostShopGoodsGetList.DataList goods : list2) {
                    list_id.add(goods.goods_id);
                }
                if (list2.size() == 0) {
                    ll_goods.setVisibility(View.GONE);
                }
            }
        });
        // Goods are laid out three per row.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_goods.setLayoutManager(manager);
        recycler_goods.setAdapter(goodsAdapter);

        // Starts on the rl_ptxx tab (type1 "1"), which also clears the form, then selects ll_ljfb
        // (type2 "2").
        onClick(rl_ptxx);
        onClick(ll_ljfb);

        // Prefills the contact phone with the shop phone saved in preferences; cleanData does the
        // same.
        et_phone.setText(BaseApplication.basePreferences.readPhoneShop());
        pictureAdapter.setOnItemDeleteListener(new PictureAdapter.onItemDeleteListener() {

            @Override
            public void onItemDelete(int position) {
                // Removes the same index from list, pic_name and the adapter's items, which keeps
                // them aligned only while all three share one order.
                list.remove(position);
                pic_name.remove(position);
                pictureAdapter.getList().remove(position);
                pictureAdapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Also called directly from onCreate and cleanData to switch tabs and the publish choice
        // without a tap.
        switch (v.getId()) {
            case R.id.rl_trbs:
                // Selecting either tab sets type1 and which sections are visible, then cleanData
                // wipes everything entered, including photos and goods.
                type1 = "2";
                setTab(rl_trbs, true);
                setTab(rl_ptxx, false);
                ll1.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                add_goods_ll.setVisibility(View.GONE);
                cleanData();
                break;
            case R.id.rl_ptxx:
                type1 = "1";
                setTab(rl_ptxx, true);
                setTab(rl_trbs, false);
                ll1.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                ll2.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                add_goods_ll.setVisibility(View.VISIBLE);
                cleanData();
                break;
            case R.id.ll_dfb:
                type2 = "1";
                // Child 0 of each option row is its check icon; the chosen row gets gwc_duihao and
                // the other gets gwc_buxuan.
                ImageView imageView = (ImageView) ll_dfb.getChildAt(0);
                imageView.setImageResource(R.mipmap.gwc_duihao);
                imageView = (ImageView) ll_ljfb.getChildAt(0);
                imageView.setImageResource(R.mipmap.gwc_buxuan);
                break;
            case R.id.ll_ljfb:
                type2 = "2";
                imageView = (ImageView) ll_ljfb.getChildAt(0);
                imageView.setImageResource(R.mipmap.gwc_duihao);
                imageView = (ImageView) ll_dfb.getChildAt(0);
                imageView.setImageResource(R.mipmap.gwc_buxuan);
                break;
            case R.id.ll_del:
                cleanData();
                break;
            case R.id.tv_clear:
                cleanData();
                break;
            case R.id.image:
                new showSelectPic(context) {
                    @Override
                    public void onCamera() {
                        startCamera(null);
                    }

                    @Override
                    public void onAlbum() {
                        startAlbum(image);
                    }
                }.show();
                break;
            case R.id.tv_address:

                // Without fine location permission, this tap only requests it (request code 200)
                // and opens nothing. With permission, the place picker opens only while the GPS
                // provider is enabled; otherwise a toast asks the user to turn GPS on.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                } else {
                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (gps) {
                        startActivity(new Intent(context, PoiSugSearchAddress.class).putExtra("longitude", longitude).putExtra("name", address_name).putExtra("address", address_title).putExtra("type", "2"));
                    } else {
                        UtilToast.show("请开启GPS！");
                    }
                }

                break;
            case R.id.iv_add:
                // Passes the ids of goods currently marked isSelect to ChooseGoodsActivity as
                // "list_add".
                list_id.clear();
                if (list2.size() != 0) {
                    for (int i = 0; i < list2.size(); i++) {
                        if (list2.get(i).isSelect) {
                            list_id.add(list2.get(i).goods_id);
                        }
                    }
                }

                startActivity(new Intent(context, ChooseGoodsActivity.class).putStringArrayListExtra("list_add", list_id));
                break;
            case R.id.et_classif:
                showDialog();
                break;
            case R.id.tv_submit:
                // Both comma lists are rebuilt from scratch on each submit, so a retry after a
                // failed check does not duplicate entries.
                ids = "";
                for (int i = 0; i < list_id.size(); i++) {
                    ids += list_id.get(i) + ",";
                }
                picarr = "";
                if (pic_name.size() != 0) {
                    for (int i = 0; i < pic_name.size(); i++) {
                        picarr += pic_name.get(i) + ",";
                    }
                }

                Log.e("ss", picarr);

                // The checks below run in order and stop at the first failure with a toast: cover,
                // title, description, category, reward (type "2"), address, phone (type "2").
                title = et_title.getText().toString().trim();
                describe = et_describe.getText().toString().trim();
                phone = et_phone.getText().toString().trim();

                // 图片

                if (cover.equals("")) {
                    UtilToast.show("请上传缩略图");
                    return;
                }
                // 标题
                if (title.equals("")) {
                    UtilToast.show("请填写标题");
                    return;
                }
                // 描述
                if (describe.equals("")) {
                    UtilToast.show("请填写描述");
                    return;
                }
                // 分类
                if (category_id.equals("")) {
                    UtilToast.show("请选择分类");
                    return;
                }
                if (type1.equals("2")) {
                    // 金额
                    if (et_money.getText().toString().equals("")) {
                        UtilToast.show("请填写赏金");
                        return;
                    }
                    // The reward must be at least 5, so "4.99" fails and "5" passes; the empty
                    // check above runs first.
                    if (Double.parseDouble(et_money.getText().toString()) < 5) {
                        UtilToast.show("赏金不能少于5元");
                        return;
                    }
                }

                // 地址
                if (tv_address.getText().toString().equals("请选择交易地点")) {
                    UtilToast.show("请选择交易地址");
                    return;
                }

                // 联系方式

                if (type1.equals("2")) {
                    if (phone.equals("")) {
                        UtilToast.show("请填写联系方式");
                        return;
                    }

                    // The phone must start with "1" and be exactly 11 characters long. The empty
                    // check above keeps substring(0, 1) from throwing on an empty string.
                    if ((!phone.substring(0, 1).equals("1")) || (phone.length() != 11)) {
                        UtilToast.show(R.string.Verification_phone);
                        return;

                    }
                }
                // user_id is the shop id from preferences, the same id passed to
                // SelectPayActivity4 on success.
                postInformationAdd.user_id = BaseApplication.basePreferences.readShopId();
                postInformationAdd.title = title;
                postInformationAdd.cover = cover;
                postInformationAdd.content = describe;
                postInformationAdd.address = address;
                postInformationAdd.longitude = longitude;
                postInformationAdd.latitude = latitude;

                if (picarr.equals("")) {
                    postInformationAdd.content_pic = "";
                    postInformationAdd.picarr = "";
                } else {
                    // Drops the trailing comma, so "a,b," becomes "a,b"; the same string is sent
                    // as both content_pic and picarr.
                    postInformationAdd.content_pic = picarr.substring(0, picarr.length() - 1);
                    postInformationAdd.picarr = picarr.substring(0, picarr.length() - 1);
                }

                // The phone is sent as the trimmed copy that was validated.
                postInformationAdd.phone = phone;


                postInformationAdd.category_id = category_id;
                // money is sent as typed, without trimming, even on the rl_ptxx tab where it is
                // not checked.
                postInformationAdd.money = et_money.getText().toString();
                if (ids.equals("")) {
                    postInformationAdd.goods_id = "";
                } else {
                    // Drops the trailing comma, so ids "12,34," is sent as "12,34".
                    postInformationAdd.goods_id = ids.substring(0, ids.length() - 1);
                }

                postInformationAdd.type = type1;
                postInformationAdd.status = "2";
                postInformationAdd.end_time = "";
                postInformationAdd.prov = prov;
                postInformationAdd.city = city;
                postInformationAdd.area = area;
                postInformationAdd.execute();


                break;

        }

    }

    /**
     * Resets every field to its initial state. refreshListener must already be set and
     * goodsAdapter created, since both are used here. Ends by reselecting ll_ljfb, which sets
     * type2 back to "2".
     */
    private void cleanData() {
        cover = "";
        image.setImageURI(Uri.parse("res:///2131558432"));
        et_title.setText("");
        et_describe.setText("");
        pic_name.clear();
        list.clear();
        // Passing the now empty list goes through setPhoto's empty branch, leaving only the add
        // button.
        refreshListener.setPhoto(list);
        et_classif.setText("请选择分类");
        et_classif.setTextColor(Color.parseColor("#999999"));
        category_id = "";
        et_money.getText().clear();
        list_id.clear();
        list2.clear();
        goodsAdapter.notifyDataSetChanged();
        ll_goods.setVisibility(View.GONE);
        tv_address.setText("请选择交易地点");
        et_phone.setText(BaseApplication.basePreferences.readPhoneShop());
        address_title = "";
        address_name = "";
        onClick(ll_ljfb);
    }


    /**
     * An inner class, so each instance is tied to the activity that created it and writes that
     * activity's fields.
     */
    public abstract class RefreshListener {

        public abstract void setAddress(String address,String name, String lo, String la, String p, String c, String a);

        public abstract void setPhoto(List<String> path);

        public abstract void setPhoto2(List<String> path, String url);

        public abstract void setGoods(List<PostShopGoodsGetList.DataList> path, ArrayList<String> ids);

    }

    /**
     * Static, so it keeps the listener, and the activity the listener refers to, reachable after
     * the screen closes unless it is cleared. Each new instance replaces it in onCreate.
     */
    public static RefreshListener refreshListener;

    private RefreshListener ownRefreshListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still holds this instance's listener, so a newer
        // screen's listener is left in place.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
    }


    /**
     * Child 0 of the tab is its label and child 1 its indicator; INVISIBLE keeps the indicator's
     * space, so the tab's layout does not shift.
     */
    public void setTab(RelativeLayout tab, boolean is) {
        if (is) {
            ((TextView)tab.getChildAt(0)).setTextColor(getResources().getColor(R.color.c44));
            tab.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            ((TextView)tab.getChildAt(0)).setTextColor(getResources().getColor(R.color.c66));
            tab.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect; Base64.DEFAULT inserts line
     * breaks into the encoded text.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }


    @Override
    protected void resultPhotoPath(final ImageView imageView, String any) {
        final String s = any;

        // Luban skips compression for files under 100 KB (ignoreBy) and for paths the predicate
        // rejects, which are empty paths or paths ending in ".gif" in any case.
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
                        // TODO 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {

                        new PostRecordUploadImages1(file, new AsyCallBack<PostRecordUploadImages1.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostRecordUploadImages1.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // The cover field takes the first returned name. The preview shows
                                // the original picked file s, not the compressed one. If the
                                // upload never succeeds, cover keeps its old value.
                                cover = info.pic_list.get(0);
                                image.setImageURI(Uri.fromFile(new File(s)));
                            }
                        }).execute();


                    }

                    @Override
                    public void onError(Throwable e) {
                        // On compression failure, cover and the preview are left unchanged.
                        UtilToast.show("图片压缩失败");
                    }
                }).launch();
    }

    /**
     * Choosing a category stores its id and switches the label to the darker colour; cleanData
     * restores the placeholder text and the grey colour.
     */
    private void showDialog() {
        ClassifDialog2 classifDialog = new ClassifDialog2(context, stringArrayList);
        classifDialog.setOnSelectedListener(new ClassifDialog2.OnSelectedListener() {
            @Override
            public void getData(PostInformationCategory.DataList dataList) {
                et_classif.setText(dataList.title);
                et_classif.setTextColor(Color.parseColor("#333333"));
                category_id = dataList.id;
            }
        });
        classifDialog.show();
    }

    private void getPic2(final List<String> path) {
        // img is cleared first, so the count in onSuccess starts from zero for this batch. The
        // paths join list before compression, so the rebuild after upload shows them.
        postRecordUploadImages.img.clear();
        list.addAll(path);
        Luban.with(context)
                .load(path)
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
                        // TODO 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {

                        // Each image is compressed on its own and reported here one at a time. The
                        // upload is sent only once the number of collected files equals the number
                        // of selected paths. If any compression fails, onError drops the selected
                        // paths and the count never matches, so nothing is uploaded.
                        postRecordUploadImages.img.add(file);
                        if (postRecordUploadImages.img.size() == path.size()) {
                            postRecordUploadImages.execute();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        //  TODO 当压缩过程出现问题时调用
                        int start = list.size() - path.size();
                        // Removes this batch's paths from the end of list only if they are still
                        // its last entries. For example, list [a, b] plus path [c, d] gives [a, b,
                        // c, d]; start is 4 - 2 = 2, the tail [c, d] matches, and list returns to
                        // [a, b].
                        if (start >= 0 && list.subList(start, list.size()).equals(path)) {
                            list.subList(start, list.size()).clear();
                        }
                        postRecordUploadImages.img.clear();
                        UtilToast.show("图片处理失败");
                    }
                }).launch();
    }

}
