/*
 * Shows a paged donation list fetched with PostContributeGetList and reloads it on pull gestures
 * or from an outside search hook. Each load sets the shared request's search and page fields and
 * then executes it. The callback replaces the list on page 1 and appends on later pages, and the
 * adapter shares that same list. A static RefreshListener lets other code start a reload with a
 * search term while this fragment's view exists.
 */
package com.lc.qisen.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.DonationAdapter;
import com.lc.qisen.base.BaseFragment;
import com.lc.qisen.bean.DonationBean;
import com.lc.qisen.conn.PostContributeGetList;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class DonationFragment extends BaseFragment {
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;

    private DonationAdapter adapter;

    private String search = "";
    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;

    @Override
    protected int layoutId() {
        return R.layout.fragment_donation;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new DonationAdapter(getActivity(),list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(mLayoutManager);
        view_recycler.setAdapter(adapter);
        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // The page count is total divided by per_page, rounded up: total 45 and per_page
                // 20 give (45 + 19) / 20 = 3, so pages 1 and 2 can still load more. The next page
                // comes from the server's current_page.
                if (mInfo != null && ((mInfo.total + mInfo.per_page - 1) / mInfo.per_page) > page) {
                    page = mInfo.current_page + 1;
                    getList();
                } else {
                    UtilToast.show("暂无更多数据");
                    // No request runs on this branch, so the loading indicator is stopped here
                    // directly.
                    pull_to_refresh.stopLoading();
                }
            }
        });
        getList();
        // The instance copy lets onDestroyView tell whether the static field still holds this
        // fragment's listener.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh(String s) {
                // An empty string reloads page 1 with the search term already stored, and any
                // other string becomes the new term first.
                if(s.equals("")){
                    page=1;
                    getList();
                }else {
                    search = s;
                    page = 1;
                    getList();
                }



            }
        };
    }

    @Override
    public void onDestroyView() {
        // The static hook is cleared only if no newer fragment has replaced it.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        super.onDestroyView();
    }

    private PostContributeGetList.Info mInfo;
    private List<DonationBean> list = new ArrayList<>();
    /**
     * The page to request next; onSuccess checks it to choose between replacing and appending.
     */
    private int page = 1;

    private void getList() {
        // One request object is reused, so its fields are overwritten before each execute.
        postContributeGetList.search = this.search;
        postContributeGetList.page = page;

        postContributeGetList.execute();
    }

    private PostContributeGetList postContributeGetList = new PostContributeGetList(new AsyCallBack<PostContributeGetList.Info>(){

        @Override
        public void onSuccess(String toast, int type, PostContributeGetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // Page 1 replaces the list, so a refresh or a new search drops the old rows.
            if(page==1){
                list.clear();
            }
            list.addAll(info.dataList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Stops the pull indicator for both pull directions once a request ends.
            pull_to_refresh.stopLoading();
        }
    });

    /**
     * RefreshListener is an inner class, so each instance needs an enclosing DonationFragment.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh(String s);
    }
}
