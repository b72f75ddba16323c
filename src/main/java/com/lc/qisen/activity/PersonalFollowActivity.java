/*
 * Loads and shows a vertical list of users linked to the user whose id arrives in the intent extra
 * "id". The extra "type" picks the title suffix, and it is also sent with that id in one
 * PostFriendGetList request. The request object is built as a field, before onCreate runs.
 * onCreate must attach the adapter over the list before calling execute(), because the success
 * callback appends to that list and tells the adapter to redraw.
 */
package com.lc.qisen.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.lc.qisen.R;
import com.lc.qisen.adapter.PersonalFollowAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostFriendGetList;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 */
public class PersonalFollowActivity extends BaseActivity {


    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    private PersonalFollowAdapter adapter;

    private List<PostFriendGetList.DataList> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_follow);
        // The extras "type" and "name" must be present: equals is called directly on "type", so a
        // missing "type" throws here. "1" gives the 的关注 title, and any other value gives 的粉丝.
        if (getIntent().getStringExtra("type").equals("1")) {
            setTitleName(getIntent().getStringExtra("name") + "的关注");
        } else {
            setTitleName(getIntent().getStringExtra("name") + "的粉丝");
        }
        Log.d("listSiz", list.size() + "?");
        // The adapter is created over the still-empty field list, so the first log above always
        // prints 0.
        adapter = new PersonalFollowAdapter(context, list);
        LinearLayoutManager listManager1 = new LinearLayoutManager(context);
        listManager1.setOrientation(RecyclerView.VERTICAL);
        view_recycler.setLayoutManager(listManager1);
        view_recycler.setAdapter(adapter);
        postFriendGetList.type = getIntent().getStringExtra("type");
        postFriendGetList.user_id = getIntent().getStringExtra("id");
        postFriendGetList.execute();

    }

    /**
     * Field initializers run before onCreate, so this request object exists by the time onCreate
     * sets type and user_id on it and calls execute().
     */
    private PostFriendGetList postFriendGetList = new PostFriendGetList(new AsyCallBack<PostFriendGetList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostFriendGetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The list is appended to, not cleared first, so each successful response adds rows
            // after the existing ones. This file calls execute() only once.
            list.addAll(info.dataList);
            Log.d("listSiz", list.size() + "?");
            adapter.notifyDataSetChanged();
        }
    });

}
