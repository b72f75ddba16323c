/*
 * Lists the announcements of the user whose id arrives in the "id" extra, filtered by five tabs
 * and an optional search term, with pull-to-refresh paging. A tab click sets the status/state
 * pair, resets page to 1 and calls getList. getList sends PostMineAnnounceJie when status is "5"
 * and PostMineAnnounce for every other filter. Both callbacks fill one shared list: page 1
 * replaces its rows and later pages append. Pull-up paging reads the totals from the last response
 * of whichever request matches the current status. The static refreshListener lets other code
 * reload page 1 while this screen exists.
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
import com.lc.qisen.adapter.MyReleaseAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.ReleaseBean;
import com.lc.qisen.conn.PostMineAnnounce;
import com.lc.qisen.conn.PostMineAnnounceJie;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 托人办事
 */
public class MyReleaseActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(value = R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    private MyReleaseAdapter adapter;
    @BoundView(value = R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(value = R.id.rl_all, isClick = true)
    private RelativeLayout rl_all;
    @BoundView(value = R.id.rl_fbz, isClick = true)
    private RelativeLayout rl_fbz;
    @BoundView(value = R.id.rl_yxj, isClick = true)
    private RelativeLayout rl_yxj;
    @BoundView(value = R.id.rl_yjd, isClick = true)
    private RelativeLayout rl_yjd;
    @BoundView(value = R.id.rl_jwd, isClick = true)
    private RelativeLayout rl_jwd;

    @BoundView(value = R.id.ll_service_search)
    private LinearLayout ll_service_search;
    @BoundView(value = R.id.ll)
    private RelativeLayout ll;
    @BoundView(value = R.id.et_search)
    private EditText et_search;

    /**
     * The same instance is handed to the adapter, so the callbacks change the adapter's rows in
     * place before calling setList.
     */
    private List<ReleaseBean> list =new ArrayList<>();

    /**
     * Filter values sent to PostMineAnnounce; an empty string means no filter, and status "5"
     * switches getList to the other request.
     */
    private String status="";
    private String state="";
    /**
     * One-based page number for the next request; every new query sets it back to 1.
     */
    private int page=1;

    /**
     * Last PostMineAnnounce response, kept for its total, per_page and current_page during pull-up
     * paging.
     */
    private PostMineAnnounce.Info mInfo;
    private PostMineAnnounce postMineAnnounce=new PostMineAnnounce(new AsyCallBack<PostMineAnnounce.Info>(){
        @Override
        public void onSuccess(String toast, int type, PostMineAnnounce.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo=info;
            // Page 1 means a new query (tab, search, pull-down or external refresh), so earlier
            // rows are dropped; higher pages append.
            if (page==1){
                list.clear();
            }
            list.addAll(info.dataList);
            // This request's rows go to the adapter with setGone(false); the status "5" request
            // passes true instead.
            adapter.setGone(false);
            adapter.setList(list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });

    /**
     * Last PostMineAnnounceJie response, used for paging only while status is "5".
     */
    private PostMineAnnounceJie.Info mInfo1;
    private PostMineAnnounceJie postMineAnnounceJie=new PostMineAnnounceJie(new AsyCallBack<PostMineAnnounceJie.Info>(){
        @Override
        public void onSuccess(String toast, int type, PostMineAnnounceJie.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo1=info;
            if (page==1){
                list.clear();
            }
            list.addAll(info.dataList);
            adapter.setGone(true);
            adapter.setList(list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_release);

        setTitleName("托人办事");
        setRightImage(R.mipmap.sy_sousuo);

        // The adapter shares the list and receives the same user id that getList sends.
        adapter=new MyReleaseAdapter(context,list,getIntent().getStringExtra("id"));
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(linearLayoutManager);
        view_recycler.setAdapter(adapter);

        // Selecting the All tab clears the filters, highlights that tab and issues the first
        // request.
        onClick(rl_all);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page=1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // page count is rounded up so a partly filled last page is still loaded
                if (status.equals("5")){
                    // Example: total 25 and per_page 10 give (25+9)/10 = 3 pages, so on page 2 the
                    // next page is current_page+1 = 3. On page 3 it shows the toast instead.
                    if (mInfo1!=null&&(mInfo1.total+mInfo1.per_page-1)/mInfo1.per_page>page){
                        page=mInfo1.current_page+1;
                        getList();
                    }else {
                        // No request is sent in this branch, so no onEnd will stop the loading
                        // indicator; it is stopped here.
                        UtilToast.show("暂无更多数据");
                        pull_to_refresh.stopLoading();
                    }
                }else {
                    if (mInfo!=null&&(mInfo.total+mInfo.per_page-1)/mInfo.per_page>page){
                        page=mInfo.current_page+1;
                        getList();
                    }else {
                        UtilToast.show("暂无更多数据");
                        pull_to_refresh.stopLoading();
                    }
                }
            }
        });

        getList();

        // Any code holding the static listener can reload page 1 with the current tab and search
        // term.
        refreshListener=new RefreshListener() {
            @Override
            public void setRefresh() {
                page=1;
                getList();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field stops it from keeping the destroyed activity reachable.
        refreshListener=null;
    }

    @Override
    public void onClick(View view) {
        // All five tabs are unhighlighted before the clicked one is highlighted. The mapping of
        // tab to status/state is: all ""/"", rl_fbz "2"/"1", rl_yxj "4"/"1", rl_yjd "5"/"", rl_jwd
        // ""/"2".
        setTab(rl_all,false);
        setTab(rl_fbz,false);
        setTab(rl_yxj,false);
        setTab(rl_yjd,false);
        setTab(rl_jwd,false);
        switch (view.getId()){
            case R.id.rl_all:
                status="";
                state="";
                page=1;
                setTab(rl_all,true);
                break;
            case R.id.rl_fbz:
                status="2";
                state="1";
                page=1;
                setTab(rl_fbz,true);
                break;
            case R.id.rl_yxj:
                status="4";
                state="1";
                page=1;
                setTab(rl_yxj,true);
                break;
            case R.id.rl_yjd:
                status="5";
                state="";
                page=1;
                setTab(rl_yjd,true);
                break;
            case R.id.rl_jwd:
                status="";
                state="2";
                page=1;
                setTab(rl_jwd,true);
                break;
        }
        getList();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The right image opens the search bar in place of the ll bar; the search click then
        // reloads from page 1.
        ll_service_search.setVisibility(View.VISIBLE);
        ll.setVisibility(View.GONE);
    }

    @Override
    public void onSearchClick(View v) {
        super.onSearchClick(v);
        page=1;
        getList();
    }

    private void getList(){
        if (status.equals("5")){
            // This request receives only the user id, search term and page; status, state and type
            // are not sent.
            postMineAnnounceJie.user_id=getIntent().getStringExtra("id");
            postMineAnnounceJie.search=et_search.getText().toString().trim();
            postMineAnnounceJie.page=page;
            postMineAnnounceJie.execute();
        }else {
            postMineAnnounce.user_id=getIntent().getStringExtra("id");
            postMineAnnounce.search=et_search.getText().toString().trim();
            postMineAnnounce.status=status;
            postMineAnnounce.state=state;
            // The general request always sends type "2" along with the filters.
            postMineAnnounce.type="2";
            postMineAnnounce.page=page;
            postMineAnnounce.execute();
        }
    }

    public static RefreshListener refreshListener;
    /**
     * Non-static inner class, so each listener instance is bound to one activity instance.
     */
    public abstract class RefreshListener{
        public abstract void setRefresh();
    }

    /**
     * Expects child 0 to be a TextView and child 1 an indicator view. INVISIBLE keeps the
     * indicator's space, so tab widths do not shift.
     */
    public void setTab(RelativeLayout relativeLayout,boolean flag){
        if (flag){
            ((TextView)relativeLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.c44));
            relativeLayout.getChildAt(1).setVisibility(View.VISIBLE);
        }else {
            ((TextView)relativeLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.c66));
            relativeLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }
}
