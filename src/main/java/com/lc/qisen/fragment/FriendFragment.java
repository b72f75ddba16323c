/*
 * Shows a vertical, pageable list of friend entries for the current user. The initial load,
 * pull-down and the static refreshListener hook all set page to 1 and call getList. getList copies
 * the stored user id and page into the one shared PostFriendIndex request and runs it. Its
 * callback replaces the backing list on page 1, appends on later pages, and then notifies the
 * adapter.
 */
package com.lc.qisen.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.adapter.FriendAdapter;
import com.lc.qisen.base.BaseFragment;
import com.lc.qisen.conn.PostFriendIndex;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends BaseFragment
{
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(R.id.tv_num)
    private TextView tv_num;

    private FriendAdapter adapter;
    private List<PostFriendIndex.DataList> list = new ArrayList<>();
    private int page = 1;
    private PostFriendIndex.Info mInfo;
    @Override
    protected int layoutId()
    {
        return R.layout.fragment_friend;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built over the list field, which onSuccess later fills before it calls
        // notifyDataSetChanged.
        adapter = new FriendAdapter(getContext(), list);
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);
        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onPullDownToRefresh()
            {
                page=1;
                getList();
            }

            @Override
            public void onPullUpToRefresh()
            {
                // Pull-up asks for the next page number, and its rows are appended because
                // onSuccess only clears the list when page is 1.
                page++;
                // onEnd stops the loading indicator when the request finishes.
                getList();
            }
        });
        getList();
        // Published through a static field so other screens can make this fragment reload from
        // page 1. ownRefreshListener remembers which listener this instance registered.
        refreshListener = ownRefreshListener = new RefreshListener()
        {
            @Override
            public void setRefresh()
            {
                page = 1;
                getList();
            }
        };
    }
    public abstract class RefreshListener
    {
        public abstract void setRefresh();
    }
    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the static hook only while it still points at this fragment's listener, so a
        // newer instance that registered later keeps its hook.
        if (refreshListener == ownRefreshListener)
        {
            refreshListener = null;
        }
        ownRefreshListener = null;
    }

    /**
     * One request object is reused for every load, and getList overwrites its fields before each
     * execute.
     */
    private PostFriendIndex postFriendIndex = new PostFriendIndex(new AsyCallBack<PostFriendIndex.Info>()
    {
        @Override
        public void onSuccess(String toast, int type, PostFriendIndex.Info info) throws Exception
        {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // Page 1 replaces the list so a refresh drops stale rows, while later pages append.
            if (page == 1)
            {
                list.clear();
            }
            list.addAll(info.dataList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception
        {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });

    private void getList()
    {
        // The user id is read on every call, so a change of login takes effect on the next load.
        postFriendIndex.user_id = BaseApplication.basePreferences.readUserId();
        postFriendIndex.page = page;
        postFriendIndex.execute();
    }
}
