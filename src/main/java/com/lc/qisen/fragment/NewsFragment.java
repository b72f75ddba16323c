/*
 * Shows a paged news list in a RecyclerView, filtered by a sort tab (distance, time or price), a
 * category picked from a popup, and a search string passed in from other screens. Every filter
 * change resets page to 1 and calls getList, which copies the current filter fields into the
 * single shared PostIndexgetList request and runs it. The request callback stores the reply in
 * mInfo, replaces the list and the category choices on page 1 and appends on later pages, then
 * refreshes the adapter. Pull-up paging reads mInfo to decide whether to ask for current_page + 1.
 */
package com.lc.qisen.fragment;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.adapter.HomeClassifAdapter2;
import com.lc.qisen.adapter.NewsAdapter;
import com.lc.qisen.bean.ClassifBean;
import com.lc.qisen.bean.InformationData;
import com.lc.qisen.conn.PostIndexgetList;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 要闻
 */
public class NewsFragment extends AppV4Fragment implements View.OnClickListener {

    /**
     * Assigned in onActivityCreated and replaced each time it runs, so it is null until the
     * first fragment of this class has reached that point. Cleared when the owning view is destroyed.
     */
    public static RefreshListener refreshListener;

    /**
     * The listener this instance created. onDestroyView compares it with the static field, so
     * destroying an older fragment does not clear the hook a newer one has set.
     */
    private RefreshListener ownRefreshListener;

    @BoundView(R.id.view_line)
    private View view_line;

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;


    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;

    /**
     * Built over the same list instance that the callback fills, so calling notifyDataSetChanged
     * is enough to show new rows.
     */
    private NewsAdapter adapter;

    /**
     * Shown rows. The request callback clears it on a page-1 reply and appends every reply's mList
     * to it.
     */
    private List<InformationData> list = new ArrayList<>();

    @BoundView(isClick = true, value = R.id.tv_distance)
    private TextView tv_distance;

    @BoundView(isClick = true, value = R.id.tv_time)
    private TextView tv_time;

    @BoundView(isClick = true, value = R.id.tv_jiage)
    private TextView tv_jiage;

    /**
     * Page to request next. A value of 1 means a fresh query whose reply replaces the list. Every
     * filter change and pull-down sets it back to 1, and pull-up sets it to the server's
     * current_page + 1.
     */
    private int page = 1;

    private PopupWindow popupWindow;
    private ListView appAdaptList;
    private View contentView;

    /**
     * Last successful reply, or null before the first one. Pull-up treats null as having no more
     * data.
     */
    private PostIndexgetList.Info mInfo;

    @BoundView(isClick = true, value = R.id.ll_classif)
    private LinearLayout ll_classif;

    /**
     * Category choices for the popup: an 全部 entry with id "" first, then the server's categories.
     * Rebuilt only from page-1 replies.
     */
    private List<ClassifBean> list_classif = new ArrayList<>();

    private LinearLayout ll;

    private HomeClassifAdapter2 homeClassifAdapter2;

    /**
     * Sort fields sent with every request. Each sort tab sets one of distance, times and price and
     * blanks the other two, and distance "1" is the starting sort.
     */
    private String distance = "1";
    private String times = "";
    private String type_id = "";
    private String price = "";

    /**
     * Set only by setRefresh, and kept for all later requests, including sort and category
     * changes.
     */
    private String search = "";

    /**
     * Tracks whether the arrow shows the popup as open. Each ll_classif tap flips it, and it is
     * forced back to false when the popup is dismissed or an item is picked.
     */
    private boolean popupShown = false;

    /**
     * One request object is reused for every query, so its fields keep whatever getList last wrote
     * into them.
     */
    private PostIndexgetList postIndexgetList = new PostIndexgetList(new AsyCallBack<PostIndexgetList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostIndexgetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // Kept for the pull-up check, which reads total, per_page and current_page from it.
            mInfo = info;

            // Passes is_contribute on to ClassifSearchActivity, but only when that screen has
            // registered a listener.
            if (ClassifSearchActivity.refreshListener != null){
                ClassifSearchActivity.refreshListener.setRefresh(info.is_contribute);
            }



            // page is read when the reply arrives. A value of 1 means this reply replaces the list
            // and rebuilds the category choices instead of adding to them.
            if (page == 1) {
                list.clear();
                list_classif.clear();

                // 分类列表只在第一页重建，避免加载更多时重复添加
                ClassifBean bean_all = new ClassifBean();
                bean_all.id = "";
                bean_all.name = "全部";
                bean_all.setSelected(true);

                list_classif.add(bean_all);
                list_classif.addAll(info.list_classif);
            }

            list.addAll(info.mList);

            adapter.notifyDataSetChanged();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Ends the refresh or load-more animation started by a pull once the request finishes.
            pull_to_refresh.stopLoading();
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Selects the distance tab as the starting sort. This also sends the first page-1 request.
        onClick(tv_distance);


        adapter = new NewsAdapter(getActivity(), list);


        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);

        view_recycler.setLayoutManager(layoutManager1);
        view_recycler.setAdapter(adapter);


        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down re-runs the current filters from page 1, which replaces the list.
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {


                // More is requested while items remain past the loaded pages, e.g. total=25 and
                // per_page=10 requests more while page is 1 or 2.
                if (mInfo != null && mInfo.total > page * mInfo.per_page) {
                    // The next page comes from the server's current_page rather than the local
                    // counter. For example, current_page 2 requests page 3.
                    page = mInfo.current_page + 1;
                    getList();
                } else {
                    pull_to_refresh.stopLoading();
                    UtilToast.show("暂无更多数据");

                    pull_to_refresh.stopLoading();
                }
            }
        });

//供外部页面传入搜索内容并刷新列表
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh(String search) {

                // The new search replaces the old one, and page 1 makes the reply replace the
                // list.
                NewsFragment.this.search = search;

                page = 1;
                getList();
            }
        };

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static hook is cleared only when it still holds this instance's listener.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
        ownRefreshListener = null;
    }

    @Override
    public void onClick(View v) {
        // One handler serves the three sort tabs and the category bar. All four are bound for
        // clicks through BoundView.
        switch (v.getId()) {

            // Each sort tab blanks the other two sort fields and resets to page 1. It colours
            // itself c44 and the other tabs c99, then fetches again.
            case R.id.tv_distance:

                times = "";
                price = "";
                distance = "1";
                page = 1;

                tv_time.setTextColor(getResources().getColor(R.color.c99));
                tv_distance.setTextColor(getResources().getColor(R.color.c44));
                tv_jiage.setTextColor(getResources().getColor(R.color.c99));

                getList();
                break;

            case R.id.tv_time:

                times = "2";
                distance = "";
                price = "";
                page = 1;

                tv_time.setTextColor(getResources().getColor(R.color.c44));
                tv_distance.setTextColor(getResources().getColor(R.color.c99));
                tv_jiage.setTextColor(getResources().getColor(R.color.c99));

                getList();
                break;

            case R.id.tv_jiage:

                times = "";
                price = "1";
                distance = "";
                page = 1;

                tv_time.setTextColor(getResources().getColor(R.color.c99));
                tv_distance.setTextColor(getResources().getColor(R.color.c99));
                tv_jiage.setTextColor(getResources().getColor(R.color.c44));
                getList();

                break;


            // Child 0 of ll_classif is cast to TextView and child 1 to ImageView here and in the
            // popup handlers. The layout must keep that order or the casts fail.
            case R.id.ll_classif:

                // popupShown tracks the arrow state; the icon is chosen from the old value before it
                // is flipped.
                if (popupShown) {

                    ((ImageView) ll_classif.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei);
                } else {

                    ((ImageView) ll_classif.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei1);
                }

                popupShown = !popupShown;


                // A new popup is built and shown below view_line on every tap, including taps that
                // flip popupShown to false.
                showPopwindow(view_line, 0, 0);

                break;

        }

    }

    /**
     * Inflates pop_home, lists list_classif in it and shows it as a drop-down under view at offset
     * x, y. Each call creates a new PopupWindow and content view and overwrites the fields that
     * held the previous ones.
     */
    private void showPopwindow(View view, int x, int y) {
        //加载布局
        //popWindow布局
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_home, null);
//popWindow的宽高
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // appAdaptList holds the category rows, and ll is the blank area whose tap closes the
        // popup.
        appAdaptList = contentView.findViewById(R.id.appAdaptList);
        ll = contentView.findViewById(R.id.ll);


        //设置popwindow的焦点
        popupWindow.setFocusable(true);
        //设置popwindow如果点击外面区域，或者点击返回键的时候，则消失。这里又要特别注意了，如果我们不设置popwindow的背景，那么点击外面区域或者返回键，是不会让popwindow消失的，如果我们设置了就会消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置popwindow外部区域是否可点击事件，false为不可以，true为可以
        popupWindow.setOutsideTouchable(true);

        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);

        //为popwindow里面的listView设置item点击响应事件
        //条目添加监听器
        appAdaptList.setAdapter(new HomeClassifAdapter2(getActivity(), list_classif));
        // Picking an item shows its name on the bar and sets type_id to its id ("" for 全部). It
        // then resets to page 1, fetches again and closes the popup.
        appAdaptList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) ll_classif.getChildAt(0)).setText(list_classif.get(position).name);
                ((TextView) ll_classif.getChildAt(0)).setTextColor(getResources().getColor(R.color.c44));
                ((ImageView) ll_classif.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei);

                type_id = list_classif.get(position).id;
                popupShown = false;
                page = 1;
                getList();
                popupWindow.dismiss();
            }
        });
        //点击空白区域关闭弹窗
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();

            }
        });

        //Android 7.0 及以上需手动计算弹窗高度
        if (Build.VERSION.SDK_INT >= 24) {
            // The height is the screen height minus the anchor's bottom edge, so the popup fills
            // the area below the anchor. For example, heightPixels 1920 with the anchor ending at
            // 400 gives 1520.
            Rect visibleFrame = new Rect();
            view.getGlobalVisibleRect(visibleFrame);
            int height = view.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(view, x, y);
        } else {

            popupWindow.showAsDropDown(view, x, y);

        }

        //设置popwindow消失监听器
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Every dismissal path ends here: outside tap, back key, blank-area tap or item
            // choice. Each one resets the arrow state and icon.
            @Override
            public void onDismiss() {
                popupShown = false;

                ((ImageView) ll_classif.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei);
            }
        });
    }

    /**
     * type_id, search, the sort fields and page carry state. The location fields are cleared to
     * empty strings on every call.
     */
    private void getList() {
        postIndexgetList.type_id = type_id;
        postIndexgetList.distance = distance;
        postIndexgetList.times = times;
        postIndexgetList.price = price;
        postIndexgetList.longitude = "";
        postIndexgetList.latitude = "";
        postIndexgetList.prov = "";
        postIndexgetList.city = "";
        postIndexgetList.area = "";
        postIndexgetList.search = search;
        postIndexgetList.page = page;
        // The reply goes to the callback above, which reads page to choose between replacing and
        // appending.
        postIndexgetList.execute();
    }

    /**
     * A non-static inner class, so each listener made in onActivityCreated refers to the fragment
     * that made it. Callers pass the search text to setRefresh.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh(String search);
    }


}
