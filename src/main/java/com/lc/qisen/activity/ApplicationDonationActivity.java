/*
 * Collects a donation application form, uploads its pictures and submits it with
 * PostContributeAdd. Two horizontal picture grids are driven by the type_flay group marker:
 * figure_zu holds general pictures and recycler_prove holds proof pictures. Chosen paths arrive
 * through the static refreshListener via setPhoto or setPhoto2. New paths are compressed with
 * Luban and sent in one batch by postRecordUploadImages, whose callback stores the returned names
 * and redraws the matching grid; the single cover picture goes through resultPhotoPath and
 * PostRecordUploadImages1 instead. On submit the stored names are joined into comma lists, each
 * field is checked in turn, and the request is sent; success refreshes MyFragment and closes the
 * screen.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.adapter.PictureAdapter;
import com.lc.qisen.adapter.PictureAdapter3;
import com.lc.qisen.base.BasePictureActivity;
import com.lc.qisen.conn.PostContributeAdd;
import com.lc.qisen.conn.PostRecordUploadImages;
import com.lc.qisen.conn.PostRecordUploadImages1;
import com.lc.qisen.dialog.showSelectPic;
import com.lc.qisen.fragment.MyFragment;
import com.lc.qisen.pickerview.TimePickerView;
import com.lc.qisen.pickerview.Util;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.CheckView;
import com.lc.qisen.view.MoneyEditText;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.AppAdaptRecycler;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * onClick serves every view bound with isClick = true: the cover image, both date fields, the
 * agreement check and the submit button.
 */
public class ApplicationDonationActivity extends BasePictureActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.image)
    private SimpleDraweeView image;
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_money)
    private MoneyEditText et_money;
    @BoundView(R.id.et_title)
    private TextView et_title;
    @BoundView(R.id.et_describe)
    private EditText et_describe;
    @BoundView(isClick = true, value = R.id.tv_time_start)
    private TextView tv_time_start;
    @BoundView(isClick = true, value = R.id.tv_time_end)
    private TextView tv_time_end;
    @BoundView(R.id.deal_text)
    private TextView deal_text;
    @BoundView(R.id.et_message)
    private EditText et_message;
    @BoundView(R.id.et_purpose)
    private EditText et_purpose;
    @BoundView(R.id.et_prove)
    private EditText et_prove;
    @BoundView(isClick = true, value = R.id.deal_check)
    private CheckView deal_check;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(R.id.recycler_prove)
    private AppAdaptRecycler recycler_prove;
    @BoundView(R.id.recycler_view)
    private AppAdaptRecycler figure_zu;

    /**
     * pictureAdapter backs figure_zu (group "1") and pictureAdapter3 backs recycler_prove (group
     * "2"); both are created in onCreate, so they are null before it runs.
     */
    private PictureAdapter pictureAdapter;
    private PictureAdapter3 pictureAdapter3;
    /**
     * Static so code outside this activity can reach the current form's listener; as an
     * inner-class instance that listener also holds this activity, until onDestroy clears the
     * field.
     */
    public static RefreshListener refreshListener;
    /**
     * This instance's own listener, kept so onDestroy can tell whether the static field still
     * points at it or at a later instance's.
     */
    private RefreshListener ownRefreshListener;
    /**
     * Local paths shown in figure_zu, one per PhoneItem in order. The delete handler removes the
     * same index from this list, pic_name and the adapter list, so the three must stay
     * index-aligned.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Local paths shown in recycler_prove, kept index-aligned with pic_name_p and
     * pictureAdapter3's items in the same way.
     */
    private ArrayList<String> list_p = new ArrayList<>();
    /**
     * Which grid the current pick belongs to: "1" for figure_zu, "2" for recycler_prove, empty
     * before any pick. onPhone sets it; setPhoto, setPhoto2 and getPic2 read it.
     */
    private String type_flay = "";
    /**
     * Value of type_flay when the pending postRecordUploadImages batch was started.
     */
    private String upload_flay = "";
    /**
     * Server name of the uploaded cover picture, set only in resultPhotoPath; submit refuses while
     * it is empty.
     */
    private String cover = "";
    /**
     * Comma-terminated name lists per group, such as "a,b,". Submit rebuilds both from pic_name
     * and pic_name_p, so only that rebuilt form is sent.
     */
    private String picarr = "";
    private String picarr3 = "";

    /**
     * Uploaded names per group, in the same order as list and list_p; they are the source for
     * picarr and picarr3 at submit.
     */
    private List<String> pic_name = new ArrayList<>();
    private List<String> pic_name_p = new ArrayList<>();

    /**
     * Uploads one batch of compressed files held in its img list; getPic2 clears img, fills it as
     * files finish compressing, and executes once all are in.
     */
    private PostRecordUploadImages postRecordUploadImages = new PostRecordUploadImages(new AsyCallBack<PostRecordUploadImages.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostRecordUploadImages.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Returned names are appended in the group chosen by upload_flay, each followed by a
            // comma, and also kept in pic_name or pic_name_p. upload_flay is the group that was
            // active when the batch started, so a later picker change does not move them.
            for (int i = 0; i < info.pic_list.size(); i++) {
                if (upload_flay.equals("1")) {
                    picarr = picarr + info.pic_list.get(i) + ",";
                    pic_name.add(info.pic_list.get(i));
                } else if (upload_flay.equals("2")) {
                    picarr3 = picarr3 + info.pic_list.get(i) + ",";
                    pic_name_p.add(info.pic_list.get(i));
                }
            }

            if (upload_flay.equals("1")) {
                // Redraws the grid from list, which getPic2 already extended before the upload:
                // getNewList clears the adapter and returns one PhoneItem per path with the
                // ButtonItem last, so the add button follows the photos.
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
            } else if (upload_flay.equals("2")) {
                // Same redraw for the proof grid, built from list_p.
                pictureAdapter3.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{
                                PictureAdapter3.PhoneItem.class
                        };
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        pictureAdapter3.clear();
                        List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                        for (int i = 0; i < list_p.size(); i++) {
                            PictureAdapter3.PhoneItem phoneItem = new PictureAdapter3.PhoneItem();
                            phoneItem.path = list_p.get(i);
                            lists.add(phoneItem);
                        }
                        lists.add(new PictureAdapter3.ButtonItem());
                        return lists;
                    }
                });
            }
        }
    });

    /**
     * Sends the completed form. On success it asks MyFragment to refresh, if that fragment has a
     * listener registered, and closes this screen; onEnd shows the toast text the request reports.
     */
    private PostContributeAdd postContributeAdd = new PostContributeAdd(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            if (MyFragment.refreshListener != null) {
                MyFragment.refreshListener.setRefresh();
            }
            // The form is closed only after a successful send, so a failed send leaves the entered
            // data in place.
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
        setContentView(R.layout.activity_application_donation);

        // Resizes the window when the keyboard opens, so the lower form fields can still be
        // scrolled into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setTitleName("申请捐助");
        setRightName("我的捐助记录");

        recycler_prove.setAdapter(pictureAdapter3 = new PictureAdapter3(context) {
            @Override
            public int getItemCount() {
                int count = super.getItemCount();
                // Caps the visible items at 9. With 9 photos the adapter holds 9 PhoneItems plus
                // the ButtonItem, 10 in all; returning 9 hides the trailing add button, so no
                // tenth photo can be picked from the grid.
                return count <= 9 ? count : 9;
            }

            @Override
            public void onPhone() {
                // Marks group "2" before leaving, so the paths that come back are filed under the
                // proof grid; the current list_p and a limit of 9 go along in the intent.
                type_flay = "2";
                startActivity(new Intent(context, ChoosePicActivity.class).putExtra("list", list_p).putExtra("number", 9));
            }
        });
        LinearLayoutManager layoutManager_p = new LinearLayoutManager(context);
        layoutManager_p.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_prove.setLayoutManager(layoutManager_p);

        // General picture grid, group "1", built the same way as the proof grid with the same cap
        // of 9.
        figure_zu.setAdapter(pictureAdapter = new PictureAdapter(context) {
            @Override
            public int getItemCount() {
                int count = super.getItemCount();
                return count <= 9 ? count : 9;
            }

            @Override
            public void onPhone() {
                type_flay = "1";
                startActivity(new Intent(context, ChoosePicActivity.class).putExtra("list", list).putExtra("number", 9));
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        figure_zu.setLayoutManager(layoutManager);
        initText();
        // Publishes the listener through the static field and keeps a private copy for the check
        // in onDestroy.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setPhoto2(List<String> path, String url) {
                // setPhoto2 replaces the group's paths with the full list given and records url as
                // one uploaded name for that group; unlike setPhoto it starts no upload itself.
                if (type_flay.equals("1")) {
                    pic_name.add(url);
                    picarr += url + ",";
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
                            // Same rebuild as in the upload callback: one PhoneItem per path,
                            // ButtonItem last.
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
                } else {
                    picarr += url + ",";
                    // The name lands in pic_name_p, the list from which material_img is built at
                    // submit.
                    pic_name_p.add(url);
                    list_p.clear();
                    list_p.addAll(path);
                    pictureAdapter3.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                        @Override
                        public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                            return new Class[]{
                                    PictureAdapter3.PhoneItem.class
                            };
                        }

                        @Override
                        public List<AppRecyclerAdapter.Item> getNewList() {
                            pictureAdapter3.clear();
                            List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                            for (int i = 0; i < list_p.size(); i++) {
                                PictureAdapter3.PhoneItem phoneItem = new PictureAdapter3.PhoneItem();
                                phoneItem.path = list_p.get(i);
                                lists.add(phoneItem);
                            }
                            lists.add(new PictureAdapter3.ButtonItem());
                            return lists;
                        }
                    });
                }
            }

            @Override
            public void setPhoto(List<String> path) {
                // An empty path list resets the grid to only the add button; otherwise the new
                // paths go to getPic2 for compression and upload. A type_flay that is neither "1"
                // nor "2" leads to no action.
                if (type_flay.equals("1")) {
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
                } else {
                    if (type_flay.equals("2")) {
                        if (path.size() == 0) {
                            pictureAdapter3.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                                @Override
                                public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                                    return new Class[]{
                                            PictureAdapter3.PhoneItem.class
                                    };
                                }

                                @Override
                                public List<AppRecyclerAdapter.Item> getNewList() {
                                    pictureAdapter3.clear();
                                    List<AppRecyclerAdapter.Item> lists = new ArrayList<>();
                                    lists.add(new PictureAdapter3.ButtonItem());
                                    return lists;
                                }
                            });
                        } else {
                            getPic2(path);
                        }
                    }
                }
            }
        };
        refreshListener.setPhoto(list);

        // Deleting a photo drops the same index from the path list, the name list and the
        // adapter's list, then redraws; this relies on index i meaning the same photo in all
        // three.
        pictureAdapter.setOnItemDeleteListener(new PictureAdapter.onItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                Log.e("position", position + "");
                list.remove(position);
                pic_name.remove(position);
                pictureAdapter.getList().remove(position);
                pictureAdapter.notifyDataSetChanged();
            }
        });

        // Same three-way removal for the proof grid.
        pictureAdapter3.setOnItemDeleteListener(new PictureAdapter3.onItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                Log.e("position", position + "");
                list_p.remove(position);
                pic_name_p.remove(position);
                pictureAdapter3.getList().remove(position);
                pictureAdapter3.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image:
                // Offers camera or album for the cover. null is passed as the target view;
                // resultPhotoPath below sets image itself.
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
            case R.id.tv_time_start:
                // Hides the soft keyboard before the date picker opens; focus and window token are
                // checked first because either can be null when nothing holds focus.
                InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The picker's yyyy-MM-dd format matches what getTimeCompareSize parses. A chosen
                // date also changes the text color, while an unpicked field keeps its prompt text,
                // which submit tests for.
                Util.alertTimerPicker(context, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        ApplicationDonationActivity.this.tv_time_start.setText(date);
                        tv_time_start.setTextColor(getResources().getColor(R.color.c33));
                    }
                });
                break;
            case R.id.tv_time_end:
                InputMethodManager managers = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    managers.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                Util.alertTimerPicker(context, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        ApplicationDonationActivity.this.tv_time_end.setText(date);
                        tv_time_end.setTextColor(getResources().getColor(R.color.c33));
                    }
                });
                break;
            case R.id.deal_check:
                // Toggles the agreement box; submit requires it checked.
                deal_check.setCheck(!deal_check.isCheck());
                break;
            case R.id.tv_submit:
                // Rebuilds both name strings from the name lists, each name followed by a comma:
                // pic_name ["a", "b"] gives "a,b,". Any value built earlier by the callbacks is
                // replaced here.
                picarr = "";
                for (int i = 0; i < pic_name.size(); i++) {
                    picarr += pic_name.get(i) + ",";
                }
                picarr3 = "";
                for (int i = 0; i < pic_name_p.size(); i++) {
                    picarr3 += pic_name_p.get(i) + ",";
                }

                // Every value is trimmed, so input of only spaces counts as empty.
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String money = et_money.getText().toString().trim();
                String title = et_title.getText().toString().trim();
                String describe = et_describe.getText().toString().trim();
                String time_start = tv_time_start.getText().toString().trim();
                String time_end = tv_time_end.getText().toString().trim();
                String message = et_message.getText().toString().trim();
                String purpose = et_purpose.getText().toString().trim();
                String prove = et_prove.getText().toString().trim();
                // Checks run in form order and stop at the first failure with a toast, so one tap
                // reports only one problem.
                if (name.equals("")) {
                    UtilToast.show("请填写我要为谁众筹");
                    return;
                }
                if (phone.equals("")) {
                    UtilToast.show("请输入您的手机号码");
                    return;
                }
                // Empty input was rejected just above, so substring(0, 1) always has a character
                // to read. The value must be exactly 11 characters and start with "1".
                if (!phone.substring(0, 1).equals("1") || phone.length() != 11) {
                    UtilToast.show(R.string.Verification_phone);
                    return;
                }

                if (money.equals("")) {
                    UtilToast.show("请填写您的目标金额");
                    return;
                }


                if (cover.equals("")) {
                    UtilToast.show("请上传缩略图");
                    return;
                }
                if (title.equals("")) {
                    UtilToast.show("请填写筹款标题");
                    return;
                }
                if (describe.equals("")) {
                    UtilToast.show("请填写描述");
                    return;
                }

                // An unpicked date field still shows its prompt, so matching the prompt means no
                // date was chosen.
                if (time_start.equals("请选择开始时间")) {
                    UtilToast.show("请选择开始时间");
                    return;
                }
                if (time_end.equals("请选择结束时间")) {
                    UtilToast.show("请选择结束时间");
                    return;
                }
                // A result of 1 means the end date lies before the start. An equal date gives 2
                // and passes; text that fails to parse gives 0 and also passes.
                if (getTimeCompareSize(time_start, time_end) == 1) {
                    UtilToast.show("请选择有效的时间范围");
                    return;
                }

                if (message.equals("")) {
                    UtilToast.show("请填写就诊信息");
                    return;
                }

                if (purpose.equals("")) {
                    UtilToast.show("请填写筹款用途");
                    return;
                }

                if (prove.equals("")) {
                    UtilToast.show("请填写证明材料");
                    return;
                }

                // Proof images are required while general pictures are optional; this check also
                // keeps the trailing-comma cut on picarr3 below from running on an empty string.
                if (picarr3.equals("")) {
                    UtilToast.show("请上传证明材料图片");
                    return;
                }
                if (!deal_check.isCheck()) {
                    UtilToast.show("我已阅读并同意《募捐协议》");
                    return;
                }

                // aim is filled from the name field and medical from the message field.
                postContributeAdd.medical = message;
                postContributeAdd.aim = name;
                postContributeAdd.phone = phone;
                postContributeAdd.aim_money = money;
                postContributeAdd.cover = cover;
                postContributeAdd.title = title;
                postContributeAdd.content = describe;
                // Drops the trailing comma, so "a,b," becomes "a,b". An empty string is kept as
                // is, since cutting one character from it would throw.
                if (picarr.equals("")) {
                    postContributeAdd.picarr = "";
                } else {
                    postContributeAdd.picarr = picarr.substring(0, picarr.length() - 1);
                }
                postContributeAdd.start_time = time_start;
                postContributeAdd.end_time = time_end;
                postContributeAdd.purpose = purpose;
                postContributeAdd.material = prove;
                postContributeAdd.material_img = picarr3.substring(0, picarr3.length() - 1);
                postContributeAdd.execute();
                break;
        }
    }

    /**
     * Gathers every PhoneItem path of the given group from its adapter, clears that group's name
     * string, adds each file to postRecordUploadImages.img and starts the upload. Unlike getPic2
     * it sends the original files without compressing them.
     */
    private void getPic(String type, String pic) {
        if (type.equals("1")) {
            pictureAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<PictureAdapter.PhoneItem>() {
                @Override
                public void onItemList(List<PictureAdapter.PhoneItem> t) {
                    picarr = "";
                    for (int i = 0; i < t.size(); i++) {
                        postRecordUploadImages.img.add(new File(t.get(i).path));
                    }
                    postRecordUploadImages.execute();
                }
            });

        } else if (type.equals("2")) {
            pictureAdapter3.getItem(new AppRecyclerAdapter.GetItemCallBack<PictureAdapter3.PhoneItem>() {
                @Override
                public void onItemList(List<PictureAdapter3.PhoneItem> t) {
                    picarr3 = "";
                    for (int i = 0; i < t.size(); i++) {
                        postRecordUploadImages.img.add(new File(t.get(i).path));
                    }
                    postRecordUploadImages.execute();
                }
            });
        }

    }

    /**
     * Compares two yyyy-MM-dd dates: returns 1 when the end is earlier than the start, 2 when they
     * are equal, 3 when the end is later. If either string fails to parse, the stack trace is
     * printed and 0 is returned; for example, an end one day before the start gives 1.
     */
    public static int getTimeCompareSize(String startTime, String endTime) {
        int i = 0;
        // Parsing at day precision means two values for the same day always compare equal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = dateFormat.parse(startTime);
            Date date2 = dateFormat.parse(endTime);
            if (date2.getTime() < date1.getTime()) {
                i = 1;// 開始年月日時間   大于  結束年月日時間
            } else if (date2.getTime() == date1.getTime()) {
                i = 2;// 开始时间和结束时间相同
            } else if (date2.getTime() > date1.getTime()) {
                i = 3;// 开始时间小于结束时间
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Handles the cover picture: compresses the file at s, uploads it alone with
     * PostRecordUploadImages1, and on success stores the first returned name in cover and shows
     * the uncompressed local file in image. The imageView argument is not used.
     */
    @Override
    protected void resultPhotoPath(final ImageView imageView, final String s) {
        Luban.with(context)
                .load(s)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and .gif files, matched case-insensitively, are excluded
                        // from compression.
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
                                // Only the first returned name is kept, and a new cover replaces
                                // any earlier one.
                                cover = info.pic_list.get(0);
                                image.setImageURI(Uri.fromFile(new File(s)));
                            }
                        }).execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure shows a toast and leaves cover unchanged, so the
                        // previous cover, or none, stays in effect.
                        UtilToast.show("图片压缩失败");
                    }
                }).launch();
    }

    /**
     * Callbacks for delivering picked paths: setPhoto takes new local paths to upload, setPhoto2
     * takes a complete path list plus one already uploaded name. As an inner class, each instance
     * is tied to one activity instance.
     */
    public abstract class RefreshListener {
        public abstract void setPhoto(List<String> path);

        public abstract void setPhoto2(List<String> path, String url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static field only if it still holds this instance's listener; a newer form
        // may have replaced it, and that listener must stay in place.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The title bar's right button opens MyDonationActivity.
        startActivity(new Intent(context, MyDonationActivity.class));
    }

    /**
     * Adds path to the shown paths of the active group, then compresses each file and queues
     * it on postRecordUploadImages.
     */
    private void getPic2(final List<String> path) {
        // upload_flay records the group for the upload callback, and flay is a final copy for
        // onError; both tie this batch to the grid it started in even if type_flay changes before
        // compression ends.
        upload_flay = type_flay;
        final String flay = type_flay;
        if (type_flay.equals("1")) {
            // Paths are shown before the upload finishes; the upload callback later redraws the
            // grid from this list.
            list.addAll(path);
        } else if (type_flay.equals("2")) {
            list_p.addAll(path);
        }
        // Emptying img first makes the count check in onSuccess compare against this batch only.
        postRecordUploadImages.img.clear();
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
                    // One listener serves the whole batch, so this flag makes the rollback in
                    // onError run at most once even if several files fail.
                    private boolean failed;

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        postRecordUploadImages.img.add(file);
                        // The upload fires once, when the count of files in img equals the number
                        // of selected paths. onError adds nothing, so if one file fails to
                        // compress the count never matches and nothing is sent; onError then
                        // takes the batch's paths back out of the shown list.
                        if (postRecordUploadImages.img.size() == path.size()) {
                            postRecordUploadImages.execute();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!failed) {
                            failed = true;
                            List<String> shown = flay.equals("1") ? list : list_p;
                            // Removes the batch's entries from the end of the shown list. Example:
                            // 2 paths shown, 3 picked, so the list grows to 5; on failure
                            // subList(2, 5) is cleared, leaving the original 2.
                            shown.subList(shown.size() - path.size(), shown.size()).clear();
                        }
                    }
                }).launch();
    }


    /**
     * Builds the agreement line: characters 7 up to 13, the bracketed agreement title, are colored
     * and made clickable, and a tap opens PayGuaranteeActivity with type_flay "5".
     */
    private void initText() {
        //协议字体更改
        SpannableString agreementText = new SpannableString("我已阅读并同意《募捐协议》");
        //设置部分文字的前景色
        agreementText.setSpan(new ForegroundColorSpan(Color.parseColor("#3f84ea")), 7, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan sp = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(context, PayGuaranteeActivity.class).putExtra("type_flay", "5"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the link underline; the color comes from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        };
        agreementText.setSpan(sp, 7, 13, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        deal_text.setText(agreementText);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        deal_text.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
