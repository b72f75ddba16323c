/*
 * Shows one donation campaign, whose id arrives as the "id" intent extra, and lets the user choose
 * or type an amount before going on to payment. onCreate sets up the banner and three grids:
 * campaign pictures, six preset amounts with 1000 preselected, and material images. It then sends
 * the detail request and installs a static refresh hook that reloads the campaign and resets the
 * amount choice. totalprice is the shared amount state: a preset tap sets it, an edit in et_money
 * clears the preset selection and then sets it to the typed text, and the submit button validates
 * it. On stop, the campaign list screen and the donation fragment are asked to refresh through
 * their own static listeners.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.R;
import com.lc.qisen.adapter.DonationMoneyAdapter;
import com.lc.qisen.adapter.PictureAdapters;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.MoneyBean;
import com.lc.qisen.conn.PostContributeInfo;
import com.lc.qisen.fragment.DonationFragment;
import com.lc.qisen.utils.FrescoUtils;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.Banner;
import com.lc.qisen.view.MoneyEditText;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

//爱心捐助详情
public class DonationDetailsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.iv_abb)
    private SimpleDraweeView iv_abb;
    @BoundView(R.id.triple_image_banner)
    private Banner tripleImageBanner;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private PictureAdapters adapter;
    private List<String> list = new ArrayList<>();
    private List<String> listp = new ArrayList<>();
    @BoundView(R.id.tv_name)
    private TextView tv_name;
    @BoundView(R.id.image)
    private SimpleDraweeView image;
    @BoundView(R.id.tv_time)
    private TextView tv_time;
    @BoundView(isClick = true, value = R.id.ll_see)
    private LinearLayout ll_see;
    @BoundView(R.id.recycler_grid)
    private RecyclerView recycler_grid;
    private DonationMoneyAdapter moneyAdapter;
    private List<MoneyBean> list_g = new ArrayList<>();
    @BoundView(R.id.et_money)
    private MoneyEditText et_money;
    private String user_id;
    @BoundView(isClick = true, value = R.id.tv_quit)
    private TextView tv_quit;
    /**
     * Amount passed on to payment, kept as text. It starts at "1000" to match the preselected
     * preset, and an empty string means nothing is chosen.
     */
    private String totalprice = "1000";
    @BoundView(R.id.tv_title)
    private TextView tv_title;
    @BoundView(R.id.tv_money1)
    private TextView tv_money1;
    @BoundView(R.id.tv_money2)
    private TextView tv_money2;
    @BoundView(R.id.tv_money3)
    private TextView tv_money3;
    @BoundView(R.id.tv_con)
    private TextView tv_con;
    @BoundView(R.id.tv_time_slot)
    private TextView tv_time_slot;
    @BoundView(R.id.tv_purpose)
    private TextView tv_purpose;
    @BoundView(R.id.tv_materia)
    private TextView tv_materia;
    @BoundView(R.id.tv_news)
    private TextView tv_news;
    @BoundView(R.id.recycler_materia)
    private RecyclerView recycler_materia;
    private PictureAdapters picAdapter;

    private void initBanner() {
        //设置banner样式
        tripleImageBanner.setBannerStyle(2);
        //设置轮播时间
        tripleImageBanner.setDelayTime(3000);
        tripleImageBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        //设置自动轮播
        tripleImageBanner.isAutoPlay(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_details);
        setTitleName("爱心捐助");
        setRightName("我的捐助记录");
        initBanner();
        // Six preset amounts, with only the first selected so that it agrees with the initial
        // totalprice; the same six are rebuilt in setRefresh and in the TextWatcher.
        list_g.add(new MoneyBean("1000", true));
        list_g.add(new MoneyBean("500", false));
        list_g.add(new MoneyBean("100", false));
        list_g.add(new MoneyBean("50", false));
        list_g.add(new MoneyBean("20", false));
        list_g.add(new MoneyBean("10", false));
        adapter = new PictureAdapters(context, list);
        // Campaign pictures are laid out four to a row; the preset amounts below use three
        // columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(gridLayoutManager);
        view_recycler.setAdapter(adapter);

        moneyAdapter = new DonationMoneyAdapter(context, list_g);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 3);
        gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_grid.setLayoutManager(gridLayoutManager2);
        recycler_grid.setAdapter(moneyAdapter);

        picAdapter = new PictureAdapters(context, listp);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(context, 4);
        gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_materia.setLayoutManager(gridLayoutManager3);
        recycler_materia.setAdapter(picAdapter);

        // A preset tap stores its label as the amount and drops focus from the input. The keyboard
        // is hidden only when some view still has focus and a window token.
        moneyAdapter.OnRecyclerViewItemClickListener(new DonationMoneyAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(String name) {
                totalprice = name;
                et_money.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
        // The detail request, the record screen opened from ll_see and the payment screen all use
        // this same "id" extra.
        postContributeInfo.cont_id = getIntent().getStringExtra("id");
        postContributeInfo.execute();

        // Restores the initial state. setText("") must come before the rebuild, because it fires
        // the TextWatcher, which deselects every preset and empties totalprice. The lines after it
        // then reselect 1000 and set totalprice back to "1000"; in the other order the reset would
        // be wiped out.
        refreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                postContributeInfo.cont_id = getIntent().getStringExtra("id");
                postContributeInfo.execute();
                et_money.setText("");
                list_g.clear();
                list_g.add(new MoneyBean("1000", true));
                list_g.add(new MoneyBean("500", false));
                list_g.add(new MoneyBean("100", false));
                list_g.add(new MoneyBean("50", false));
                list_g.add(new MoneyBean("20", false));
                list_g.add(new MoneyBean("10", false));
                totalprice = "1000";
                moneyAdapter.notifyDataSetChanged();
            }
        };

        // On each edit, beforeTextChanged deselects every preset and empties totalprice, and
        // afterTextChanged then stores the trimmed text. Typing 25 ends with totalprice "25" and
        // no preset highlighted; deleting all text leaves it "".
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                list_g.clear();
                list_g.add(new MoneyBean("1000", false));
                list_g.add(new MoneyBean("500", false));
                list_g.add(new MoneyBean("100", false));
                list_g.add(new MoneyBean("50", false));
                list_g.add(new MoneyBean("20", false));
                list_g.add(new MoneyBean("10", false));
                moneyAdapter.notifyDataSetChanged();
                totalprice = "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                totalprice = et_money.getText().toString().trim();
            }
        });
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        startActivity(new Intent(context, MyDonationRecordActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_see://查看所有捐助记录
                startActivity(new Intent(context, SeeDonationRecordActivity.class).putExtra("id",getIntent().getStringExtra("id")));
                break;
            case R.id.tv_quit:
                // Checks run in order: a trailing dot such as "12." is rejected, then an empty
                // value, then a zero value such as "0.00". A valid amount is sent as the string of
                // its double, so "50" goes on as "50.0".
                if (totalprice.endsWith(".")) {
                    UtilToast.show("捐助金额错误");
                } else if (totalprice.equals("")) {
                    UtilToast.show("请选择金额");
                } else if (Double.parseDouble(totalprice) == 0) {
                    UtilToast.show("捐助金额不能为0");
                } else {
                    startActivity(new Intent(context, SelectPayActivity2.class).putExtra("totalprice", "" + Double.parseDouble(totalprice)).putExtra("cont_id", getIntent().getStringExtra("id")));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the static hook when this activity is destroyed, so outside calls no longer reach
        // it.
        refreshListener = null;
    }

    /**
     * Static hook that other screens can call to reload this one; it is set in onCreate and null
     * after onDestroy.
     */
    public static RefreshListener refreshListener;

    /**
     * Non-static inner class, so each listener instance holds a reference to the enclosing
     * activity.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time this screen stops, for instance when payment opens, the list screen and the
        // fragment refresh if they have registered listeners.
        if (CharityDonationActivity.refreshListener != null) {
            CharityDonationActivity.refreshListener.setRefresh();
        }
        if (DonationFragment.refreshListener != null) {
            DonationFragment.refreshListener.setRefresh("");
        }
    }

    private PostContributeInfo postContributeInfo = new PostContributeInfo(new AsyCallBack<PostContributeInfo.Info>() {
        @Override
        public void onSuccess(String toast, int what, PostContributeInfo.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            String uri;
            // A cover starting with "http" is used as is, and any other cover gets a fixed host
            // prefix. The resulting uri feeds both the full-width header and the smaller image.
            if (info.cover.startsWith("http")) {
                uri=info.cover;
            }else{
                uri="https://media.example/"+info.cover;
            }
            FrescoUtils.setControllerListener(iv_abb, uri, FrescoUtils.getScreenWidth(context));
            image.setImageURI(uri);
            user_id = info.user_id;
            tv_name.setText(info.aim);
            tv_time.setText(info.create_time);
            tv_title.setText(info.title);
            tv_money1.setText(info.aim_money);
            tv_money2.setText(info.price);
            tv_money3.setText(info.num);
            tv_con.setText(info.content);
            tv_time_slot.setText(info.start_time + "至" + info.end_time);
            tv_purpose.setText(info.purpose);
            tv_materia.setText(info.material);
            tv_news.setText(info.medical);
            // Both image lists are cleared before refilling, so a response with no pictures
            // empties the matching grid.
            list.clear();
            listp.clear();
            if (info.picarr.size()!=0){
                list.addAll(info.picarr);
            }
            if (info.material_img.size()!=0){
                listp.addAll(info.material_img);
            }
            adapter.notifyDataSetChanged();
            picAdapter.notifyDataSetChanged();
        }
    });
}
