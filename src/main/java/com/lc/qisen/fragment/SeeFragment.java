/*
 * Shows a goods home screen with a banner carousel and two two-column product grids. Each request
 * to PostGoodsIndex is sent by getList, and its one shared callback refills the whole screen: the
 * cart badge, city, banner, section visibility and both lists. The first grid is replaced on every
 * response, while the second adds each later page onto the earlier ones. A pull-down, the first
 * load and an outside call through the static refreshListener start again at page 1, and a pull-up
 * asks for the next page. Only mInfo and page carry state from one request to the next.
 */
package com.lc.qisen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.SearchStoresActivity;
import com.lc.qisen.activity.ShoppingCartActivity;
import com.lc.qisen.activity.VideoActivity;
import com.lc.qisen.activity.WebActivity;
import com.lc.qisen.adapter.GoodsAdapter;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.conn.PostGoodsIndex;
import com.lc.qisen.utils.StringUtils;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.Banner;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class SeeFragment extends AppV4Fragment implements View.OnClickListener {
    @Override
    protected int layoutId() {
        return R.layout.fragment_see;
    }

    @BoundView(R.id.triple_image_banner)
    private Banner tripleImageBanner;
    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.view_recycler1)
    private RecyclerView view_recycler1;
    @BoundView(R.id.ll_remen)
    private LinearLayout ll_remen;
    @BoundView(R.id.ll_quanbu)
    private LinearLayout ll_quanbu;
    @BoundView(R.id.ll_list)
    private LinearLayout ll_list;
    @BoundView(R.id.ll_null)
    private LinearLayout ll_null;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(R.id.tv_cart_count)
    private TextView tv_cart_count;
    @BoundView(R.id.rl_car)
    private RelativeLayout rl_car;
    @BoundView(R.id.tv_address)
    private TextView tv_address;
    /**
     * Fields marked isClick = true have exactly the ids that onClick handles; the other bound
     * views are only updated from code.
     */
    @BoundView(isClick = true, value = R.id.ll_address)
    private LinearLayout ll_address;
    @BoundView(isClick = true, value = R.id.rl_gwc)
    private RelativeLayout rl_gwc;
    @BoundView(isClick = true, value = R.id.ll_search)
    LinearLayout ll_search;
    @BoundView(isClick = true, value = R.id.iv_search)
    private ImageView iv_search;

    /**
     * adapter and list show the response's goodsLists inside ll_remen; adapter1 and list1 show its
     * lists inside ll_quanbu and build up across pages.
     */
    private GoodsAdapter adapter;
    private GoodsAdapter adapter1;
    private List<GoodsBean> list = new ArrayList<>();
    private List<GoodsBean> list1 = new ArrayList<>();
    /**
     * Holds the latest response and stays null until the first success, so a pull-up before then
     * only shows the no-more-data toast.
     */
    private PostGoodsIndex.Info mInfo;
    /**
     * Holds the page number for the next request; it is reset to 1 by a pull-down and by
     * setRefresh2, and set to current_page + 1 on a pull-up.
     */
    private int page = 1;

    /************************************************
     *                   轮播图更新
     *************************************************/
    private void initBanner() {
        // Sets the carousel's style, a 3000 auto-play delay, stretched images and a background
        // drawable; images come later from each response.
        tripleImageBanner.setBannerStyle(2);
        tripleImageBanner.setDelayTime(3000);
        tripleImageBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        tripleImageBanner.setBackgroundResource(R.mipmap.zhan2);
        tripleImageBanner.isAutoPlay(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBanner();
        adapter = new GoodsAdapter(getActivity(), list);
        // Two columns, scrolling vertically; the second grid below uses the same layout.
        GridLayoutManager stringLayoutManagers = new GridLayoutManager(getContext(), 2);
        stringLayoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler.setLayoutManager(stringLayoutManagers);
        view_recycler.setAdapter(adapter);

        adapter1 = new GoodsAdapter(getActivity(), list1);
        GridLayoutManager stringLayoutManagers1 = new GridLayoutManager(getContext(), 2);
        stringLayoutManagers1.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler1.setLayoutManager(stringLayoutManagers1);
        // With nested scrolling off, the second grid leaves scrolling to its parent and does not
        // scroll inside itself.
        view_recycler1.setNestedScrollingEnabled(false);
        view_recycler1.setAdapter(adapter1);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Going back to page 1 makes onSuccess clear list1 before adding, so the grid
                // restarts and is not appended to.
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // mInfo must be non-null (the first response arrived). Another page exists while
                // total exceeds page * per_page, e.g. total 25 or 30 with per_page 10, so pages
                // 1 and 2 pass and page 3 stops.
                if (mInfo != null && mInfo.total > page * mInfo.per_page) {
                    // 否则加载更多
                    page = mInfo.current_page + 1;
                    getList();
                } else {
                    UtilToast.show("暂无更多数据");
                    // No request goes out on this branch, so onEnd never runs, and the loading
                    // indicator has to be stopped here.
                    pull_to_refresh.stopLoading();
                }

            }
        });
        // First load, at page 1.
        getList();
        // Publishes this fragment's listener through the static field for other screens and keeps
        // its own copy so onDestroyView can tell whether the field still points here.
        refreshListener = ownRefreshListener = new RefreshListener() {
            @Override
            public void setRefresh2() {
                page = 1;
                getList();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search://搜索
            case R.id.ll_search://搜索
                startActivity(new Intent(getContext(), ClassifSearchActivity.class).putExtra("type", "2"));
                break;
            case R.id.ll_address://收获地址
                startActivity(new Intent(getContext(), SearchStoresActivity.class));
                break;
            case R.id.rl_gwc:
                // An empty stored user id means no one is logged in, so the login screen opens
                // with type_flay "1" in place of the cart.
                if (BaseApplication.basePreferences.readUserId().equals("")) {
                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("type_flay", "1"));
                } else {
                    startActivity(new Intent(getContext(), ShoppingCartActivity.class));
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static field only if it still holds this instance's listener, so a newer
        // instance that registered later keeps its own.
        if (refreshListener == ownRefreshListener) {
            refreshListener = null;
        }
    }

    /**
     * A single request object, made with the fragment, serves every getList call, so this one
     * callback handles each page's response.
     */
    private PostGoodsIndex postGoodsIndex = new PostGoodsIndex(new AsyCallBack<PostGoodsIndex.Info>() {

        @Override
        public void onSuccess(String toast, int type, final PostGoodsIndex.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            mInfo = info;
            // A count of "0" hides the badge with INVISIBLE, which keeps its layout space; any
            // other string, e.g. "3", is shown as is.
            if (info.cart_count.equals("0")) {
                rl_car.setVisibility(View.INVISIBLE);
            } else {
                rl_car.setVisibility(View.VISIBLE);
                tv_cart_count.setText(info.cart_count);
            }
            // The city is read from stored preferences on each response, not taken from the
            // response.
            tv_address.setText(BaseApplication.basePreferences.readCity());
            // A section is hidden only when page 1 comes back empty for it; on later pages it
            // stays visible, e.g. an empty page 2 of lists keeps the page 1 items showing.
            if (page == 1 && info.goodsLists.size() == 0) {
                ll_remen.setVisibility(View.GONE);
            } else {
                ll_remen.setVisibility(View.VISIBLE);
            }
            if (page == 1 && info.lists.size() == 0) {
                ll_quanbu.setVisibility(View.GONE);
            } else {
                ll_quanbu.setVisibility(View.VISIBLE);
            }
            // The empty-state view replaces the whole list area only when page 1 has neither hot
            // goods nor any goods.
            if (page == 1 && info.goodsLists.size() == 0 && info.lists.size() == 0) {
                ll_list.setVisibility(View.GONE);
                ll_null.setVisibility(View.VISIBLE);
            } else {
                ll_list.setVisibility(View.VISIBLE);
                ll_null.setVisibility(View.GONE);
            }
            // The first grid always shows just the latest response's goodsLists, whatever the
            // page.
            list.clear();
            list.addAll(info.goodsLists);
            adapter.notifyDataSetChanged();
            // The second grid is cleared only when the server reports page 1; otherwise items are
            // added, e.g. 10 from page 1 plus 10 from page 2 make 20.
            if (info.current_page == 1)
                list1.clear();
            list1.addAll(info.lists);
            adapter1.notifyDataSetChanged();
            //                banner进入详情
            tripleImageBanner.setImages(info.bannerList, new Banner.OnLoadImageListener() {
                @Override
                public void OnLoadImage(SimpleDraweeView view, Object object) {
                    view.setImageURI(object + "");
                }
            });
            /**
             * 点击的事件
             * 前面如果有刷新头，数字-1是对应的
             */
            tripleImageBanner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                @Override
                public void OnBannerClick(View view, int position) {
                    // A banner with an empty link does nothing when tapped; any other link opens
                    // in WebActivity with type "1".
                    if (!info.bannerList.get(position - 1).link.equals("")) {
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("type", "1").putExtra("linkurl", info.bannerList.get(position - 1).link));
                    }
                }
            });
            tripleImageBanner.setOnPlayClickListener(new Banner.OnPlayClickListener() {
                @Override
                public void OnPlayClick(View view, int position) {
                    // The video screen opens only when the item at the tapped position has a
                    // non-empty video address.
                    if (!StringUtils.isEmpty(info.bannerList.get(position).getVideo())) {//视频地址
                        startActivity(new Intent(getContext(), VideoActivity.class)
                                .putExtra("url", info.bannerList.get(position).getVideo()));
                    }
                }
            });
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Stops the pull-to-refresh indicator once the request ends.
            pull_to_refresh.stopLoading();
        }
    });

    private void getList() {
        // The page number is copied into the request just before sending. onSuccess merges the
        // full list by the page number carried in the response.
        postGoodsIndex.page = page;
        postGoodsIndex.execute();
    }

    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;

    /**
     * A non-static inner class, so each listener is tied to the SeeFragment that made it; other
     * code reaches the current one through refreshListener.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh2();
    }
}
