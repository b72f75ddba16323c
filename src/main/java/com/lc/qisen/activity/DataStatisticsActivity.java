/*
 * Shows a shop's order statistics for a chosen date range and an optional product filter. onCreate
 * wires two vertical lists, one for the per-item rows (DataList) and one for the top list, then
 * sends the statistics request with every filter still empty. The date pickers and the product
 * dialog only store values in time_start, time_end and ids. Nothing is fetched again until the
 * follow button passes its checks and calls getData. The response callback replaces both lists and
 * hides the rl container when the main list comes back empty; the title-bar right action opens the
 * order statistics screen.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.DataStatisticsAdapter;
import com.lc.qisen.adapter.StatisticsAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopIndentDataShopTitle;
import com.lc.qisen.conn.PostShopIndentDataStatistics;
import com.lc.qisen.dialog.GoodsDialog;
import com.lc.qisen.pickerview.TimePickerView;
import com.lc.qisen.pickerview.Util;
import com.lc.qisen.utils.UtilToast;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//数据统计
public class DataStatisticsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true,value = R.id.tv_time_start)
    private TextView tv_time_start;
    @BoundView(isClick = true,value = R.id.tv_time_end)
    private TextView tv_time_end;
    @BoundView(isClick = true,value = R.id.tv_goods_name)
    private TextView tv_goods_name;
    @BoundView(isClick = true,value = R.id.tv_follow)
    private TextView tv_follow;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private DataStatisticsAdapter adapter;
    /**
     * The adapter is given this same list object, so the callback refills it in place and notifies
     * the adapter instead of replacing the reference.
     */
    private List<PostShopIndentDataStatistics.DataList> list=new ArrayList<>();
    @BoundView(R.id.view_recycler2)
    private RecyclerView view_recycler2;
    private StatisticsAdapter adapter2;
    private List<PostShopIndentDataStatistics.TopList> list2=new ArrayList<>();
    @BoundView(R.id.rl)
    private RelativeLayout rl;
    /**
     * Date strings in yyyy-MM-dd form from the picker; an empty string means not chosen, which is
     * what the end-date and follow checks test with equals("").
     */
    private String time_start="";
    private String time_end="";
    private String goods_name="";
    /**
     * Product id string sent as the ids filter; it stays empty until a product is picked in
     * GoodsDialog.
     */
    private String ids="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_statistics);
        setTitleName("数据统计");
        setRightName("订单统计");
        adapter=new DataStatisticsAdapter(context,list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(linearLayoutManager);
        view_recycler.setAdapter(adapter);

        adapter2=new StatisticsAdapter(context,list2);
        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler2.setLayoutManager(linearLayoutManager2);
        // With nested scrolling off, the top list moves with the enclosing layout rather than
        // scrolling separately.
        view_recycler2.setNestedScrollingEnabled(false);
        view_recycler2.setAdapter(adapter2);
        // The first load runs with empty dates and ids.
        getData();
    }
    /**
     * Copies the current filter fields onto the single shared request object before each execute,
     * so every request carries the values last stored.
     */
    private void getData(){
        shopIndentDataStatistics.ids=ids;
        shopIndentDataStatistics.start_time=time_start;
        shopIndentDataStatistics.end_time=time_end;
        shopIndentDataStatistics.execute();
    }
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        startActivity(new Intent(context,OrderStatisticsActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_time_start://开始时间
                Util.alertTimerPicker(context, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                    @Override
                    public void onTimeSelect(String date) {
                        time_start=date;
                        tv_time_start.setText(date);
                    }
                });
                break;
            case R.id.tv_time_end://结束时间
                // The end date can only be picked once a start date exists.
                if (time_start.equals("")){
                    UtilToast.show("请选择开始时间");
                }else {
                    Util.alertTimerPicker(context, TimePickerView.Type.YEAR_MONTH_DAY, "yyyy-MM-dd", new Util.TimerPickerCallBack() {
                        @Override
                        public void onTimeSelect(String date) {
                            time_end=date;
                            tv_time_end.setText(date);
                        }
                    });
                }
                break;
            case R.id.tv_goods_name://商品名称
                // Only fetches product titles; the picker dialog opens later, in this request's
                // success callback.
                postShopIndentDataShopTitle.execute();
                break;
            case R.id.tv_follow:
                if (time_start.equals("")){
                    UtilToast.show("请选择开始时间");
                }else if (time_end.equals("")){
                    UtilToast.show("请选择结束时间");
                }else if (getTimeCompareSize(time_start,time_end)==1){
                    UtilToast.show("请选择有效的时间范围");
                }else{
                    getData();
                }
                break;
        }
    }
    private PostShopIndentDataStatistics shopIndentDataStatistics=new PostShopIndentDataStatistics(new AsyCallBack<PostShopIndentDataStatistics.Info>() {
        @Override
        public void onSuccess(String toast, int what, PostShopIndentDataStatistics.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            // Clearing both lists before addAll makes each response replace the shown rows rather
            // than append to them.
            list.clear();
            list2.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            list2.addAll(info.top_list);
            adapter2.notifyDataSetChanged();
            // Visibility of rl follows only the main list; the top list can still hold rows while
            // rl is hidden.
            if (list.size()==0){
                rl.setVisibility(View.GONE);
            }else{
                rl.setVisibility(View.VISIBLE);
            }
        }
    });
    private PostShopIndentDataShopTitle postShopIndentDataShopTitle=new PostShopIndentDataShopTitle(new AsyCallBack<PostShopIndentDataShopTitle.Info>() {
        @Override
        public void onSuccess(String toast, int what, PostShopIndentDataShopTitle.Info info) throws Exception {
            super.onSuccess(toast, what, info);
            new GoodsDialog(context,info.dataList){
                @Override
                protected void onSelect(String productname, String product_chil_id) {
                    tv_goods_name.setText(productname);
                    // Drops the final character of the id string from the dialog; for instance an
                    // input of 3,7, becomes 3,7.
                    ids=product_chil_id.substring(0,product_chil_id.length()-1);
                }
            }.show();
        }
    });
    /**
     * Parses both strings as yyyy-MM-dd. Returns 1 if the end is earlier, 2 if equal and 3 if
     * later. If either fails to parse, the trace is printed and n stays 0.
     */
    public static int getTimeCompareSize(String startTime, String endTime) {
        int n = 0;
        // A formatter is created per call, so no formatter state is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date_start=sdf.parse(startTime);
            Date date_end=sdf.parse(endTime);
            if(date_end.getTime()<date_start.getTime()) {
                n = 1;
            } else if(date_end.getTime()==date_start.getTime())  {
                n = 2;
            }  else if(date_end.getTime()>date_start.getTime())  {
                n = 3;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return n;
    }
}
