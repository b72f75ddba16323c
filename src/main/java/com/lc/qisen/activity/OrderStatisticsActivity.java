/*
 * Shows a paged order statistics screen: an order count, an amount and a list of rows, loaded by a
 * statistics request filtered by goods ids and a start and end date. getData copies the current
 * filters and page into one reused request object. Its callback updates the two totals, replaces
 * the list on page 1 or appends to it on later pages, and stops the pull-to-refresh loading.
 * Pull-down resets to page 1, and pull-up asks for the next page only while the last response
 * reports more rows. The goods filter comes from a second request whose result opens a selection
 * dialog, the dates come from pickers, and the query button checks the range with
 * getTimeCompareSize before reloading from page 1.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.OrderStatisticsAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopIndentDataShopTitle;
import com.lc.qisen.conn.PostShopIndentIndentStatistics;
import com.lc.qisen.dialog.GoodsDialog;
import com.lc.qisen.pickerview.TimePickerView;
import com.lc.qisen.pickerview.Util;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单统计
 */
public class OrderStatisticsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.tv_goods_name)
    private TextView tv_goods_name;
    @BoundView(isClick = true, value = R.id.tv_time_start)
    private TextView tv_time_start;
    @BoundView(isClick = true, value = R.id.tv_time_end)
    private TextView tv_time_end;
    @BoundView(isClick = true, value = R.id.tv_follow)
    private TextView tv_follow;
    @BoundView(R.id.tv_num)
    private TextView tv_num;
    @BoundView(R.id.tv_money)
    private TextView tv_money;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;

    private OrderStatisticsAdapter adapter;
    /**
     * Backs the adapter directly: the request callback clears or appends to this same list and
     * then notifies the adapter, so the list must not be replaced with a new instance.
     */
    private List<PostShopIndentIndentStatistics.DataList> list = new ArrayList<>();

    /**
     * Page to request next; 1 means a fresh load that replaces the list, and higher values append
     * to it.
     */
    private int page = 1;
    private String time_start = "";
    private String time_end = "";
    private String goods_name = "";
    /**
     * Goods ids sent as goods_id; empty until a selection is made in the goods dialog.
     */
    private String ids = "";
    /**
     * Last statistics response; pull-up reads its total, per_page and current_page to decide
     * whether another page exists, and it stays null until the first response arrives.
     */
    private PostShopIndentIndentStatistics.Info mInfo;
    private PostShopIndentDataShopTitle postShopIndentDataShopTitle = new PostShopIndentDataShopTitle(new AsyCallBack<PostShopIndentDataShopTitle.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopIndentDataShopTitle.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Each tap fetches the goods list again and opens a new dialog over it.
            new GoodsDialog(context, info.dataList) {
                @Override
                protected void onSelect(String titles, String id) {
                    tv_goods_name.setText(titles);
                    // Keeps all but the last character of the id string the dialog returns, e.g.
                    // "4,9," becomes "4,9"; an empty id would make substring throw.
                    ids = id.substring(0, id.length() - 1);
                }
            }.show();
        }
    });
    private PostShopIndentIndentStatistics postShopIndentIndentStatistics = new PostShopIndentIndentStatistics(new AsyCallBack<PostShopIndentIndentStatistics.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopIndentIndentStatistics.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // count1 is shown as the order count and count2 as the amount.
            tv_num.setText(info.count1 + "单");
            tv_money.setText("￥" + info.count2);
            // page still holds the value sent with this request, so page 1 results replace earlier
            // rows and later pages add to them.
            if (page == 1) {
                list.clear();
            }
            list.addAll(info.dataList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Ends the pull-to-refresh loading state here, so both pull directions are released
            // once a request finishes.
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_statistics);
        setTitleName("订单统计");

        // The adapter gets the shared list before any data exists; rows appear only after the
        // first response notifies it.
        adapter = new OrderStatisticsAdapter(context, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        view_recycler.setLayoutManager(linearLayoutManager);
        view_recycler.setAdapter(adapter);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh() {
                // More pages are requested while total exceeds page * per_page, e.g. total 25 or
                // 30 and per_page 10 while page is at most 2.
                if (mInfo != null && mInfo.total > page * mInfo.per_page) {
                    // Continues from the page the server reported, rather than from the local
                    // counter.
                    page = mInfo.current_page + 1;
                    getData();
                } else {
                    // With no response yet or no further rows, no request is sent and onEnd never
                    // runs, so loading must be stopped here.
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });
        // The initial load uses page 1 and empty filters.
        getData();
    }

    private void getData() {
        // The same request object is reused for every load, so each call overwrites all four
        // fields with the current filter state before executing.
        postShopIndentIndentStatistics.goods_id = ids;
        postShopIndentIndentStatistics.start_time = time_start;
        postShopIndentIndentStatistics.end_time = time_end;
        postShopIndentIndentStatistics.page = page;
        postShopIndentIndentStatistics.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time_start:
                Util.alertTimerPicker(context, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String time) {
                        time_start = time;
                        tv_time_start.setText(time);
                    }
                });
                break;
            case R.id.tv_time_end:
                // The end date can be picked only after a start date, and nothing in this class
                // clears time_start, so time_end is never set while time_start is empty.
                if (time_start.equals("")) {
                    UtilToast.show("请选择开始时间");
                } else {
                    Util.alertTimerPicker(context, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                        @Override
                        public void onTimeSelect(String time) {
                            time_end = time;
                            tv_time_end.setText(time);
                        }
                    });
                }
                break;
            case R.id.tv_goods_name:
                postShopIndentDataShopTitle.execute();
                break;
            case R.id.tv_follow:
                // No start date means no end date either (see the end picker), so this reloads
                // from page 1 with both dates empty.
                if (time_start.equals("")) {
                    page = 1;
                    getData();
                } else if (time_end.equals("")) {
                    UtilToast.show("请选择结束时间");
                } else if (getTimeCompareSize(time_start, time_end) == 1) {
                    UtilToast.show("请选择有效的时间范围");
                } else {
                    page = 1;
                    getData();
                }
                break;
        }
    }

    // 比较大小
    public static int getTimeCompareSize(String startTime, String endTime) {
        // Parses both strings as yyyy-MM-dd and returns 1, 2 or 3 when the end is before, equal to
        // or after the start; i stays 0 if either string fails to parse. For example, a start one
        // day later than the end gives 1.
        int i = 0;
        SimpleDateFormat sim = new SimpleDateFormat(
                "yyyy-MM-dd");
        try {
            Date date1 = sim.parse(startTime);
            Date date2 = sim.parse(endTime);
            if (date2.getTime() < date1.getTime())
                i = 1;
            else if (date2.getTime() == date1.getTime()) {
                i = 2;
            } else if (date2.getTime() > date1.getTime()) {
                i = 3;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return i;
        // 1 时间1大于时间2 、2 时间1等于时间2、 3 时间1小于时间2
    }
}
