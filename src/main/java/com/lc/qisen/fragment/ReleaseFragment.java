/*
 * Runs a posting form where the user enters a title, description, category, trade address and
 * phone, plus a reward on the second tab, attaches pictures and a cover image, and submits it all
 * to the server. Picture paths arrive through the static refreshListener, whose setPhoto passes
 * them to getPic2, which compresses them with Luban and uploads them as one batch; server names
 * collect in pic_name while local paths in list drive the horizontal preview. The cover goes
 * through resultPhotoPath with its own upload. onClick validates the form and fills
 * postInformationAdd, whose success callback opens a payment screen or shows a toast, then clears
 * the form through cleanData.
 */
package com.lc.qisen.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.ChoosePicActivity;
import com.lc.qisen.activity.PoiSugSearchAddress;
import com.lc.qisen.activity.SelectPayActivity4;
import com.lc.qisen.adapter.PictureAdapter;
import com.lc.qisen.base.BaseAppV4PictureFragment;
import com.lc.qisen.conn.PostInformationAdd;
import com.lc.qisen.conn.PostInformationCategory;
import com.lc.qisen.conn.PostRecordUploadImages;
import com.lc.qisen.conn.PostRecordUploadImages1;
import com.lc.qisen.dialog.ClassifDialog2;
import com.lc.qisen.dialog.PayMentDialog;
import com.lc.qisen.dialog.showSelectPic;
import com.lc.qisen.event.Event;
import com.lc.qisen.event.EventbusCaseCode;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.MoneyEditText;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppAdaptRecycler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The views marked isClick are the ones whose ids onClick handles, and onActivityCreated and
 * cleanData also call onClick directly to select the default tabs.
 */
public class ReleaseFragment extends BaseAppV4PictureFragment implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(isClick = true, value = R.id.tv_clear)
    private TextView tv_clear;
    @BoundView(isClick = true, value = R.id.rl_ptxx)
    private RelativeLayout rl_ptxx;
    @BoundView(isClick = true, value = R.id.rl_trbs)
    private RelativeLayout rl_trbs;
    /**
     * Shown only while the rl_trbs tab is selected, hidden on rl_ptxx.
     */
    @BoundView(R.id.ll)
    private LinearLayout ll;
    @BoundView(R.id.et_title)
    private EditText et_title;
    @BoundView(R.id.et_describe)
    private EditText et_describe;
    @BoundView(isClick = true, value = R.id.et_classif)
    private TextView et_classif;
    @BoundView(R.id.et_money)
    private MoneyEditText et_money;
    @BoundView(isClick = true, value = R.id.tv_address)
    private TextView tv_address;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(isClick = true, value = R.id.ll_dfb)
    private LinearLayout ll_dfb;
    @BoundView(isClick = true, value = R.id.ll_ljfb)
    private LinearLayout ll_ljfb;
    @BoundView(isClick = true, value = R.id.ll_del)
    private LinearLayout ll_del;
    @BoundView(isClick = true, value = R.id.image)
    private SimpleDraweeView image;
    /**
     * Horizontal strip of picture thumbnails followed by an add button, fed by pictureAdapter.
     */
    @BoundView(value = R.id.recycler_view)
    private AppAdaptRecycler figure_zu;
    private PictureAdapter pictureAdapter;
    /**
     * Server-side names returned by picture uploads, in upload order; submit rebuilds picarr from
     * this list.
     */
    private List<String> pic_name = new ArrayList<>();
    /**
     * Static, so code outside this fragment can push picture paths and addresses into the current
     * instance; onDestroy clears it only if it still holds this instance's listener.
     */
    public static RefreshListener refreshListener;
    /**
     * Kept so onDestroy can tell whether the static listeners still belong to this instance and
     * avoid wiping one set by a newer fragment.
     */
    private RefreshListener ownRefreshListener;
    private PictureAdapter.onItemDeleteListener ownDeleteListener;
    /**
     * Non-static inner class, so each instance is tied to the ReleaseFragment that created it and
     * writes that fragment's fields.
     */
    public abstract class RefreshListener {
        public abstract void setPhoto(List<String> pic);

        public abstract void setPhoto2(List<String> pic, String name);

        public abstract void setAddress(String address_title, String address_name, String longitude, String latitude, String prov, String city, String area);
    }

    /**
     * Categories loaded once by postInformationCategory and shown by ClassifDialog2; empty until
     * that request succeeds.
     */
    private List<PostInformationCategory.DataList> stringArrayList = new ArrayList<>();
    /**
     * Local paths of the pictures shown in the strip, also sent to ChoosePicActivity as the
     * current selection.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Server name of the uploaded cover; when empty, submit falls back to the first picture name.
     */
    private String cover = "";
    private String category_id = "";
    /**
     * "1" for the rl_ptxx tab and "2" for rl_trbs; "2" makes the reward required and is sent as
     * the post type.
     */
    private String type1 = "";
    /**
     * "2" for ll_ljfb and "1" for ll_dfb, set only by those two options.
     */
    private String type2 = "2";
    /**
     * Comma-joined picture names with a trailing comma, for example "a.jpg,b.jpg,".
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
    /**
     * Province, city, area, title and name joined with no separator, as set by setAddress.
     */
    private String address = "";
    private String address_title = "";
    private String address_name = "";
    /**
     * Read from et_phone only at submit, after trimming.
     */
    private String phone;

    @Override
    protected int layoutId() {
        return R.layout.fragment_release;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        postInformationCategory.execute();
        et_phone.setText(BaseApplication.basePreferences.readPhone());
        // The anonymous subclass caps the rows and opens the picker when the add item is tapped.
        figure_zu.setAdapter(pictureAdapter = new PictureAdapter(getContext()) {
            @Override
            public int getItemCount() {
                // Caps rows at 9. Since the lists built here put the add button last, 9 photos
                // plus the button show only the 9 photos.
                int s = super.getItemCount();
                return s > 9 ? 9 : s;
            }

            @Override
            public void onPhone() {
                // Passes the current local paths and a limit of 9 so the picker can show what is
                // already chosen.
                startActivity(new Intent(getContext(), ChoosePicActivity.class).putExtra("list", list).putExtra("number", 9));
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        figure_zu.setLayoutManager(linearLayoutManager);
        // Must be set before onClick(rl_ptxx) below, because that path reaches cleanData, which
        // calls refreshListener.setPhoto.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setPhoto(List<String> paths) {
                // An empty list resets the strip to a lone add button; any other list is treated
                // as newly picked paths to compress and upload.
                if (paths.size() == 0) {
                    pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                        @Override
                        public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                            return new Class[]{PictureAdapter.PhoneItem.class};
                        }

                        @Override
                        public List<AppRecyclerAdapter.Item> getNewList() {
                            // Clearing inside getNewList drops every existing item, so the only
                            // thing returned is the add button.
                            pictureAdapter.clear();
                            List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                            lists.add(new PictureAdapter.ButtonItem());
                            return lists;
                        }
                    });
                } else {
                    // getPic2 appends these paths to list before uploading, so the strip grows
                    // only when the upload callback rebuilds it.
                    getPic2(paths);
                }
            }

            @Override
            public void setPhoto2(List<String> paths, String name) {
                // The name is appended to pic_name, while list is replaced by paths. The display is
                // rebuilt from list, with the add button kept last.
                pic_name.add(name);
                picarr += name + ",";
                list.clear();
                list.addAll(paths);
                pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{PictureAdapter.PhoneItem.class};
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
            public void setAddress(String address_title, String address_name, String longitude, String latitude, String prov, String city, String area) {
                ReleaseFragment.this.address_title = address_title;
                ReleaseFragment.this.address_name = address_name;
                // The same joined string goes to both the field sent at submit and tv_address,
                // which replaces the placeholder so the address check in submit passes.
                address = prov + city + area + address_title + address_name;
                tv_address.setText(prov + city + area + address_title + address_name);
                ReleaseFragment.this.longitude = longitude;
                ReleaseFragment.this.latitude = latitude;
                ReleaseFragment.this.prov = prov;
                ReleaseFragment.this.city = city;
                ReleaseFragment.this.area = area;
            }
        };
        // Selects the first tab at start-up, which also runs cleanData and so fills the phone and
        // resets pictures and options.
        onClick(rl_ptxx);
        onClick(ll_ljfb);
        // The delete listener is static on PictureAdapter, so only one fragment receives deletions
        // at a time.
        PictureAdapter.setOnItemDeleteListener(ownDeleteListener = new PictureAdapter.onItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                list.remove(position);
                // pic_name fills only after an upload succeeds, while list fills before it, so a
                // position can exist in list but not yet in pic_name; the guard skips the name
                // removal in that case.
                if (position < pic_name.size()) {
                    pic_name.remove(position);
                }
                // Removes the same position from the adapter's own item list so the strip matches
                // list without a full rebuild.
                pictureAdapter.getList().remove(position);
                pictureAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 判断是否打开GPS
     */
    private boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Reports whether the GPS provider is enabled, not whether a fix is available.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ptxx:
                type1 = "1";
                setTab(rl_ptxx, true);
                setTab(rl_trbs, false);
                ll.setVisibility(View.GONE);
                // Switching tabs wipes the whole form, so nothing typed on one tab carries over to
                // the other.
                cleanData();
                break;
            case R.id.rl_trbs:
                type1 = "2";
                setTab(rl_trbs, true);
                setTab(rl_ptxx, false);
                ll.setVisibility(View.VISIBLE);
                cleanData();
                break;
            case R.id.ll_ljfb:
                type2 = "2";
                setTab2(ll_ljfb, true);
                setTab2(ll_dfb, false);
                setTab2(ll_del, false);
                break;
            case R.id.ll_dfb:
                type2 = "1";
                setTab2(ll_dfb, true);
                setTab2(ll_ljfb, false);
                setTab2(ll_del, false);
                break;
            case R.id.tv_submit:
                // picarr is rebuilt here from pic_name, so anything appended to it elsewhere is
                // discarded. For example, pic_name ["a.jpg","b.jpg"] gives "a.jpg,b.jpg,", so
                // without an uploaded cover "a.jpg" is sent as cover, and the sent picarr is
                // "a.jpg,b.jpg".
                picarr = "";
                for (int i = 0; i < pic_name.size(); i++) {
                    picarr += pic_name.get(i) + ",";
                }
                title = et_title.getText().toString().trim();//标题
                describe = et_describe.getText().toString().trim();//描述
                phone = et_phone.getText().toString().trim();
                // Checks run in this order and stop at the first failure with one toast: title,
                // description, category, reward, address, phone presence, phone format.
                if (title.equals("")) {
                    UtilToast.show("请填写标题");
                    return;
                }
                if (describe.equals("")) {
                    UtilToast.show("请填写描述");
                    return;
                }
                if (category_id.equals("")) {
                    UtilToast.show("请选择分类");
                    return;
                }
                if (type1.equals("2") && et_money.getText().toString().equals("")) {
                    UtilToast.show("请填写赏金");
                    return;
                }
                // Only reached on the second tab with a non-empty reward. For example "4.99"
                // parses below 5 and is rejected, while "5" passes.
                if (type1.equals("2") && Double.parseDouble(et_money.getText().toString()) < 5) {
                    UtilToast.show("赏金不能少于5元");
                    return;
                }
                // tv_address still shows the placeholder text set by cleanData until setAddress
                // replaces it.
                if (tv_address.getText().toString().equals("请选择交易地点")) {
                    UtilToast.show("请选择交易地址");
                    return;
                }
                if (phone.equals("")) {
                    UtilToast.show("请填写联系方式");
                    return;
                }
                // Only the first character and the length are checked. For example "12345678901"
                // passes, while "22345678901" or "1234" fails. The empty case was already stopped
                // above, so substring has a character to read.
                if (!phone.substring(0, 1).equals("1") || phone.length() != 11) {
                    UtilToast.show(R.string.Verification_phone);
                    return;
                }
                // The user id is read from preferences at send time, not kept in this fragment.
                postInformationAdd.user_id = BaseApplication.basePreferences.readUserId();
                postInformationAdd.title = title;//标题
                postInformationAdd.cover = cover;//封面
                if (TextUtils.isEmpty(cover) && !TextUtils.isEmpty(picarr)) {
                    // When no cover was uploaded, the text before the first comma of picarr is
                    // sent. It stays "" when no picture names exist.
                    postInformationAdd.cover = picarr.substring(0, picarr.indexOf(","));
                }
                postInformationAdd.content = describe;//描述
                postInformationAdd.address = address;//地址
                postInformationAdd.longitude = longitude;
                postInformationAdd.latitude = latitude;
                // The phone is sent as the trimmed copy that was validated.
                postInformationAdd.phone = phone;
                postInformationAdd.category_id = category_id;
                postInformationAdd.money = et_money.getText().toString();
                postInformationAdd.goods_id = "";
                // Drops the trailing comma, so "a.jpg,b.jpg," is sent as "a.jpg,b.jpg" in both
                // content_pic and picarr.
                if (picarr.equals("")) {
                    postInformationAdd.content_pic = "";
                    postInformationAdd.picarr = "";
                } else {
                    postInformationAdd.content_pic = picarr.substring(0, picarr.length() - 1);
                    postInformationAdd.picarr = picarr.substring(0, picarr.length() - 1);
                }
                postInformationAdd.type = type1;
                // Status, goods id and end time are fixed values for every post from this form.
                postInformationAdd.status = "2";
                postInformationAdd.end_time = "";
                postInformationAdd.prov = prov;
                postInformationAdd.city = city;
                postInformationAdd.area = area;
                postInformationAdd.execute();
                break;
            case R.id.tv_clear:
                cleanData();
                break;
            case R.id.ll_del:
                cleanData();
                break;
            case R.id.image:
                // Offers camera or album with no target ImageView; the cover chosen this way is
                // handled in resultPhotoPath.
                new showSelectPic(getContext()) {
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
            case R.id.et_classif:
                showDialog();
                break;
            case R.id.tv_address:
                // Without fine location permission it asks for it with request code 200 and stops,
                // so the user must tap the address again after granting.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                    return;
                }
                if (checkGPSIsOpen(getContext())) {
                    UtilToast.show("GPS模块正常");
                    // Opens the address search with the current longitude, name and title so it
                    // can start from the previous choice.
                    startActivity(new Intent(getContext(), PoiSugSearchAddress.class).putExtra("longitude", longitude).putExtra("name", address_name).putExtra("address", address_title).putExtra("type", "2"));
                } else {
                    UtilToast.show("请开启GPS！");
                }
                break;
        }
    }

    /**
     * This resets the form fields, the pictures and the release option to ll_ljfb. type1,
     * the coordinates and the region fields keep their values.
     */
    private void cleanData() {
        cover = "";
        // Puts the cover preview back to its bundled default image.
        image.setImageURI(Uri.parse("res:///2131558432"));
        et_title.setText("");//标题
        et_describe.setText("");//描述
        pic_name.clear();
        list.clear();
        // Goes through the listener's empty-list branch, which leaves only the add button in the
        // strip.
        refreshListener.setPhoto(list);
        et_classif.setText("请选择分类");
        category_id = "";
        et_classif.setTextColor(Color.parseColor("#999999"));
        et_money.getText().clear();
        tv_address.setText("请选择交易地点");
        // The phone goes back to the saved value, not to an empty field.
        et_phone.setText(BaseApplication.basePreferences.readPhone());
        // The combined address string and the coordinates are not cleared, but tv_address returns
        // to its placeholder, so submit refuses until a new address is picked.
        address_title = "";
        address_name = "";
        // Restores the default release option each time the form is cleared.
        onClick(ll_ljfb);
    }

    @Override
    protected void resultPhotoPath(final ImageView imageView, final String path) {
        // ignoreBy(100) sets Luban's size threshold in KB below which files are not compressed.
        Luban.with(getContext())
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for empty paths and for names ending in .gif in any letter
                        // case.
                        return !(StringUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Each cover pick uploads separately; a later pick replaces cover when its
                        // upload succeeds.
                        new PostRecordUploadImages1(file, new AsyCallBack<PostRecordUploadImages1.Info>() {

                            @Override
                            public void onSuccess(String toast, int type, PostRecordUploadImages1.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // Only the first returned name is used as the cover.
                                cover = info.pic_list.get(0);
                                // The preview shows the original local file, not the compressed
                                // copy that was uploaded.
                                image.setImageURI(Uri.fromFile(new File(path)));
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
     * One request object is reused for every batch; getPic2 clears its img list before each batch.
     */
    PostRecordUploadImages postRecordUploadImages = new PostRecordUploadImages(new AsyCallBack<PostRecordUploadImages.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecordUploadImages.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Appends each returned name to both picarr and pic_name, in the order the server
            // returns them.
            for (int i = 0; i < info.pic_list.size(); i++) {
                picarr += info.pic_list.get(i) + ",";
                pic_name.add(info.pic_list.get(i));
            }
            // Rebuilds the strip from list, which already holds the new local paths, with the add
            // button last.
            pictureAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                @Override
                public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                    return new Class[]{PictureAdapter.PhoneItem.class};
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
    });

    //压缩所选图片，全部压缩完成后一起上传
    private void getPic2(final List<String> pic3) {
        // Clearing first keeps files from an earlier batch out of this upload.
        postRecordUploadImages.img.clear();
        list.addAll(pic3);
        // A one-element array so the anonymous listener can change the failure count.
        final int[] failed = {0};
        Luban.with(getContext())
                .load(pic3)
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
                        // Compressed files are collected in the upload request's img list. The
                        // request runs only once the count plus failed compressions equals the
                        // number of paths that were selected.
                        postRecordUploadImages.img.add(file);
                        // With 3 paths and 1 failed compression, the upload fires when img reaches
                        // 2, since 2 + 1 = 3.
                        if (postRecordUploadImages.img.size() + failed[0] == pic3.size()) {
                            postRecordUploadImages.execute();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        failed[0]++;
                        UtilToast.show("图片压缩失败");
                        // Covers the case where the last callback is a failure. The emptiness
                        // check means that if every file fails, no upload is sent.
                        if (!postRecordUploadImages.img.isEmpty() && postRecordUploadImages.img.size() + failed[0] == pic3.size()) {
                            postRecordUploadImages.execute();
                        }
                    }
                }).launch();
    }

    private void showDialog() {
        // If categories have not loaded yet, the dialog gets an empty list.
        ClassifDialog2 classifDialog2 = new ClassifDialog2(getContext(), stringArrayList);
        classifDialog2.setOnSelectedListener(new ClassifDialog2.OnSelectedListener() {
            @Override
            public void getData(PostInformationCategory.DataList typesBean) {
                et_classif.setText(typesBean.title);
                // The darker colour marks a chosen category, in contrast to the grey placeholder
                // set by cleanData.
                et_classif.setTextColor(Color.parseColor("#333333"));
                category_id = typesBean.id;
            }
        });
        classifDialog2.show();
    }

    /**
     * Expects child 0 to be a TextView and child 1 an indicator view; INVISIBLE keeps the
     * indicator's space so the layout does not shift.
     */
    public void setTab(RelativeLayout relativeLayout, boolean selected) {
        if (selected) {
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.c44));
            relativeLayout.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.c66));
            relativeLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expects child 0 to be an ImageView and swaps it between the selected and default icons.
     */
    public void setTab2(LinearLayout linearLayout, boolean selected) {
        if (selected) {
            ImageView imageView = (ImageView) linearLayout.getChildAt(0);
            imageView.setImageResource(R.mipmap.xuan);
        } else {
            ImageView imageView = (ImageView) linearLayout.getChildAt(0);
            imageView.setImageResource(R.mipmap.moren);
        }
    }

    /**
     * Created once with the fragment; submit overwrites all its fields before each execute.
     */
    private PostInformationAdd postInformationAdd = new PostInformationAdd(new AsyCallBack<PostInformationAdd.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, PostInformationAdd.Info info) throws Exception {
            super.onSuccess(toast, type, o, info);
            // A non-empty reward sends the user to pay for the new post using the returned
            // inform_id; otherwise the post is reported as published.
            if (!et_money.getText().toString().trim().equals("")) {
                String content = "";
                if (type1.equals("2")) {
                    content = "可在我的发布中去查看详情!";
                }
                startActivity(new Intent(getContext(), SelectPayActivity4.class)
                        .putExtra("cont_id", info.inform_id)
                        .putExtra("id", BaseApplication.basePreferences.readUserId())
                        .putExtra("totalprice", et_money.getText().toString().trim())
                        .putExtra("content", content)
                        .putExtra("type", "2"));
            } else {
                UtilToast.show("发布成功");
            }
            // Runs in both branches. type1 is not reset by cleanData, so the later payment event
            // still sees the type that was posted.
            cleanData();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show("发布失败");
        }
    });

    private PostInformationCategory postInformationCategory = new PostInformationCategory(new AsyCallBack<PostInformationCategory.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostInformationCategory.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Appends rather than replaces, so running the request again would duplicate the list.
            stringArrayList.addAll(info.lists);
        }
    });

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event eventBusBean) {
        // Only a payment success event shows the dialog; the extra hint is shown only when the
        // current type1 is "2".
        if (eventBusBean.getCode() == EventbusCaseCode.EventCode.PAY_SUCCESS) {
            if (type1.equals("2")) {
                new PayMentDialog(getActivity(), "", "可在我的发布中去查看详情").show();
            } else {
                new PayMentDialog(getActivity(), "", "").show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, which onActivityCreated registered.
        EventBus.getDefault().unregister(this);
        // Clears the static references only when they still point at this instance's listeners, so
        // a newer fragment's listeners survive.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        if (PictureAdapter.onItemDeleteListener == ownDeleteListener) {
            PictureAdapter.setOnItemDeleteListener(null);
        }
    }
}
