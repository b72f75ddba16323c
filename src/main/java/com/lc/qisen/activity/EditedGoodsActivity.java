/*
 * Screen for creating a new shop item or editing an existing one, chosen by the "type" intent
 * extra ("add" or anything else), which posts the item's fields to the matching add or edit
 * request. Detail pictures live in two index-aligned lists: list2 holds the paths or URLs the
 * adapter shows, and pic_name holds the server names that make up picarr at submit time. Picked
 * pictures arrive through the static refreshListener, are compressed with Luban, and are uploaded
 * by the shared postRecordUploadImages request, whose callback fills pic_name and rebuilds the
 * adapter. The cover picture takes a separate single-file upload path, and specs are kept in
 * list3, with one removable row per spec in ll_parameter.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.adapter.PictureAdapter;
import com.lc.qisen.base.BasePictureActivity;
import com.lc.qisen.conn.PostRecordUploadImages;
import com.lc.qisen.conn.PostRecordUploadImages1;
import com.lc.qisen.conn.PostShopGoodsAdd;
import com.lc.qisen.conn.PostShopGoodsDel;
import com.lc.qisen.conn.PostShopGoodsEdit;
import com.lc.qisen.conn.PostShopGoodsEditShow;
import com.lc.qisen.conn.PostShopGoodscategoryList;
import com.lc.qisen.dialog.ClassifDialog;
import com.lc.qisen.dialog.showSelectPic;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.MoneyEditText;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.view.AppAdaptRecycler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 添加商品 编辑商品
 */
public class EditedGoodsActivity extends BasePictureActivity implements View.OnClickListener {

    /**
     * Horizontal picker that shows list; addImage builds its adapter first, then pictureAdapter is
     * reassigned to the one for recycler_goods.
     */
    @BoundView(R.id.recycler_view)
    private AppAdaptRecycler figure_zu;    // 九宫格
    /**
     * Detail-picture picker; its adapter is the one pictureAdapter points to for the rest of the
     * activity.
     */
    @BoundView(R.id.recycler_goods)
    private AppAdaptRecycler recycler_goods;    // 详情图
    /**
     * Receives one inflated row per spec from addMatterApplyView; each row's delete icon removes
     * both the row and its list3 entry.
     */
    @BoundView(R.id.ll_parameter)
    private LinearLayout ll_parameter; //添加规格容器
    @BoundView(R.id.et_classif)
    private TextView et_classif;//分类
    @BoundView(R.id.et_goods_name)
    private EditText et_goods_name;//名称
    @BoundView(R.id.et_goods_brief)
    private EditText et_goods_brief;//简介
    @BoundView(R.id.et_add_parameter)
    private EditText et_add_parameter; // 规格参数
    @BoundView(R.id.et_money)
    private MoneyEditText et_money;//商品价格
    @BoundView(R.id.et_original_price)
    private MoneyEditText et_original_price;//商品原价
    @BoundView(R.id.et_goods_stock)
    private EditText et_goods_stock;//库存
    @BoundView(R.id.et_describe)
    private EditText et_describe;//描述
    @BoundView(R.id.et_freight)
    private MoneyEditText et_freight;
    /**
     * setTab locks this field and sets it to "0.00" while the door-delivery option is checked.
     */
    @BoundView(R.id.et_sjps)
    private MoneyEditText et_sjps;
    /**
     * Locked and zeroed by setTab while the detailed-backup option is checked.
     */
    @BoundView(R.id.et_xxby)
    private MoneyEditText et_xxby;
    @BoundView(value = R.id.iv_cover, isClick = true)
    private SimpleDraweeView iv_cover; // 商品封面
    @BoundView(value = R.id.ll_classif, isClick = true)
    private LinearLayout ll_classif;
    @BoundView(value = R.id.tv_del, isClick = true)
    private TextView tv_del;//删除
    @BoundView(value = R.id.tv_fix, isClick = true)
    private TextView tv_fix;
    @BoundView(value = R.id.tv_submit, isClick = true)
    private TextView tv_submit; //提交按钮
    @BoundView(value = R.id.ll_xxby, isClick = true)
    private LinearLayout ll_xxby; //详细备用
    @BoundView(value = R.id.ll_sjps, isClick = true)
    private LinearLayout ll_sjps; //上门配送

    private String goods_id = "";//商品id
    private String category_id = ""; //分类ID
    private String delivery = ""; //运送方式：2=详单备用，3=商家配送
    private String category_title = ""; //分类名称
    private String specs = ""; //规格参数
    /**
     * Server name of the cover, set by resultPhotoPath after upload or by the edit-detail
     * response; submit refuses to proceed while it is empty.
     */
    private String cover = ""; //图片
    /**
     * Comma-terminated list of detail picture names; submit rebuilds it from pic_name and strips
     * the final comma before sending.
     */
    private String picarr = ""; //商品详情图片,逗号隔开
    /**
     * Passed to ChoosePicActivity as "list" when the figure_zu picker's add button is pressed.
     */
    private ArrayList<String> list = new ArrayList<>(); // 九宫格图片
    private List<PostShopGoodscategoryList.DataList> stringArrayList = new ArrayList<>(); // 分类
    /**
     * Kept index-aligned with pic_name, so that position i in both lists describes the same
     * picture; onItemDelete removes the same index from each.
     */
    private ArrayList<String> list2 = new ArrayList<>(); // 详情图
    /**
     * Source of truth for specs at submit time, when specs is rebuilt from these entries joined by
     * commas.
     */
    private ArrayList<String> list3 = new ArrayList<>();  // 规格数据
    private boolean type_falg = true; // 规格是否可添加（不重复）
    /**
     * setPhoto copies its flag here; false sends new paths through getPic2 for compression and
     * upload, and true only redraws from list2.
     */
    private boolean pic_falg = false; // 为 false 时需压缩上传图片
    private boolean xxby_falg = false, sjps_falg = false; //详细备用
    /**
     * Holds whichever adapter addImage created last, so after onCreate it drives recycler_goods,
     * not figure_zu.
     */
    private PictureAdapter pictureAdapter;

    /**
     * Server-side names of detail pictures, filled by the upload callback or the edit-detail
     * response in the same order as list2.
     */
    private List<String> pic_name = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With pan mode the window is shifted rather than resized when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_edited_goods);

        // Order matters: the second call leaves pictureAdapter pointing at the detail-picture
        // adapter, and the listeners below are attached to that adapter.
        addImage(figure_zu, list);
        addImage(recycler_goods, list2);


        // Add mode needs no preload and hides delete; any other type loads the item by the "id"
        // extra and shows delete.
        if (getIntent().getStringExtra("type").equals("add")) {
            setTitleName("添加商品");

            pic_falg = true;
            tv_del.setVisibility(View.GONE);
        } else {
            setTitleName("编辑商品");

            postShopGoodsEditShow.goods_id = goods_id = getIntent().getStringExtra("id");
            postShopGoodsEditShow.execute();
            tv_del.setVisibility(View.VISIBLE);
        }

        // Categories are fetched in both modes because the classification dialog reads
        // stringArrayList.
        postShopGoodscategoryList.execute();

        // Assigned to the static field so it can be reached without a reference to this activity;
        // onDestroy clears it again.
        refreshListener = new RefreshListener() {
            @Override
            public void setPhoto(List<String> path, boolean b) {
                // Stored before branching so that a later call and getPic2's upload path see the
                // same mode.
                pic_falg = b;

                // An empty selection resets the adapter to only the add button.
                if (path.size() == 0) {
                    pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                        @Override
                        public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                            return new Class[]{PictureAdapter.PhoneItem.class};
                        }

                        @Override
                        public List<AppRecyclerAdapter.Item> getNewList() {
                            pictureAdapter.clear();

                            final List<AppRecyclerAdapter.Item> list = new ArrayList<>();
                            list.add(new PictureAdapter.ButtonItem());
                            return list;
                        }
                    });

                } else {
                    // New local paths go to getPic2, which compresses and uploads them; otherwise
                    // the adapter is rebuilt from list2, with no clear() in that callback.
                    if (!pic_falg) {
                        getPic2(path);

                    } else {
                        pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                            @Override
                            public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                                return new Class[]{PictureAdapter.PhoneItem.class};
                            }

                            @Override
                            public List<AppRecyclerAdapter.Item> getNewList() {
                                final List<AppRecyclerAdapter.Item> list = new ArrayList<>();
                                for (int i = 0; i < list2.size(); i++) {
                                    PictureAdapter.PhoneItem item = new PictureAdapter.PhoneItem();
                                    item.path = list2.get(i);
                                    list.add(item);
                                }
                                list.add(new PictureAdapter.ButtonItem());
                                return list;
                            }
                        });
                    }
                }
            }

            //单项加入照片
            @Override
            public void setPhoto2(List<String> path, final String url) {
                // Adds one server name to pic_name and picarr, replaces list2 with the given
                // paths, then rebuilds the adapter as one PhoneItem per list2 entry followed by
                // the add button.
                pic_name.add(url);
                picarr += url + ",";
                list2.clear();
                list2.addAll(path);

                pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{PictureAdapter.PhoneItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        pictureAdapter.clear();

                        final List<AppRecyclerAdapter.Item> list = new ArrayList<>();
                        for (int i = 0; i < list2.size(); i++) {
                            PictureAdapter.PhoneItem item = new PictureAdapter.PhoneItem();
                            item.path = list2.get(i);
                            list.add(item);
                        }

                        list.add(new PictureAdapter.ButtonItem());
                        return list;
                    }
                });
            }
        };


        // Only the detail-picture adapter gets this listener, because pictureAdapter refers to it
        // at this point.
        pictureAdapter.setOnItemDeleteListener(new PictureAdapter.onItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                Log.e("position", "" + position);
                // Removing the same index from list2, pic_name and the adapter list keeps all
                // three aligned; e.g. deleting position 1 of three pictures leaves two in each.
                list2.remove(position);
                pic_name.remove(position);
                pictureAdapter.getList().remove(position);
                pictureAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it no longer holds this activity's anonymous listener.
        refreshListener = null;
    }

    /**
     * 商品列表添加图片控件
     */
    private void addImage(AppAdaptRecycler recycler, final ArrayList<String> img_list) {
        // Each call creates a fresh adapter, stores it in pictureAdapter and attaches it to the
        // given recycler with a horizontal layout; img_list is what the picker screen receives.
        recycler.setAdapter(pictureAdapter = new PictureAdapter(context) {
            /**
             * 重写图片数量
             */
            @Override
            public int getItemCount() {
                // Caps the visible count at nine: 11 items (10 pictures plus the button) show as
                // 9, which hides the button once nine pictures are shown.
                int count = super.getItemCount();
                return count <= 9 ? count : 9;
            }

            @Override
            public void onPhone() {
                // Opens the picker with the current list and a limit of 9.
                startActivity(new Intent(context, ChoosePicActivity.class).putExtra("list", img_list).putExtra("number", 9));
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit: // 提交
                // specs and picarr are reset and rebuilt from list3 and pic_name, so edits made
                // while adding or deleting earlier do not leak into the request.
                specs = "";
                picarr = "";
                for (int i = 0; i < pic_name.size(); i++) {
                    picarr += pic_name.get(i) + ",";
                }

                // Checks run in screen order; the first failure shows its toast and stops the
                // submit.
                if (TextUtils.isEmpty(cover)) {
                    UtilToast.show("请添加商品封面");
                    return;
                }
                if (category_id.equals("")) {
                    UtilToast.show("请选择分类");
                    return;
                }
                if (TextUtils.isEmpty(et_goods_name.getText().toString().trim())) {
                    UtilToast.show("请填写商品名称");
                    return;
                }
                if (TextUtils.isEmpty(et_goods_brief.getText().toString().trim())) {
                    UtilToast.show("请填写商品简介");
                    return;
                }
                if (TextUtils.isEmpty(et_money.getText().toString().trim())) {
                    UtilToast.show("请输入商品价格");
                    return;
                }
                // A trimmed price that parses to zero, such as "0" or "0.00", is rejected here,
                // before the trailing-dot check.
                if (Double.parseDouble(et_money.getText().toString().trim()) == 0) {
                    UtilToast.show("商品价格不能为0");
                    return;
                }
                // "12." parses as 12.0 and passes the zero check, so a trailing dot is rejected
                // separately.
                if (et_money.getText().toString().trim().endsWith(".")) {
                    UtilToast.show("商品价格额错误");
                    return;
                }
                if (TextUtils.isEmpty(et_original_price.getText().toString().trim())) {
                    UtilToast.show("请输入商品原价");
                    return;
                }

                if (Double.parseDouble(et_original_price.getText().toString().trim()) == 0) {
                    UtilToast.show("商品原价不能为0");
                    return;
                }
                if (et_original_price.getText().toString().trim().endsWith(".")) {
                    UtilToast.show("商品原价额错误");
                    return;
                }
                if (TextUtils.isEmpty(et_goods_stock.getText().toString().trim())) {
                    UtilToast.show("请填写库存");
                    return;
                }

                /**规格**/
                if (list3.size() == 0) {
                    UtilToast.show("请填写规格参数");
                    return;
                }

                if (TextUtils.isEmpty(et_freight.getText().toString().trim())) {
                    UtilToast.show("请填写运费");
                    return;
                }
                if (TextUtils.isEmpty(et_describe.getText().toString().trim())) {
                    UtilToast.show("请填写描述");
                    return;
                }
                // Requires at least one shown picture and at least one server name, which also
                // keeps picarr non-empty for the substring below.
                if (list2.size() == 0 || pic_name.size() == 0) {
                    UtilToast.show("请上传详情图片");
                    return;
                }

                if (list3.size() != 0) {
                    for (int i = 0; i < list3.size(); i++) {
                        specs += list3.get(i) + ",";
                    }
                    // Drops the final comma: list3 ["S","M"] gives "S,M," and then "S,M".
                    specs = specs.substring(0, specs.length() - 1);
                }
                // Both requests receive the same field values; only the one matching the intent
                // type is executed.
                postShopGoodsAdd.picarr = postShopGoodsEdit.picarr = picarr.substring(0, picarr.length() - 1); // 详情图
                postShopGoodsEdit.freight = et_freight.getText().toString().trim();//运费
                postShopGoodsEdit.delivery = delivery;
                // Only the edit request carries goods_id, which is empty in add mode and set from
                // the intent and the detail response in edit mode.
                postShopGoodsEdit.goods_id = goods_id;//goods_id
                postShopGoodsAdd.category_id = postShopGoodsEdit.category_id = category_id;//分类id
                postShopGoodsAdd.title = postShopGoodsEdit.title = et_goods_name.getText().toString().trim();// 商品名称
                postShopGoodsAdd.intro = postShopGoodsEdit.intro = et_goods_brief.getText().toString().trim(); // 商品简介
                postShopGoodsAdd.content = postShopGoodsEdit.content = et_describe.getText().toString().trim(); // 描述
                postShopGoodsAdd.price = postShopGoodsEdit.price = et_money.getText().toString().trim();//  商品价格
                postShopGoodsAdd.cover = postShopGoodsEdit.cover = cover;//封面
                postShopGoodsAdd.show_price = postShopGoodsEdit.show_price = et_original_price.getText().toString().trim();//原价
                postShopGoodsAdd.stock = postShopGoodsEdit.stock = et_goods_stock.getText().toString().trim();//库存
                postShopGoodsAdd.specs = postShopGoodsEdit.specs = specs;//规格参数
                postShopGoodsAdd.freight = postShopGoodsEdit.freight = et_freight.getText().toString().trim();
                postShopGoodsAdd.delivery = postShopGoodsEdit.delivery = delivery;
                Log.e("编辑Up", "duotu:" + picarr);
                if (getIntent().getStringExtra("type").equals("add")) {
                    postShopGoodsAdd.execute(); // 添加
                } else
                    postShopGoodsEdit.execute(); // 提交修改
                break;
            case R.id.tv_fix: // 添加规格
                if (et_add_parameter.getText().toString().trim().equals("")) {
                    UtilToast.show("请输入规格参数");
                    return;
                }
                // 保存添加（不能重复）
                type_falg = true;
                // Linear duplicate scan on the trimmed text; a match shows a toast and leaves
                // type_falg false, so nothing is added.
                for (int i = 0; i < list3.size(); i++) {
                    if (list3.get(i).equals(et_add_parameter.getText().toString().trim())) {
                        UtilToast.show("该规格已存在");
                        type_falg = false;
                        break;
                    } else
                        type_falg = true;
                }
                if (type_falg) {
                    addMatterApplyView(et_add_parameter.getText().toString().trim());
                    list3.add(et_add_parameter.getText().toString().trim());
                    // specs is appended here as well, but submit rebuilds it from list3, so only
                    // list3 decides what is sent.
                    specs += et_add_parameter.getText().toString().trim() + ",";
                    et_add_parameter.setText("");
                }
                break;
            case R.id.tv_del: // 删除

                // Deletes goods_id on the server; on success the goods list is told to refresh and
                // the screen closes, and onEnd toasts the server message.
                new PostShopGoodsDel(goods_id, new AsyCallBack() {

                    @Override
                    public void onSuccess(String msg, int ret, Object obj) throws Exception {
                        super.onSuccess(msg, ret, obj);
                        if (GoodsAdministrationActivity.refreshListener != null) {
                            GoodsAdministrationActivity.refreshListener.setRefresh();
                        }
                        finish();
                    }

                    @Override
                    public void onEnd(String msg, int ret) throws Exception {
                        super.onEnd(msg, ret);
                        UtilToast.show(msg);
                    }
                }).execute();

                break;
            case R.id.iv_cover: // 商品封面
                // Camera or album with a null ImageView; the compressed result is handled in
                // resultPhotoPath, which updates iv_cover directly.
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
            case R.id.ll_classif: // 分类
                // The dialog reads stringArrayList, which stays empty until the category request
                // succeeds.
                showDialog();
                break;
            case R.id.ll_sjps: //上门配送
                // delivery follows the checked state: this option when checked, else the other if checked.
                sjps_falg = !sjps_falg;
                setTab(ll_sjps, sjps_falg,et_sjps);
                // Example: with both options checked, unchecking this one leaves delivery "2";
                // with neither checked it becomes "".
                delivery = sjps_falg ? "3" : xxby_falg ? "2" : "";
                break;
            case R.id.ll_xxby: //详细备用
                // delivery follows the checked state: this option when checked, else the other if checked.
                xxby_falg = !xxby_falg ;
                setTab(ll_xxby, xxby_falg,et_xxby);
                // Mirrors the door-delivery case: "2" while checked, otherwise "3" if the other
                // option is checked, else "".
                delivery = xxby_falg ? "2" : sjps_falg ? "3" : "";
                break;
        }
    }

    /**
     * Compresses the picked paths and uploads them as one batch through postRecordUploadImages,
     * whose callback appends server names to pic_name and redraws from list2.
     */
    private void getPic2(final List<String> path) {
        // list2 gains the local paths before the upload, so the adapter shows local files while
        // pic_name receives the server names.
        list2.addAll(path);
        // The shared request's file list is emptied so that its size counts only files from this
        // batch.
        postRecordUploadImages.img.clear();

        // The upload starts only when the number of compressed files equals the number of picked
        // paths. On error the picked paths are taken out of list2 again and the upload is not sent.
        final boolean[] failed = {false};
        Luban.with(context)
                .load(path)
                .ignoreBy(100) // 图片小于100kb不进行压缩
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression, in any letter case.
                        return !(StringUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        postRecordUploadImages.img.add(file);
                        // Example: with three picked paths the request is sent after the third
                        // onSuccess, not before.
                        if (postRecordUploadImages.img.size() == path.size()) {
                            postRecordUploadImages.execute();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The one-element array lets the anonymous listener flag the first error,
                        // so the rollback and toast happen once per batch.
                        if (!failed[0]) {
                            failed[0] = true;
                            // Removes the last path.size() entries, which are the paths this call
                            // appended to list2 above.
                            list2.subList(list2.size() - path.size(), list2.size()).clear();
                            UtilToast.show("图片压缩失败");
                        }
                    }
                }).launch();
    }

    /**
     * Builds picarr from adapter items whose path contains "http", with the fixed host prefix
     * stripped, adds every other path as a local File to the shared upload request, then sends it.
     */
    private void getPic() {
        pictureAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<PictureAdapter.PhoneItem>() {
            @Override
            public void onItemList(List<PictureAdapter.PhoneItem> t) {
                picarr = "";
                for (int i = 0; i < t.size(); i++) {
                    // Remote pictures are already on the server, so only their names are kept,
                    // e.g. the prefix plus "a.jpg" becomes "a.jpg,".
                    if (t.get(i).path.indexOf("http") != -1) {
                        picarr = picarr + t.get(i).path.replace("https://images.example/", "") + ",";
                    }
                }

                for (int i = 0; i < t.size(); i++) {
                    if (t.get(i).path.indexOf("http") == -1) {
                        // Items without "http" are treated as local files to upload.
                        postRecordUploadImages.img.add(new File(t.get(i).path));
                    }
                }

                postRecordUploadImages.execute();
            }
        });
    }

    /**
     * Static hook through which picked pictures are delivered; it is null after onDestroy.
     */
    public static RefreshListener refreshListener;

    /**
     * Not static, so every instance is tied to an EditedGoodsActivity instance, as the anonymous
     * one in onCreate is.
     */
    public abstract class RefreshListener {
        public abstract void setPhoto(List<String> pic_list, boolean show);

        public abstract void setPhoto2(List<String> path, String url);
    }

    /**
     * Selecting a category stores its id, which the submit check requires, and shows its title in
     * the dark text colour.
     */
    private void showDialog() {
        ClassifDialog writeOffDialog = new ClassifDialog(context, stringArrayList);
        writeOffDialog.setOnSelectedListener(new ClassifDialog.OnSelectedListener() {
            @Override
            public void getData(PostShopGoodscategoryList.DataList data) {
                et_classif.setText(data.title);
                et_classif.setTextColor(Color.parseColor("#333333"));
                category_id = data.id;
                category_title = data.title;
            }
        });
        writeOffDialog.show();
    }

    /**
     * 商品分类列表
     */
    private PostShopGoodscategoryList postShopGoodscategoryList = new PostShopGoodscategoryList(new AsyCallBack<PostShopGoodscategoryList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopGoodscategoryList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Appends to the same list object that showDialog hands to the dialog.
            stringArrayList.addAll(info.list);
        }
    });

    /***
     * 编辑商品--详情获取
     */
    private PostShopGoodsEditShow postShopGoodsEditShow = new PostShopGoodsEditShow(new AsyCallBack<PostShopGoodsEditShow.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopGoodsEditShow.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Set first so that the setPhoto call below takes the redraw branch instead of
            // uploading the server pictures again.
            pic_falg = true;


            // Server specs are rebuilt as removable rows and list3 entries without the duplicate
            // check that tv_fix applies.
            for (int i = 0; i < info.specs_list.size(); i++) {
                addMatterApplyView(info.specs_list.get(i));
                specs = specs + info.specs_list.get(i) + ",";
                list3.add(info.specs_list.get(i));
            }

            goods_id = info.goods_id;
            category_id = info.category_id;
            category_title = info.category_title;
            delivery = info.delivery;
            // Server picture names fill list2 and pic_name in the same order, preserving their
            // alignment, and are then drawn through setPhoto.
            if (info.picarr_list.size() != 0) {
                list2.addAll(info.picarr_list);
                for (int i = 0; i < info.picarr_list.size(); i++) {
                    picarr += info.picarr_list.get(i) + ",";
                    pic_name.add(info.picarr_list.get(i));
                }
                // With true, setPhoto rebuilds the adapter from list2, which already contains
                // these names.
                refreshListener.setPhoto(info.picarr_list, true);
            }
            Log.e("编辑返回", "duotu:" + picarr);
            // The cover is shown from the server value, and cover keeps that same value for
            // resubmission.
            iv_cover.setImageURI(info.cover);

            cover = info.cover;
            et_classif.setText(info.category_title);
            et_classif.setTextColor(Color.parseColor("#333333"));
            et_goods_name.setText(info.title);
            et_goods_brief.setText(info.intro);
            et_money.setText(info.price);
            et_original_price.setText(info.show_price);
            et_goods_stock.setText(info.stock);
            et_describe.setText(info.content);
            et_freight.setText(info.freight);
        }
    });
    /***
     * 编辑商品--提交
     */
    private PostShopGoodsEdit postShopGoodsEdit = new PostShopGoodsEdit(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            // On success the goods list is asked to refresh if its listener is set, then this
            // screen closes; onEnd shows the server message either way.
            super.onSuccess(toast, type, o);
            if (GoodsAdministrationActivity.refreshListener != null) {
                GoodsAdministrationActivity.refreshListener.setRefresh();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * 添加商品
     */
    private PostShopGoodsAdd postShopGoodsAdd = new PostShopGoodsAdd(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            // Same result handling as the edit request: refresh the goods list if present, then
            // close.
            super.onSuccess(toast, type, o);
            if (GoodsAdministrationActivity.refreshListener != null) {
                GoodsAdministrationActivity.refreshListener.setRefresh();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * 上传图片
     */
    private PostRecordUploadImages postRecordUploadImages = new PostRecordUploadImages(new AsyCallBack<PostRecordUploadImages.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecordUploadImages.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // After an upload the next setPhoto with true only redraws; pic_name grows in the
            // order of the server's pic_list.
            pic_falg = true;


            for (int i = 0; i < info.pic_list.size(); i++) {
                picarr = picarr + info.pic_list.get(i) + ",";
                pic_name.add(info.pic_list.get(i));
            }
            pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                @Override
                public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                    return new Class[]{PictureAdapter.PhoneItem.class};
                }

                @Override
                public List<AppRecyclerAdapter.Item> getNewList() {
                    // The adapter is cleared and refilled from list2, which already holds the
                    // local paths added in getPic2, followed by the add button.
                    pictureAdapter.clear();
                    final List<AppRecyclerAdapter.Item> list = new ArrayList<>();
                    for (int i = 0; i < list2.size(); i++) {
                        PictureAdapter.PhoneItem item = new PictureAdapter.PhoneItem();
                        item.path = list2.get(i);
                        list.add(item);
                    }
                    list.add(new PictureAdapter.ButtonItem());
                    return list;
                }
            });

        }
    });

    /**
     * Compresses one picked cover image and uploads it on its own; on success the first returned
     * name becomes cover and iv_cover shows the local file.
     */
    @Override
    protected void resultPhotoPath(final ImageView imageView, final String path) {
        Luban.with(context)
                .load(path)
                .ignoreBy(100) // 图片小于100kb不进行压缩
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Same filter as getPic2: empty paths and GIFs are not compressed.
                        return !(StringUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        new PostRecordUploadImages1(file, new AsyCallBack<PostRecordUploadImages1.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostRecordUploadImages1.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // Only the first returned name is used, since one file was sent.
                                cover = info.pic_list.get(0);
                                iv_cover.setImageURI(Uri.fromFile(new File(path)));
                            }
                        }).execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        UtilToast.show("图片压缩失败");
                    }
                }).launch();
    }

    /**
     * Adds one spec row to ll_parameter; its delete icon removes the first list3 entry equal to
     * name together with the row.
     */
    private void addMatterApplyView(final String name) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_parameter, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView iv_del = view.findViewById(R.id.iv_del);
        tv_name.setText(name);
        // Applies the screen-scaling helper to the inflated row, since it is built outside the
        // activity layout.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        View finalView = view;
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing only from list3 is enough, because submit rebuilds specs from list3.
                list3.remove(name);
                ll_parameter.removeView(finalView);
            }
        });
        ll_parameter.addView(view);
    }

    /**
     * The first child of ll must be an ImageView for the tick icon; checking also locks the money
     * field and forces "0.00", while unchecking unlocks it but keeps its text.
     */
    public void setTab(LinearLayout ll, boolean checked,MoneyEditText moneyEditText) {
        if (checked) {
            ((ImageView) ll.getChildAt(0)).setImageResource(R.mipmap.gwc_duihao);
            moneyEditText.setFocusable(false);
            moneyEditText.setFocusableInTouchMode(false);
            moneyEditText.setBackgroundResource(R.drawable.bg_gray_line_all2);
            moneyEditText.setText("0.00");

        } else {
            ((ImageView) ll.getChildAt(0)).setImageResource(R.mipmap.gy_buxuan);

            moneyEditText.setFocusable(true);
            moneyEditText.setFocusableInTouchMode(true);
            moneyEditText.setBackgroundResource(R.drawable.bg_white_line_all2);
        }
    }

    /**
     * Removes every element equal to item, walking from the end; e.g. ["a","b","a"] with "a"
     * becomes ["b","a"], then ["b"].
     */
    public static void removeAllEqual(List<String> list, String item) {
        for (int i = list.size() - 1; i >= 0; i--) {
            String str = list.get(i);
            if (item.equals(str))
                list.remove(str);
        }
    }

}
