/*
 * Lists the user's orders under five status tabs, with keyword search, pull-to-refresh paging and
 * a payment dialog. Tab clicks, search, pull-down and the static refreshListener each set page and
 * call getList. getList loads the search text, status and page into the shared request and
 * executes it. The success callback replaces the list on page 1 or appends otherwise, and keeps
 * the response in mInfo for the pull-up check. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, and opens a PayMentDialog from the showdialog extra or from a
 * SHOW_DIALOG event.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.MyOrderAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostIndentMemberList;
import com.lc.qisen.dialog.PayMentDialog;
import com.lc.qisen.event.Event;
import com.lc.qisen.event.EventbusCaseCode;
import com.lc.qisen.utils.UtilToast;
import com.tencent.mm.opensdk.utils.Log;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private MyOrderAdapter adapter;
    private List<PostIndentMemberList.DataList> list = new ArrayList<>();

    @BoundView(isClick = true, value =
            R.id.rl_all)
    private RelativeLayout rl_all;
    @BoundView(isClick = true, value =
            R.id.rl_jxz)
    private RelativeLayout rl_jxz;
    @BoundView(isClick = true, value =
            R.id.rl_dfk)
    private RelativeLayout rl_dfk;
    @BoundView(isClick = true, value =
            R.id.rl_ywc)
    private RelativeLayout rl_ywc;
    @BoundView(isClick = true, value =
            R.id.rl_tk)
    private RelativeLayout rl_tk;
    /**
     * Container for the tab bar; it is hidden when the search bar is opened from the title's right
     * image.
     */
    @BoundView(R.id.ll)
    private RelativeLayout ll;

    @BoundView(R.id.ll_service_search)
    private LinearLayout ll_service_search;
    @BoundView(R.id.et_search)
    private EditText et_search;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    /**
     * Latest page response. Pull-up paging reads its total, per_page and current_page.
     */
    private PostIndentMemberList.Info mInfo;

    private int page = 1;
    /**
     * Status filter: empty for all, "1" awaiting payment, "2" in progress, "3" completed, "4"
     * refund, matching the tab comments in onClick.
     */
    private String status = "";
    private String type_flay = "";

    private PostIndentMemberList postIndentMemberList = new PostIndentMemberList(new AsyCallBack<PostIndentMemberList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostIndentMemberList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // Page is read at response time, so a page 1 response replaces the list and later
            // pages add to it.
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.lists);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });
    /**
     * Static and set by the latest onCreate; calling setRefresh reloads page 1 of that instance.
     * The listener is an inner class instance, so it references its activity.
     */
    public static RefreshListener refreshListener;
    /**
     * This instance's own listener. onDestroy compares against it so it clears the static field
     * only if no newer instance has replaced it.
     */
    private RefreshListener ownRefreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_order);
        setTitleName("我的订单");
        setRightImage(R.mipmap.sy_sousuo);

        adapter = new MyOrderAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // The indicator is stopped right away here, and onEnd stops it again after the
                // request.
                pull_to_refresh.stopLoading();
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // More pages load while total exceeds page * per_page, e.g. total 25 or 30 with
                // per_page 10 while page is at most 2. The next page is the server's current_page
                // plus one.
                if (mInfo != null && mInfo.total > page * mInfo.per_page) {
                    page = mInfo.current_page + 1;
                    Log.e("sss", "sss");
                    getList();
                } else {
                    pull_to_refresh.stopLoading();
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });

        // If the type extra is missing, type_flay is null and the equals calls throw
        // NullPointerException. An unmatched value selects no tab and sends no request.
        type_flay = getIntent().getStringExtra("type");
        //判断是哪一个的订单
        if (type_flay.equals("all")) {
            onClick(rl_all);
        } else if (type_flay.equals("1")) {
            onClick(rl_dfk);
        } else if (type_flay.equals("2")) {
            onClick(rl_jxz);
        } else if (type_flay.equals("3")) {
            onClick(rl_ywc);
        } else if (type_flay.equals("4")) {
            onClick(rl_tk);
        }

        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                page = 1;
                getList();
            }
        };

        // Opens the payment dialog at start when the caller asks for it; a later SHOW_DIALOG event
        // does the same.
        if (getIntent().getBooleanExtra("showdialog", false)) {
            PayMentDialog payMentDialog = new PayMentDialog(this, "");
            payMentDialog.show();
        }

    }

    private void getList() {
        // The search text is read on every request, so a typed keyword also narrows tab switches
        // and refreshes.
        postIndentMemberList.search = et_search.getText().toString().trim();
        postIndentMemberList.status = status;
        postIndentMemberList.page = page;
        postIndentMemberList.execute();
    }

    @Override
    public void onClick(View view) {
        setTab(rl_all, false);
        setTab(rl_jxz, false);
        setTab(rl_dfk, false);
        setTab(rl_ywc, false);
        setTab(rl_tk, false);

        // Each case sends its own request, so a view id that matches no case leaves every tab
        // unhighlighted and loads nothing.
        switch (view.getId()) {
            case R.id.rl_all:
                //全部
                setTab(rl_all, true);
                status = "";
                page = 1;
                getList();
                break;
            case R.id.rl_jxz:
                //进行中
                setTab(rl_jxz, true);
                status = "2";
                page = 1;
                getList();
                break;
            case R.id.rl_dfk:
                //待付款
                setTab(rl_dfk, true);
                status = "1";
                page = 1;
                getList();
                break;
            case R.id.rl_ywc:
                //已完成
                setTab(rl_ywc, true);
                status = "3";
                page = 1;
                getList();
                break;
            case R.id.rl_tk:
                //退款
                setTab(rl_tk, true);
                status = "4";
                page = 1;
                getList();
                break;
        }
    }

    /**
     * Child 0 must be the tab's TextView and child 1 its indicator. Selected uses c44 and shows
     * the indicator; unselected uses c66 and hides it.
     */
    public void setTab(RelativeLayout relativeLayout, boolean tag) {
        if (tag) {
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.c44));
            relativeLayout.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.c66));
            relativeLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Swaps the tab bar for the search bar.
        ll_service_search.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);
    }

    @Override
    public void onSearchClick(View view) {
        super.onSearchClick(view);
        // A new search starts from page 1, so the callback replaces the current list.
        page = 1;
        getList();
    }

    /**
     * Runs on the main thread because it builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event.getCode() == EventbusCaseCode.EventCode.SHOW_DIALOG) {
            PayMentDialog payMentDialog = new PayMentDialog(this, "");
            payMentDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The comparison means destroying an older instance does not clear a listener that a newer
        // one set.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
    }

    public abstract class RefreshListener {
        public abstract void setRefresh();
    }
}
