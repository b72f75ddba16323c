/*
 * Lets the user pick goods from a two-column grid, filtered by category, search text and state
 * "1". The picks are handed back to InformationDeliveryActivity through its static
 * refreshListener. The caller passes already chosen goods ids as the "list_add" extra, and each
 * loaded page marks items whose goods_id is among them as selected. Categories are fetched once in
 * onCreate and offered in ClassifDialog; choosing one resets to page 1 and reloads. Pull-up is
 * disabled and page is only ever set to 1, so only the first page is requested.
 */
package com.lc.qisen.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.qisen.R;
import com.lc.qisen.adapter.ChooseGoodsAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.conn.PostShopGoodsGetList;
import com.lc.qisen.conn.PostShopGoodscategoryList;
import com.lc.qisen.dialog.ClassifDialog;
import com.torsarel.pulltorefresh.PullToRefreshLayout;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

// 选择商品
public class ChooseGoodsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.recycler_view)
    private RecyclerView recycler_view;
    @BoundView(value = R.id.tv_submit, isClick = true)
    private TextView tv_submit;
    @BoundView(R.id.pull_to_refresh)
    private PullToRefreshLayout pull_to_refresh;
    @BoundView(value = R.id.tv_classif, isClick = true)
    private TextView tv_classif;
    @BoundView(R.id.et_goods_name)
    private EditText et_goods_name;

    private ChooseGoodsAdapter goodsAdapter;
    /**
     * Categories filled by the category request and handed to the dialog; the list stays empty
     * until that response arrives.
     */
    private List<PostShopGoodscategoryList.DataList> stringArrayList = new ArrayList<>();
    private List<PostShopGoodsGetList.DataList> list = new ArrayList<>();
    /**
     * Selected items collected on submit and passed to the listener together with list_id.
     */
    private List<PostShopGoodsGetList.DataList> list_add = new ArrayList<>();
    /**
     * Replaced in onCreate by the caller's ids. It is used while loading to preselect items and is
     * rebuilt on submit.
     */
    private ArrayList<String> list_id = new ArrayList<>();
    private int page = 1;                                     // 页码
    private String category_id = "";                               // 分类
    private PostShopGoodsGetList.Info mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_goods);

        setTitleName("选择商品");

        postShopGoodscategoryList.execute();

        // The ids are read here in onCreate, before any response can arrive, so the first loaded
        // page can already mark the caller's picks.
        list_id = getIntent().getStringArrayListExtra("list_add");

        goodsAdapter = new ChooseGoodsAdapter(context, list);

        // Two items per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);

        recycler_view.setLayoutManager(manager);

        recycler_view.setAdapter(goodsAdapter);

        pull_to_refresh.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up loads nothing and only stops the indicator; it is also disabled just
                // below.
                pull_to_refresh.stopLoading();
            }
        });

        pull_to_refresh.setPullUpEnable(false);

        // 获取数据
        getList();

        // 搜索
        et_goods_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 获取数据
                    getList();
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when a focused view with a window token exists,
                    // so no null token is passed.
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    // 获取数据
    private void getList() {
        // 设置页码
        postShopGoodsGetList.page = page;
        // 设置分类
        postShopGoodsGetList.category_id = category_id;
        // 设置搜索关键词
        postShopGoodsGetList.search = et_goods_name.getText().toString().trim();
        // 商品状态
        postShopGoodsGetList.state = "1";

        // 请求网络
        postShopGoodsGetList.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_classif:
                // 展示弹框
                showDialog();
                break;
            case R.id.tv_submit:
                // Walks every loaded item and appends the selected ones to list_add and their ids
                // to list_id. The caller's earlier ids are marked selected when loaded, so list_id
                // is emptied first: kept, they would come twice, and a deselected one would stay.
                list_id.clear();
                for (int i = 0; i < list.size(); i++) {
                    PostShopGoodsGetList.DataList dataList = list.get(i);
                    if (dataList.isSelect) {
                        list_add.add(dataList);
                        list_id.add(dataList.goods_id);
                    }
                }

                // The listener is static and belongs to InformationDeliveryActivity; when it is
                // null the selection goes nowhere, but the screen still closes.
                if (InformationDeliveryActivity.refreshListener != null) {
                    // 更新内容
                    InformationDeliveryActivity.refreshListener.setGoods(list_add, list_id);
                }

                finish();
                break;
        }
    }

    // 展示弹框
    private void showDialog() {
        ClassifDialog dialog = new ClassifDialog(context, stringArrayList);

        dialog.setOnSelectedListener(new ClassifDialog.OnSelectedListener() {
            @Override
            public void getData(PostShopGoodscategoryList.DataList dataList) {
                tv_classif.setText(dataList.title);
                // The text colour changes once a category has been chosen.
                tv_classif.setTextColor(Color.parseColor("#333333"));
                // 保存分类
                category_id = dataList.id;

                // A new category starts from page 1, so the response clears the previous items
                // before adding the new ones.
                page = 1;
                // 获取数据
                getList();
            }
        });

        dialog.show();
    }

    /**
     * One request object is reused; getList sets its page, category, search and state before each
     * execute.
     */
    private PostShopGoodsGetList postShopGoodsGetList = new PostShopGoodsGetList(new AsyCallBack<PostShopGoodsGetList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopGoodsGetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // 获取分页信息
            mInfo = info;

            // 第一页时清除列表内容刷新
            if (page == 1) list.clear();

            // 循环遍历判断数据是否被选择状态
            for (int i = 0; i < info.list.size(); i++) {
                // Compares every loaded goods_id with every remembered id, so 20 items and 3 ids
                // make 60 comparisons. Items are marked before addAll, so the adapter shows them
                // as selected on first bind.
                for (int j = 0; j < list_id.size(); j++) {
                    if (list_id.get(j).equals(info.list.get(i).goods_id)) {
                        info.list.get(i).isSelect = true;
                    }
                }
            }

            list.addAll(info.list);
            goodsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);

            pull_to_refresh.stopLoading();
        }
    });

    private PostShopGoodscategoryList postShopGoodscategoryList = new PostShopGoodscategoryList(new AsyCallBack<PostShopGoodscategoryList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostShopGoodscategoryList.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            // Categories are appended without clearing; the request runs only once, from onCreate.
            stringArrayList.addAll(info.list);

        }
    });
}
