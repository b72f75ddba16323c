/*
 * Shows one of three record lists in a single RecyclerView, chosen by the "type" intent extra.
 * Type "1" loads PostMineRecord for the "id" extra, "2" loads PostWalletPurchaseHistory for the
 * "user_id" extra, and "3" loads PostWithdrawList for the stored user or shop id. onCreate sets
 * the title and adapter mode, then calls getList, which fills in the request for the current type
 * and runs it. Each success callback adds into the shared list the adapter reads, and the paged
 * types clear it first when page is 1. Pull-down resets page to 1, and pull-up advances it from
 * the last type "2" response.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.PrizeRecordAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.RecordBean;
import com.lc.qisen.conn.PostMineRecord;
import com.lc.qisen.conn.PostWalletPurchaseHistory;
import com.lc.qisen.conn.PostWithdrawList;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class PrizeRecordActivity extends BaseActivity {

    /**
     * The adapter is built on this instance, so callbacks change it in place and then call
     * notifyDataSetChanged instead of replacing it.
     */
    private List<RecordBean> list = new ArrayList<>();
    private PrizeRecordAdapter adapter;
    /**
     * Read once from the "type" extra in onCreate. The adapter setup and getList branch on "1",
     * "2" or "3", and any other value sends no request.
     */
    private String type_flag = "";
    /**
     * Last PostMineRecord response, stored by its success callback.
     */
    private PostMineRecord.Info mInfo2;
    /**
     * 1-based page sent with type "1" and "2" requests. Pull-down sets it to 1, and pull-up moves
     * it to the server's current_page + 1.
     */
    public int page=1;
    private String user_id;

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;

    /**
     * Last PostWalletPurchaseHistory response. Its total, per_page and current_page decide whether
     * pull-up loads another page.
     */
    private PostWalletPurchaseHistory.Info mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_record);

        // The launching Intent must carry a "type" extra, since equals is called on it below.
        type_flag = getIntent().getStringExtra("type");
        user_id = getIntent().getStringExtra("user_id");

        if(type_flag.equals("1")) setTitleName("获奖记录");
        else if(type_flag.equals("2")){
            setTitleName("消费记录");
            String uid = getIntent().getStringExtra("uid");
            if(uid.equals("user")){

            }
        }
        else if(type_flag.equals("3")) {
            setTitleName("提现记录");
            // Withdraw records are fetched in one request with no page, so both pull gestures are
            // turned off.
            pull_to_refresh.setPullDownEnable(false);
            pull_to_refresh.setPullUpEnable(false);
        }
        adapter = new PrizeRecordAdapter(context , list);

        // The adapter is told whether it is showing withdraw records, and only type "3" sets this
        // to true.
        if(type_flag.equals("3")){
            adapter.setWithDraw(true);
        }else{
            adapter.setWithDraw(false);
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL); //设置为垂直布局
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Starting again from page 1 makes the success callback clear the list before
                // adding.
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // More is requested while total exceeds page * per_page, e.g. total 25 or 30 and
                // per_page 10 load after pages 1 and 2 and stop on page 3. mInfo is only set by the type "2"
                // response, so types "1" and "3" always show the no-more toast here.
                if(mInfo != null && mInfo.total > page * mInfo.per_page){
                    // The next page follows the server's current_page rather than a local count,
                    // e.g. current_page 2 gives page 3.
                    page = mInfo.current_page+1;
                    getList();
                }else{
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });

        getList();


    }

    /**
     * Fills in and runs the request matching type_flag. Its result arrives in the matching
     * callback below, which updates list.
     */
    private void getList(){
        if(type_flag.equals("1")){
            // Type "1" turns both pulls off on every call, so it only loads the page that is
            // current when onCreate runs, which is 1.
            pull_to_refresh.setPullDownEnable(false);
            pull_to_refresh.setPullUpEnable(false);
            // Type "1" sends the "id" extra, not user_id.
            postMineRecord.user_id = getIntent().getStringExtra("id");
            postMineRecord.page = page;
            postMineRecord.execute();
        }else if(type_flag.equals("2")){
            postWalletPurchaseHistory.user_id = user_id;
            postWalletPurchaseHistory.page = page;
            postWalletPurchaseHistory.execute();
        }else if(type_flag.equals("3")){
            // A "uid" extra of "user" selects the stored user id, and any other value selects the
            // stored shop id. The extra must be present.
            if (getIntent().getStringExtra("uid").equals("user")) {
                postWithdrawList.user_id = BaseApplication.basePreferences.readUserId();
                postWithdrawList.execute();
            } else {
                postWithdrawList.user_id = BaseApplication.basePreferences.readShopId();
                postWithdrawList.execute();
            }
        }
    }

    private PostWalletPurchaseHistory postWalletPurchaseHistory = new PostWalletPurchaseHistory(
            new AsyCallBack<PostWalletPurchaseHistory.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostWalletPurchaseHistory.Info info) throws Exception {
                    super.onSuccess(toast , type ,info);
                    mInfo = info;
                    // Only the first page replaces the list, and later pages are appended.
                    if(page == 1)
                        list.clear();
                    list.addAll(info.lists);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    // Stops the pull indicator once the request ends.
                    pull_to_refresh.stopLoading();
                }
            }
    );

    private PostMineRecord postMineRecord = new PostMineRecord(new AsyCallBack<PostMineRecord.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostMineRecord.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo2 = info;
            if(page == 1)
                list.clear();
            list.addAll(info.lists);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });


    private PostWithdrawList postWithdrawList = new PostWithdrawList(new AsyCallBack<PostWithdrawList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostWithdrawList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Withdraw rows go into the same shared list and are shown in the adapter's withdraw
            // mode.
            list.addAll(info.lists);
            adapter.notifyDataSetChanged();
        }
    });
}
