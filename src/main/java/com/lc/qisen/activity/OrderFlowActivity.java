/*
 * Lists a shop's order flow page by page with a total amount, which can be limited to one year and
 * month. The single PostShopIndentIndentLiu request is reused: each caller sets its page and times
 * fields before execute, using the shared page and time fields. A pull down reloads page 1, a pull
 * up loads the next page while more remain, and the filter button builds a year-month string and
 * reloads from page 1. The response callback replaces the list on page 1, appends to it on later
 * pages and keeps the last response in mInfo for the paging check.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.OrderFlowAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopIndentIndentLiu;
import com.lc.qisen.dialog.MonthDialog;
import com.lc.qisen.dialog.YearDialog;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class OrderFlowActivity extends BaseActivity implements View.OnClickListener
{
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    /**
     * The adapter wraps list, so the callback only changes list and then notifies.
     */
    private OrderFlowAdapter adapter;
    private List<String> stringArrayList = new ArrayList<>();

    @BoundView(isClick = true, value = R.id.tv_time_year)
    private TextView tv_time_year;

    @BoundView(isClick = true, value = R.id.tv_time_month)
    private TextView tv_time_month;

    @BoundView(isClick = true, value = R.id.tv_follow)
    private TextView tv_follow;

    @BoundView(R.id.tv_total)
    private TextView tv_total;

    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    private List<PostShopIndentIndentLiu.DataList> list = new ArrayList<>();

    /**
     * This is the 1-based number of the last page requested, and it is shared by the refresh
     * callbacks and the filter button.
     */
    public int page = 1;
    /**
     * This holds the last successful response; the pull-up check reads total and per_page from it,
     * and it stays null until the first success.
     */
    private PostShopIndentIndentLiu.Info mInfo;

    @BoundView(R.id.tv_year)
    private TextView tv_year;
    /**
     * The year and month dialogs only set late_year and late_month; time is the filter actually
     * sent, and it stays empty until the filter button applies a year and month.
     */
    private String late_year = "";
    private String late_month = "";
    private String time = "";
    private PostShopIndentIndentLiu postShopIndentIndentLiu = new PostShopIndentIndentLiu(new AsyCallBack<PostShopIndentIndentLiu.Info>()
    {
        @Override
        public void onSuccess(String toast, int type, PostShopIndentIndentLiu.Info info) throws Exception
        {
            super.onSuccess(toast, type, info);
            // Page 1 replaces the current rows, and any later page is added after them.
            if (page == 1)
            {
                list.clear();
            }
            mInfo = info;
            // count1 is compared with the literal text "null", so a missing sum shows as ￥0.00 and
            // not as the word null.
            if (info.count1.equals("null"))
            {
                tv_total.setText("￥0.00");
            } else
            {
                tv_total.setText("￥" + info.count1);
            }
            list.addAll(info.list);
            adapter.notifyDataSetChanged();

            // The header is set from the currently picked year and month, which can differ from
            // the applied time if the dialogs were changed after the last filter tap.
            if (!late_month.equals(""))
            {
                tv_year.setText(late_year + "年" + late_month + "月");
            }

        }

        @Override
        public void onEnd(String toast, int type) throws Exception
        {
            super.onEnd(toast, type);
            // Ends the pull animation once the request finishes.
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_flow);
        setTitleName("订单流水");
        adapter = new OrderFlowAdapter(context, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(layoutManager);
        view_recycler.setAdapter(adapter);
        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onPullDownToRefresh()
            {
                // A pull down restarts at page 1 with the current filter, so onSuccess clears the
                // old rows.
                page = 1;
                postShopIndentIndentLiu.page = page;
                postShopIndentIndentLiu.times = time;
                postShopIndentIndentLiu.execute();
            }

            @Override
            public void onPullUpToRefresh()
            {
                // Loads more only while the page count from total / per_page, rounded up, exceeds
                // the current page. With total 30 and per_page 10 that gives 3, so pages 2 and 3
                // load and then it stops.
                if (mInfo != null && (mInfo.total + mInfo.per_page - 1) / mInfo.per_page > page)
                {
                    page++;
                    postShopIndentIndentLiu.page = page;
                    postShopIndentIndentLiu.times = time;
                    postShopIndentIndentLiu.execute();
                } else
                {
                    // This branch runs when no further page exists or no response has arrived yet.
                    // No request is made, so loading is stopped here directly.
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }

            }
        });
        // The first load asks for page 1 with an empty time.
        postShopIndentIndentLiu.page = page;
        postShopIndentIndentLiu.times = time;
        postShopIndentIndentLiu.execute();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_time_year:
                // Choosing a year only stores it, and no request is made until the filter button
                // is tapped. A month picked earlier stays selected.
                YearDialog yearDialog = new YearDialog(context);
                yearDialog.setOnSelectedListener(new YearDialog.OnSelectedListener()
                {
                    @Override
                    public void getData(String data)
                    {
                        tv_time_year.setText(data);
                        late_year = data;
                    }
                });
                yearDialog.show();
                break;
            case R.id.tv_time_month:
                // A month can be picked only after a year, so the filter button can rely on both
                // being set.
                if (late_year.equals(""))
                {
                    UtilToast.show("请先选择年份");
                } else
                {
                    MonthDialog monthDialog = new MonthDialog(context);
                    monthDialog.setOnSelectedListener(new MonthDialog.OnSelectedListener()
                    {
                        @Override
                        public void getData(String data)
                        {
                            tv_time_month.setText(data);
                            late_month = data;
                        }
                    });
                    monthDialog.show();

                }


                break;
            case R.id.tv_follow:
                // Filtering requires both a year and a month, and each missing one shows its own
                // prompt.
                if (late_year.equals(""))
                {
                    UtilToast.show("请先选择年份");
                } else
                {
                    if (late_month.equals(""))
                    {
                        UtilToast.show("请先选择月份");
                    } else
                    {
                        // 月份补零，已补过的不再补
                        if (Integer.parseInt(late_month) < 10 && late_month.length() < 2)
                        {
                            // For example, "7" becomes "07". On a later tap late_month is already
                            // "07" with a length of 2, so it is not padded again. The month must
                            // be numeric, or Integer.parseInt throws.
                            late_month = "0" + late_month;
                        }
                        // Applying a filter goes back to the first page, and time becomes the
                        // year, a hyphen and the month.
                        page = 1;
                        time = late_year + "-" + late_month;
                        postShopIndentIndentLiu.page = page;
                        postShopIndentIndentLiu.times = time;
                        postShopIndentIndentLiu.execute();
                    }
                }
                break;
        }
    }

    private void showDialog()
    {

    }
}
