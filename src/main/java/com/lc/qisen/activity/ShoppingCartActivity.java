/*
 * Shows the shopping cart and lets the user select, settle or delete items. Each onResume reloads
 * the cart through postIndentCartGetList, whose callback fills adapter with the valid items and
 * listI/adapterI with the separately returned goodsBeanList items, and shows or hides the clear
 * controls and bottom bar. Settling gathers the selected items into a JSON array plus comma-joined
 * cart ids and opens ConfirmationOrderActivity only when all picks share one shop. Deleting
 * everything or the invalid items calls the server, then the static refresh listeners of this and
 * other screens so they reload.
 */
package com.lc.qisen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.qisen.R;
import com.lc.qisen.adapter.CartInvalidAdapter;
import com.lc.qisen.adapter.ShoppingCartAdapter;
import com.lc.qisen.base.BaseActivity;
import com.lc.qisen.bean.GoodsBean;
import com.lc.qisen.conn.PostIndentCartDel;
import com.lc.qisen.conn.PostIndentCartGetList;
import com.lc.qisen.conn.PostIndentDelAll;
import com.lc.qisen.dialog.SignOutDialog;
import com.lc.qisen.fragment.GoodsFragment;
import com.lc.qisen.fragment.SeeFragment;
import com.lc.qisen.utils.UtilToast;
import com.lc.qisen.view.CheckViewCar;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.recycler_view)
    private RecyclerView recyclerView;
    private ShoppingCartAdapter adapter;
    @BoundView(R.id.car_total)
    private TextView total;
    @BoundView(isClick = true, value = R.id.car_check_all_layout)
    private LinearLayout car_check_all_layout;
    @BoundView(R.id.car_check_all)
    private CheckViewCar check;
    @BoundView(isClick = true, value = R.id.car_settle_delete)
    private TextView car_settle_delete;
    @BoundView(R.id.title_right_name)
    private TextView title_right_name;
    @BoundView(R.id.car_bottom_layout)
    private LinearLayout car_bottom_layout;
    @BoundView(R.id.recycler_invalid)
    private RecyclerView recycler_invalid;

    @BoundView(isClick = true, value = R.id.tv_clear)
    TextView tv_clear;
    /**
     * Built on the same listI instance that the load callback clears and refills in place, so
     * notifyDataSetChanged alone is enough to redraw it.
     */
    private CartInvalidAdapter adapterI;
    List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    List<GoodsBean> listI = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setTitleName("购物车");
        setRightName("清空");
        this.recyclerView.setAdapter(adapter = new ShoppingCartAdapter(context));
        this.recyclerView.setLayoutManager(adapter.verticalLayoutManager(context));
        this.recycler_invalid.setAdapter(adapterI = new CartInvalidAdapter(context, listI));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recycler_invalid.setLayoutManager(manager);
        recycler_invalid.setAdapter(adapterI);

        // The adapter reports totals and selection state through this callback, which keeps the
        // bottom bar's price and select-all box in step with the rows.
        adapter.setShopCarCallBack(new AppCarAdapter.ShopCarCallBack() {

            @Override
            protected void onTotalChange(float totalPrice) {
                // For example a total of 12.5 is shown as the yen/yuan sign followed by whatever
                // formatPrice returns for 12.5.
                total.setText("￥" + UtilFormat.getInstance().formatPrice(totalPrice));
            }

            @Override
            protected void onSelectAllChange(boolean isSelectAll) {
                check.setCheck(isSelectAll, false);
            }

            @Override
            protected void onAccountingEnd() {

            }

            @Override
            protected void onDeleteTypeChange(boolean isDelete) {

            }
        });

        // Assigned to the static field so other screens can reload this cart after they change it.
        refreshListener = new RefreshListener() {
            @Override
            public void setRefresh() {
                postIndentCartGetList.execute();
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so later static calls skip this destroyed activity instead of running its
        // request.
        refreshListener = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up cart changes made on other screens while this one was
        // paused.
        postIndentCartGetList.execute();
    }

    /**
     * Created as a field so onResume and refreshListener reuse the same request object.
     */
    private PostIndentCartGetList postIndentCartGetList = new PostIndentCartGetList(new AsyCallBack<PostIndentCartGetList.Info>() {
        @Override
        public void onSuccess(String toast, int type, PostIndentCartGetList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            adapter.setList(info.list);
            adapter.notifyDataSetChanged();
            // An empty cart hides the right-hand clear action (by blanking its text) and the whole
            // settle bar; any items bring both back.
            if (info.list.size() == 0) {
                setRightName("");
                car_bottom_layout.setVisibility(View.GONE);
            } else {
                setRightName("清空");
                car_bottom_layout.setVisibility(View.VISIBLE);
            }

            listI.clear();
            listI.addAll(info.goodsBeanList);
            adapterI.notifyDataSetChanged();
            // The clear-invalid button is only visible while there is at least one invalid item,
            // so its click handler normally has ids to send.
            if (listI.size() > 0) {
                tv_clear.setVisibility(View.VISIBLE);
            } else {
                tv_clear.setVisibility(View.GONE);
            }
        }
    });

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Nothing to clear, so no confirmation dialog is shown.
        if (adapter.getItemCount() == 0) {
            return;
        }
        new SignOutDialog(context, "确定要清空？") {
            @Override
            public void onSubmit() {
                // After the whole cart is deleted on the server, this screen and the goods, see
                // and goods-detail screens are told to reload, each only if it has registered a
                // listener.
                new PostIndentDelAll(new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object data) throws Exception {

                        if (refreshListener != null) {
                            refreshListener.setRefresh();
                        }
                        if (GoodsFragment.refreshListener != null) {
                            GoodsFragment.refreshListener.setRefresh2();
                        }
                        if (SeeFragment.refreshListener != null) {
                            SeeFragment.refreshListener.setRefresh2();
                        }
                        if (GoodsDetailsActivity.refreshListener != null) {
                            GoodsDetailsActivity.refreshListener.setRefresh();
                        }
                    }
                }).execute();
            }

            @Override
            public void onCancel() {

            }
        }.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_check_all_layout:
                // Toggles the box first, then passes its new state to the adapter; the adapter's
                // onSelectAllChange callback later reports the state back.
                check.setCheck(!check.isCheck());
                adapter.selectAll(check.isCheck());
                break;
            case R.id.car_settle_delete:
                // With an empty cart there is nothing to settle, so the right-hand action is
                // hidden instead.
                if (adapter.getItemCount() == 0) {
                    setRightName("");
                } else {
                    adapter.getSelected(new AppCarAdapter.OnSelectedCallBack() {
                        @Override
                        public void onSelected(List<AppCarAdapter.GoodItem> list, int totalNumber) {
                            String cart_id = "";
                            String shopId = "";
                            JSONArray lists = new JSONArray();
                            // Builds, per selected item, a comma-joined cart id string, a
                            // comma-joined shop id string and one JSON object with goods id,
                            // attribute, count and price.
                            for (int i = 0; i < list.size(); i++) {
                                cart_id = cart_id + ((ShoppingCartAdapter.GoodItem) list.get(i)).id + ",";
                                shopId = shopId + (((ShoppingCartAdapter.GoodItem) list.get(i)).shop_id) + ",";
                                JSONObject good = new JSONObject();
                                try {
                                    good.put("goods_id", ((ShoppingCartAdapter.GoodItem) list.get(i)).goods_id);
                                    good.put("goods_attr", ((ShoppingCartAdapter.GoodItem) list.get(i)).attr);
                                    good.put("goods_num", ((ShoppingCartAdapter.GoodItem) list.get(i)).number);
                                    good.put("price", ((ShoppingCartAdapter.GoodItem) list.get(i)).price);
                                    lists.put(good);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // Checked after the loop; with no selection the loop did nothing and
                            // the user is asked to pick goods.
                            if (list.size() == 0) {
                                UtilToast.show("请选择商品");
                                return;
                            }
                            // Drops the trailing comma: ids 12 and 15 give "12,15," and then
                            // "12,15".
                            if (cart_id.length() > 0)
                                cart_id= cart_id.substring(0, cart_id.length() - 1);
                            // split drops the trailing empty field, so "3,3," gives ["3","3"],
                            // which checkArr reduces to ["3"]; "3,4," stays ["3","4"] and is
                            // rejected below.
                            String str1[] = shopId.split(",");
                            str1 = ShoppingCartActivity.checkArr(str1);
                            // goods from more than one shop cannot be settled together
                            if (str1.length >= 2) {
                                Toast t = Toast.makeText(context, "单次结算只可选择一家商店的商品", Toast.LENGTH_LONG);
                                // Passes 5000 ms, so the toast is shown at 0 and 3000 ms and
                                // cancelled at 5000 ms.
                                showMyToast(t, 5000);
                                return;
                            }
                            // Type "1" goes with the JSON goods list, the single shop id and the
                            // trimmed cart ids.
                            startActivity(new Intent(context, ConfirmationOrderActivity.class)
                                    .putExtra("goods_str", lists.toString())
                                    .putExtra("type", "1")
                                    .putExtra("shop_id", str1[0])
                                    .putExtra("cart_id",cart_id));
                        }
                    });
                }
                break;
            case R.id.tv_clear:
                String cart_id = "";
                // Joins the invalid items' ids with commas but no trailing one: ids 7 and 9 give
                // "7,9".
                for (int i = 0; i < listI.size(); i++) {
                    if (i < listI.size() - 1) {
                        cart_id = cart_id + listI.get(i).getId() + ",";
                    } else {
                        cart_id = cart_id + listI.get(i).getId();
                    }
                }

                // On success the same four refresh listeners as the clear-all path are triggered,
                // so this list reloads without the deleted items.
                new PostIndentCartDel(cart_id, new AsyCallBack() {
                    @Override
                    public void onSuccess(String toast, int type, Object data) throws Exception {
                        super.onSuccess(toast, type, data);
                        if (refreshListener != null) {
                            refreshListener.setRefresh();
                        }
                        if (GoodsFragment.refreshListener != null) {
                            GoodsFragment.refreshListener.setRefresh2();
                        }
                        if (SeeFragment.refreshListener != null) {
                            SeeFragment.refreshListener.setRefresh2();
                        }
                        if (GoodsDetailsActivity.refreshListener != null) {
                            GoodsDetailsActivity.refreshListener.setRefresh();
                        }
                    }
                }).execute();
                break;
        }

    }

    /**
     * Static so other screens can reach the live cart; set in onCreate and nulled in onDestroy.
     */
    public static RefreshListener refreshListener;

    /**
     * Prints the given values and returns them without duplicates, in first-seen order.
     */
    public static String[] checkArr(String[] str) {
        for (String string : str) {
            System.out.print(string + " ");
        }
        // List.contains keeps the first occurrence of each value, so ["3","4","3"] becomes
        // ["3","4"].
        List<String> list = new ArrayList<>();
        for (int i = 0; i < str.length; i++) {
            if (!list.contains(str[i])) {
                list.add(str[i]);
            }
        }

        // toArray fills the one-slot array when the list has exactly one element and otherwise
        // returns a new array sized to the list.
        String[] newStr = list.toArray(new String[1]);

        return newStr;
    }

    /**
     * Inner, non-static class, so each instance belongs to an activity instance, as the one built
     * in onCreate does.
     */
    public abstract class RefreshListener {
        public abstract void setRefresh();
    }

    /**
     * Shows the toast repeatedly every 3 seconds until cnt milliseconds have passed.
     */
    public void showMyToast(final Toast toast, final int cnt) {
        // First timer shows the toast right away and again every 3000 ms.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        // Second timer fires once after cnt ms and stops the toast and both timers, ending the
        // repeats.
        final Timer timer1 = new Timer();
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                timer1.cancel();
            }
        }, cnt);
    }
}
