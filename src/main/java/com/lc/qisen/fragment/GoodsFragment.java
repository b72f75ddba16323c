/*
 * Shows a two-column grid of goods with sort tabs, a category filter popup, a cart badge and
 * pull-to-refresh paging. Sort tab clicks, category picks, pull-down, pull-up and the static
 * refreshListener hook each set the filter fields and page, then call getList. getList copies
 * these into one shared PostGoodsGetList request. That request's callback updates the cart badge,
 * keeps the response in mInfo for paging, and replaces or extends the goods list. The category
 * list is fetched at start and read by the popup each time it opens.
 */
package com.lc.qisen.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.ClassifSearchActivity;
import com.lc.qisen.activity.LoginActivity;
import com.lc.qisen.activity.ShoppingCartActivity;
import com.lc.qisen.adapter.GoodsAdapter;
import com.lc.qisen.adapter.HomeClassifAdapter2;
import com.lc.qisen.bean.ClassifBean;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.conn.PostGoodsCategoryList;
import com.lc.qisen.conn.PostGoodsGetList;
import com.lc.qisen.utils.UtilToast;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends AppV4Fragment implements View.OnClickListener
{

    @BoundView(R.id.view_recycler)
    private RecyclerView view_recycler;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(value = R.id.rl_car, isClick = true)
    private RelativeLayout rl_car;
    @BoundView(R.id.tv_num)
    private TextView tv_num;
    @BoundView(value = R.id.tv_time, isClick = true)
    private TextView tv_time;
    @BoundView(value = R.id.tv_distance, isClick = true)
    private TextView tv_distance;
    @BoundView(value = R.id.tv_jiage, isClick = true)
    private TextView tv_jiage;
    @BoundView(value = R.id.ll_classif, isClick = true)
    private LinearLayout ll_classif;
    @BoundView(R.id.view_line)
    private View view_line;

    private GoodsAdapter adapter;
    private List<ClassifBean> list_classif = new ArrayList<>();
    private List<GoodsBean> list = new ArrayList<>();
    private int page = 1;
    /**
     * Sent to the request as sale, and the tabs set it to "1" or "". Its initial "1" is cleared by
     * the onClick(tv_time) call during setup.
     */
    private String distance = "1";
    private String times = "";
    /**
     * Category filter, empty until a category is picked in the popup and left unchanged by the
     * sort tabs.
     */
    private String type_id = "";
    private String price = "";
    /**
     * Search text, set only through refreshListener.setRefresh and kept for every later load until
     * that is called again.
     */
    private String search = "";

    private PopupWindow popupWindow;
    private HomeClassifAdapter2 homeClassifAdapter2;
    private ListView appAdaptList;
    @Override
    protected int layoutId()
    {
        return R.layout.fragment_goods;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The category request starts before the first goods load; the popup shows whatever
        // list_classif holds when it is opened.
        postGoodsCategoryList.execute();
        adapter = new GoodsAdapter(getActivity(), list);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(OrientationHelper.VERTICAL);
        view_recycler.setLayoutManager(manager);
        view_recycler.setAdapter(adapter);
        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onPullDownToRefresh()
            {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh()
            {
                // More pages exist while total exceeds page * per_page. For example, with total 25
                // or 30 and per_page 10 pull-up loads
                // while page is 1 or 2. Before the first response mInfo is null and nothing loads.
                if (mInfo != null && mInfo.total > page * mInfo.per_page)
                {
                    // Takes the server's current_page plus one rather than page plus one, so the
                    // counter follows the page the server last returned.
                    page = mInfo.current_page + 1;
                    getList();
                } else
                {
                    UtilToast.show("暂无更多数据");
                    pull_to_refresh.stopLoading();
                }
            }
        });
        // Acts as a click on the time tab, which clears distance and price, highlights that tab
        // and makes the first goods request with page 1.
        onClick(tv_time);
        // Static hook that lets other screens reload this grid. setRefresh replaces the search
        // text, setRefresh2 keeps every filter, and both restart at page 1.
        refreshListener = ownRefreshListener = new RefreshListener()
        {
            @Override
            public void setRefresh(String searchs)
            {
                search = searchs;
                page = 1;
                getList();
            }

            @Override
            public void setRefresh2()
            {
                page = 1;
                getList();
            }
        };
    }

    public abstract class RefreshListener
    {
        public abstract void setRefresh(String search);

        public abstract void setRefresh2();
    }

    public static RefreshListener refreshListener;
    private RefreshListener ownRefreshListener;

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the static hook only while it is still this fragment's, so a newer instance that
        // registered later keeps its hook.
        if (refreshListener == ownRefreshListener)
        {
            refreshListener = null;
        }
    }


    private PostGoodsGetList.Info mInfo;
    private PostGoodsGetList postGoodsGetList = new PostGoodsGetList(new AsyCallBack<PostGoodsGetList.Info>()
    {
        @Override
        public void onSuccess(String toast, int type, PostGoodsGetList.Info info) throws Exception
        {
            super.onSuccess(toast, type, info);
            // Passes is_contribute from each goods response to the search activity's hook whenever
            // one is registered.
            if (ClassifSearchActivity.refreshListener != null){
                ClassifSearchActivity.refreshListener.setRefresh(info.is_contribute);
            }
            // A zero count hides the badge with INVISIBLE, which keeps its layout space. Any other
            // count is shown as text, so 3 becomes "3".
            if (info.cart_count == 0)
            {
                tv_num.setVisibility(View.INVISIBLE);
            } else
            {
                tv_num.setVisibility(View.VISIBLE);
                tv_num.setText("" + info.cart_count);
            }
            mInfo = info;
            // Page 1 replaces the grid contents, while later pages append so that pull-up extends
            // the list.
            if (page == 1)
            {
                list.clear();
            }
            list.addAll(info.datList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception
        {
            super.onEnd(toast, type);
            pull_to_refresh.stopLoading();
        }
    });

    /**
     * Every load path ends here, so a filter change only reaches the server on the next call,
     * which sends the current values together with page.
     */
    private void getList()
    {
        postGoodsGetList.category_id = type_id;
        postGoodsGetList.price = price;
        postGoodsGetList.sale = distance;
        postGoodsGetList.search = search;
        postGoodsGetList.page = page;
        postGoodsGetList.execute();
    }

    private PostGoodsCategoryList postGoodsCategoryList = new PostGoodsCategoryList(new AsyCallBack<PostGoodsCategoryList.Info>()
    {
        @Override
        public void onSuccess(String toast, int type, PostGoodsCategoryList.Info info) throws Exception
        {
            super.onSuccess(toast, type, info);
            // Cleared before the refill so that a repeated fetch does not duplicate categories.
            list_classif.clear();
            list_classif.addAll(info.list_classif);
        }
    });

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_classif:
                // popupShown tracks whether the popup is open. The dismiss listener sets it back to
                // false and restores the closed icon.
                if (popupShown)
                {
                    ((ImageView) ll_classif.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei);
                } else
                {
                    ((ImageView) ll_classif.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei1);
                }
                popupShown = !popupShown;
                showPopwindow(view_line, 0, 0);
                break;
            case R.id.rl_car:
                // An empty stored user id is treated as not logged in and opens the login screen
                // with an extra instead of the cart.
                if (BaseApplication.basePreferences.readUserId().equals(""))
                {
                    startActivity(new Intent(getContext(), LoginActivity.class).putExtra("type_flay", "1"));
                } else
                {
                    startActivity(new Intent(getContext(), ShoppingCartActivity.class));
                }
                break;
            // Each sort tab clears the other two sort keys, highlights itself with c44, greys the
            // others with c99 and reloads from page 1. type_id and search stay as they are.
            case R.id.tv_time:
                times = "";
                distance = "";
                price = "";
                page = 1;
                tv_time.setTextColor(getResources().getColor(R.color.c44));
                tv_distance.setTextColor(getResources().getColor(R.color.c99));
                tv_jiage.setTextColor(getResources().getColor(R.color.c99));
                getList();
                break;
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
            default:
                break;
        }
    }

    //点击分类控件状态
    private boolean popupShown = false;

    //弹出的分类view
    private View contentView;
    private LinearLayout ll;

    private void showPopwindow(View anchor, int xoff, int yoff)
    {
        // 加载popupWindow的布局文件
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_home, null);
        // A value of -1 for both sizes is MATCH_PARENT, so the popup spans the full width and
        // height unless it is resized below.
        popupWindow = new PopupWindow(contentView, -1, -1);
        appAdaptList = contentView.findViewById(R.id.appAdaptList);
        ll = contentView.findViewById(R.id.ll);
        popupWindow.setFocusable(true);
        // A non-null background together with setOutsideTouchable lets a touch outside the popup
        // dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);//这样操作可以确保popupWindow真正填充整个屏幕包括状态栏
        popupWindow.setTouchable(true);
        // A new adapter over list_classif is made on each opening, so categories loaded since the
        // last opening appear.
        appAdaptList.setAdapter(new HomeClassifAdapter2(getActivity(), list_classif));
        appAdaptList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ((TextView) ll_classif.getChildAt(0)).setText(list_classif.get(position).name);
                ((TextView) ll_classif.getChildAt(0)).setTextColor(getResources().getColor(R.color.c44));
                ((ImageView) ll_classif.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei);
                // Picking a category stores its id as the filter, resets popupShown and page,
                // reloads and closes the popup. The label text, colour and icon above are taken
                // from the same entry.
                type_id = list_classif.get(position).id;
                popupShown = false;
                page = 1;
                getList();
                popupWindow.dismiss();
            }
        });
        // Tapping the popup's ll container closes the popup, which also runs the dismiss listener.
        ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        //获取相对于该控件靠下y的坐标
        if (Build.VERSION.SDK_INT >= 24)
        {
            // From API 24 the height is the screen height minus the anchor's bottom edge, so the
            // popup fills only the space below the line. For example, heightPixels 1920 and a
            // bottom of 400 give a height of 1520.
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popupWindow.setHeight(height);
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        } else
        {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
        // Runs on every way of closing, whether by an item pick, a tap on ll or an outside touch,
        // and returns the flag and icon to their closed state.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                popupShown = false;
                ((ImageView) ll_classif.getChildAt(1)).setImageResource(R.mipmap.sy_fenlei);
            }
        });
    }
}
