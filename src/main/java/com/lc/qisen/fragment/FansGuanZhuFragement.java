/*
 * Loads one user's follow or fan list with PostFriendGetList and shows it through
 * PersonalFollowAdapter. newInstance sets type and id both on fields and in the arguments.
 * onCreateView fills any null field from the arguments, copies both into the request and executes
 * it, so the list is fetched again each time the view is created. The callback replaces the whole
 * list, with no paging.
 */
package com.lc.qisen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lc.qisen.R;
import com.lc.qisen.adapter.PersonalFollowAdapter;
import com.lc.qisen.base.BaseFragment;
import com.lc.qisen.conn.PostFriendGetList;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注 粉丝
 */
public class FansGuanZhuFragement extends BaseFragment {
    @BindView(R.id.view_recycler)
    RecyclerView viewRecycler;
    /*1是关注 2 是粉丝*/
    public String type;
    public String id;
    private PersonalFollowAdapter adapter;
    private List<PostFriendGetList.DataList> list = new ArrayList<>();

    /**
     * Fields are set directly and also kept in the fragment arguments.
     */
    public static FansGuanZhuFragement newInstance(String type, String id) {
        FansGuanZhuFragement fansGuanZhuFragement = new FansGuanZhuFragement();
        fansGuanZhuFragement.type = type;
        fansGuanZhuFragement.id = id;
        // The arguments survive when the system recreates the fragment through its no-argument
        // constructor, where both fields start null.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("id", id);
        fansGuanZhuFragement.setArguments(args);
        return fansGuanZhuFragement;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout root's own layout parameters are not
        // applied.
        View rootView = inflater.inflate(R.layout.fragment_fans_guanzhu, null);
        ButterKnife.bind(this, rootView);
        adapter = new PersonalFollowAdapter(getContext(), list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewRecycler.setLayoutManager(mLayoutManager);
        viewRecycler.setAdapter(adapter);
        Bundle args = getArguments();
        if (args != null) {
            // Values set directly on the fields win, and the arguments fill in only those that are
            // null.
            if (type == null) type = args.getString("type");
            if (id == null) id = args.getString("id");
        }
        postFriendGetList.type = type;
        postFriendGetList.user_id = id;
        postFriendGetList.execute();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private PostFriendGetList postFriendGetList = new PostFriendGetList(new AsyCallBack<PostFriendGetList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostFriendGetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Inside this callback the int parameter type hides the fragment's String type field.
            list.clear();
            list.addAll(info.dataList);
            adapter.notifyDataSetChanged();
        }
    });
}
