/*
 * Walks the customer's order flows through the real activities: paying from the wallet with a
 * six-digit PIN, adding, editing and choosing addresses, browsing orders by tab, search and
 * details, cancelling, confirming and deleting, asking for a refund and rating a shop. Each test
 * first calls seed, which makes a customer with a balance of 100.00 and PIN 123456 plus one apple
 * goods at 12.50 in a new shop; orders come from Mall.order and addresses from address. Screens
 * are reached either from the Me tab through fromMe or launched directly after the user id is
 * saved in preferences. Assertions read toasts, text on screen and store rows, whose fields the
 * screens' actions change on the same Row objects the test holds.
 */
package com.lc.qisen.mall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lc.qisen.AppTest;
import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.AddAndEdtAddressActivity;
import com.lc.qisen.activity.AddressManagementActivity;
import com.lc.qisen.activity.ConfirmationOrderActivity;
import com.lc.qisen.activity.GoodsDetailsActivity;
import com.lc.qisen.activity.ImmediateEvaluationActivity;
import com.lc.qisen.activity.MyDataActivity;
import com.lc.qisen.activity.MyEvaluationActivity;
import com.lc.qisen.activity.MyOrderActivity;
import com.lc.qisen.activity.OrderDetailsActivity;
import com.lc.qisen.activity.RefundApplicationActivity;
import com.lc.qisen.activity.ReputationEvaluationActivity;
import com.lc.qisen.activity.ReturnReasonActivity;
import com.lc.qisen.activity.SelectPayActivity;
import com.lc.qisen.dialog.PayMentDialog;
import com.lc.qisen.fragment.MyFragment;
import com.lc.qisen.fragment.SeeFragment;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

import backend.Backend;
import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Orders: paying, addresses, tracking, cancel, confirm and delete,
 * refunds and ratings.
 */
public class OrderTest extends AppTest {

    /**
     * Both set by seed, which every test calls first, since address, fromMe and Mall.order read
     * them.
     */
    private Row user;
    private Row goods;

    /**
     * Returns the text of the TextView with this id under the given view; any other view type
     * there throws ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The balance and PIN set here are what the payment tests check against: paying 12.50 leaves
     * 87.50.
     */
    private void seed() {
        user = customer("13800000001", "abc123").with("balance", "100.00").with("payment_password", "123456");
        goods = Mall.goods(backend, Mall.shop(backend, "鲜果铺", "22.54"), "红富士苹果", "12.50", "", 20);
    }

    /**
     * Status "2" marks the default address and "1" an ordinary one, as the default switch checked
     * below shows.
     */
    private Row address(String name, String status) {
        return backend.store.insert("addresses", new Row().with("user_id", user.str("id")).with("name", name)
                .with("phone", "13800000001").with("address", "广东省深圳市南山区").with("details", "科技园2号").with("status", status));
    }

    /** From the app's start to the Me tab, then the entry of this id. */
    private void fromMe(int id) {
        // Signs in, switches to the Me tab and clicks the entry inside MyFragment's view.
        FragmentActivity main = (FragmentActivity) loginCustomer(user);
        click(main, R.id.navigation_my);
        click(Mall.in(main, MyFragment.class, id));
    }

    /**
     * Presses the keypad buttons one digit at a time; each char picks the button at index digit -
     * '0', so "123456" presses btn_1 up to btn_6.
     */
    private void pin(Dialog keypad, String digits) {
        for (char digit : digits.toCharArray()) {
            click(keypad, new int[]{R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6,
                    R.id.btn_7, R.id.btn_8, R.id.btn_9}[digit - '0']);
        }
    }

    private SelectPayActivity payScreen(String price, String balance) {
        // Opens the pay screen directly with order number "1", used where the test stops at the
        // balance or PIN checks.
        return launch(SelectPayActivity.class, new Intent(BaseApplication.INSTANCE, SelectPayActivity.class)
                .putExtra("price", price).putExtra("balance", balance).putExtra("order_number", "1"));
    }

    @Test
    public void buyNowAndPayFromTheWallet() {
        seed();
        address("张三", "2");
        FragmentActivity main = (FragmentActivity) loginCustomer(user);
        click(main, R.id.navigation_see);
        click(row((RecyclerView) Mall.in(main, SeeFragment.class, R.id.view_recycler1), 0).findViewById(R.id.ll));
        // Buying at once skips the cart and goes straight to confirmation, where the default
        // address lets submit go on to payment.
        click(follow(GoodsDetailsActivity.class), R.id.tv_buy);
        click(follow(ConfirmationOrderActivity.class), R.id.tv_submit);
        SelectPayActivity pay = follow(SelectPayActivity.class);
        // The pay screen shows the balance from the user row.
        assertEquals("余额（剩余:100.00）", text(pay.getWindow().getDecorView(), R.id.tv_balance));
        click(pay, R.id.ll_qb);
        pin(dialog(), "123456");
        assertEquals("支付成功", toast());
        // After success the PIN dialog is still the latest dialog, and the order list opens on tab
        // type "2".
        assertTrue(dialog() instanceof PayMentDialog);
        assertEquals("2", follow(MyOrderActivity.class).getIntent().getStringExtra("type"));
        Row order = backend.store.all("indents").get(0);
        assertEquals("2 1 3", order.str("status") + " " + order.str("state") + " " + order.str("way"));
        // One apple bought: stock 20 to 19, sales 0 to 1, and 100.00 - 12.50 = 87.50 left.
        assertEquals("19 1 87.50", goods.str("stock") + " " + goods.str("sales") + " " + user.str("balance"));
    }

    @Test
    public void walletPaymentChecksBalancePasswordAndOrder() {
        seed();
        // A price of 120.00 against a balance of 100.00 is refused, and this happens before any
        // user id is saved.
        click(payScreen("120.00", "100.00"), R.id.ll_qb);
        assertEquals("余额不足，请充值", toast());
        BaseApplication.basePreferences.saveUserId(user.str("id"));
        // An empty PIN counts as not set.
        user.put("payment_password", "");
        click(payScreen("12.50", "100.00"), R.id.ll_qb);
        assertEquals("还未设置支付密码", toast());
        user.put("payment_password", "123456");
        // A stored unpaid order of 12.50, so the PIN check and the payment now reach the store.
        Row order = Mall.order(backend, user, goods, "1", "1");
        SelectPayActivity pay = launch(SelectPayActivity.class, new Intent(BaseApplication.INSTANCE, SelectPayActivity.class)
                .putExtra("price", "12.50").putExtra("balance", "100.00").putExtra("order_number", order.str("order_number")));
        click(pay, R.id.ll_qb);
        // A wrong PIN is refused with a toast.
        pin(dialog(), "654321");
        assertEquals("支付密码错误", toast());
        click(pay, R.id.ll_qb);
        pin(dialog(), "123456");
        // Paying the same order twice is refused: the balance falls only once, to 87.50, and the
        // status stays 2.
        click(pay, R.id.ll_qb);
        pin(dialog(), "123456");
        assertEquals("订单不存在或已支付", toast());
        assertEquals("87.50 2", user.str("balance") + " " + order.str("status"));
    }

    @Test
    public void addAnAddressFromMyDataAndMakeItTheDefault() {
        seed();
        // An existing default address, which the new one replaces as default.
        address("李四", "2");
        fromMe(R.id.ll_my_data);
        click(follow(MyDataActivity.class), R.id.ll_address);
        AddressManagementActivity addresses = follow(AddressManagementActivity.class);
        click(addresses, R.id.tv_submit);
        AddAndEdtAddressActivity add = follow(AddAndEdtAddressActivity.class);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_phone, "13800000002");
        click(add, R.id.ll_address);
        // The region dialog's custom view holds the wheels under child 0, at child 2; the first
        // wheel's first entry is checked.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(2);
        assertEquals("北京市", ((NumberPicker) wheels.getChildAt(0)).getDisplayedValues()[0]);
        // Accepting without turning a wheel takes the first entry of each, which yields
        // "北京市北京市东城区" below.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        type(add, R.id.et_address, "长安街1号");
        // Ticking default puts the new address in row 0 with the "[默认]" prefix, while the old one
        // moves to row 1 without it.
        click(add, R.id.ll_default);
        click(add, R.id.tv_submit);
        assertEquals("添加成功", toast());
        // Saving closes the edit screen and the management list now holds two rows.
        assertTrue(add.isFinishing());
        RecyclerView list = addresses.findViewById(R.id.view_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("[默认]北京市北京市东城区长安街1号", text(row(list, 0), R.id.tv_address));
        assertEquals("广东省深圳市南山区科技园2号", text(row(list, 1), R.id.tv_address));
    }

    @Test
    public void addressChecksEditDeleteDefaultAndChoiceForCheckout() {
        seed();
        BaseApplication.basePreferences.saveUserId(user.str("id"));
        AddAndEdtAddressActivity add = launch(AddAndEdtAddressActivity.class,
                new Intent(BaseApplication.INSTANCE, AddAndEdtAddressActivity.class).putExtra("type", "add"));
        // The delete button is hidden while adding.
        assertEquals(View.GONE, add.findViewById(R.id.tv_del).getVisibility());
        // Each step is name, phone and the expected toast: a phone starting with 2, or one of ten
        // digits, is rejected, and a valid one leads to the region check.
        String[][] steps = {{"", "", "请输入收货人"}, {"张三", "", "请输入手机号"}, {"张三", "23800000001", "请输入正确的手机号码"},
                {"张三", "1380000000", "请输入正确的手机号码"}, {"张三", "13800000001", "请选择省市区"}};
        for (String[] step : steps) {
            type(add, R.id.et_name, step[0]);
            type(add, R.id.et_phone, step[1]);
            click(add, R.id.tv_submit);
            assertEquals(step[2], toast());
        }
        click(add, R.id.ll_address);
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // With the region picked, an empty detail line is still refused, so nothing has been
        // stored.
        click(add, R.id.tv_submit);
        assertEquals("请输入详细地址", toast());
        assertTrue(backend.store.all("addresses").isEmpty());

        // home is the default and office is not, so office lists in row 1.
        Row home = address("张三", "2");
        Row office = address("李四", "1");
        AddressManagementActivity addresses = launch(AddressManagementActivity.class);
        RecyclerView list = addresses.findViewById(R.id.view_recycler);
        click(row(list, 1).findViewById(R.id.ll_default));
        // Making office the default flips both rows, home to 1 and office to 2, and moves office
        // to row 0, so row 1 is now home.
        assertEquals("设置成功 1 2", toast() + " " + home.str("status") + " " + office.str("status"));
        click(row(list, 1).findViewById(R.id.ll_edit));
        AddAndEdtAddressActivity edit = follow(AddAndEdtAddressActivity.class);
        assertEquals("张三", ((TextView) edit.findViewById(R.id.et_name)).getText().toString());
        // The new name is written to home's store row.
        type(edit, R.id.et_name, "张三丰");
        click(edit, R.id.tv_submit);
        assertEquals("修改成功 张三丰", toast() + " " + home.str("name"));
        click(row(list, 1).findViewById(R.id.ll_edit));
        // Row 1 is still home; deleting it leaves only office.
        click(follow(AddAndEdtAddressActivity.class), R.id.tv_del);
        assertEquals(1, backend.store.all("addresses").size());

        // A cart row with no price, used only to give the confirmation screen a cart_id.
        backend.store.insert("carts", new Row().with("user_id", user.str("id")).with("shop_id", goods.str("shop_id"))
                .with("goods_id", goods.str("id")).with("goods_attr", "").with("num", "1"));
        // Type "1" with cart_id and shop_id opens the confirmation for this cart row.
        ConfirmationOrderActivity confirm = launch(ConfirmationOrderActivity.class, new Intent(BaseApplication.INSTANCE, ConfirmationOrderActivity.class)
                .putExtra("type", "1").putExtra("cart_id", backend.store.all("carts").get(0).str("id")).putExtra("shop_id", goods.str("shop_id")));
        click(confirm, R.id.ll_address);
        addresses = follow(AddressManagementActivity.class);
        // Picking the only address returns to the confirmation screen, which then shows its name.
        click(row((RecyclerView) addresses.findViewById(R.id.view_recycler), 0).findViewById(R.id.ll));
        assertEquals("李四", text(confirm.getWindow().getDecorView(), R.id.tv_name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void trackOrdersByTabSearchAndDetails() throws Exception {
        seed();
        // Three orders: unpaid, shipped with logistics and times, and completed for goods of a
        // second shop that carry state "2".
        Mall.order(backend, user, goods, "1", "1");
        Mall.order(backend, user, goods, "2", "2").with("logistics", "顺丰速运").with("logistics_num", "SF100")
                .with("pay_time", "2024-05-01 10:05:00").with("ship_time", "2024-05-02 09:00:00");
        Mall.order(backend, user, Mall.goods(backend, Mall.shop(backend, "衣品店", "22.55"), "T恤", "39.00", "", 5).with("state", "2"), "3", "2");
        // The answer for all orders comes last, should the screen ask for it before the tab's own.
        Field routes = Backend.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Backend.Route memberList = ((Map<String, Backend.Route>) routes.get(backend)).get("Indent/memberList");
        backend.route("Indent/memberList", req -> {
            // Only the request with an empty status, the one for all orders, waits 300 ms; each
            // tab's request answers at once.
            Thread.sleep(req.param("status").isEmpty() ? 300 : 0);
            return memberList.answer(req);
        });
        // The rl_dz entry opens the list on the unpaid tab, showing the one order with status 1.
        fromMe(R.id.rl_dz);
        MyOrderActivity orders = follow(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.view_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("待付款", text(row(list, 0), R.id.tv_state));
        click(orders, R.id.rl_all);
        // All three orders; row 0 is the last one seeded, the completed T-shirt order, and its
        // line shows the goods' state.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("已完成", text(row(list, 0), R.id.tv_state));
        assertEquals("已下架", text(row((RecyclerView) row(list, 0).findViewById(R.id.view_recycler), 0), R.id.tv_state));
        click(orders, R.id.rl_jxz);
        assertEquals("已发货", text(row(list, 0), R.id.tv_state));
        View line = row((RecyclerView) row(list, 0).findViewById(R.id.view_recycler), 0);
        // The line's state panel is hidden on the shipped order.
        assertEquals(View.GONE, line.findViewById(R.id.rl_state).getVisibility());
        click(orders, R.id.rl_all);
        type(orders, R.id.et_search, "T恤");
        // The search handler is called directly, and settle lets its answer arrive before the
        // count is read.
        orders.onSearchClick(orders.findViewById(R.id.et_search));
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        // With the search text cleared, the shipped tab shows the shipped order, whose details are
        // opened next.
        type(orders, R.id.et_search, "");
        click(orders, R.id.rl_jxz);
        click(row(list, 0).findViewById(R.id.ll));
        OrderDetailsActivity details = follow(OrderDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        // way "3" and delivery "1" from Mall.order show as wallet payment and merchant delivery.
        assertEquals("已发货 余额支付 商家配送", text(screen, R.id.tv_state) + " " + text(screen, R.id.tv_payment) + " " + text(screen, R.id.tv_delivery));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void cancelConfirmAndDeleteOrders() {
        seed();
        Row unpaid = Mall.order(backend, user, goods, "1", "1");
        Row shipped = Mall.order(backend, user, goods, "2", "2");
        fromMe(R.id.ll_order);
        MyOrderActivity orders = follow(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.view_recycler);
        // Row 1 is the unpaid order, seeded first; cancelling sets its status to 5.
        click(row(list, 1).findViewById(R.id.order_function_bar_cancel));
        click(dialog(), R.id.tv_submit);
        assertEquals("订单已取消 5", toast() + " " + unpaid.str("status"));
        // Confirming receipt of the shipped order sets status 3 and its row shows completed.
        click(row(list, 0).findViewById(R.id.order_function_bar_take));
        click(dialog(), R.id.tv_submit);
        assertEquals("已确认收货 3", toast() + " " + shipped.str("status"));
        assertEquals("已完成", text(row(list, 0), R.id.tv_state));
        click(row(list, 0).findViewById(R.id.order_function_bar_del));
        // Cancelling the delete dialog keeps the order; confirming it for row 1 then drops that
        // order from the list.
        click(dialog(), R.id.tv_cancel);
        click(row(list, 1).findViewById(R.id.order_function_bar_del));
        click(dialog(), R.id.tv_submit);
        assertEquals("删除成功 1", toast() + " " + list.getAdapter().getItemCount());
        // The deleted order stays in the store, flagged with user_del "1".
        assertEquals("1", unpaid.str("user_del"));
    }

    @Test
    public void requestARefundWithAReason() {
        seed();
        // A paid order (status 2, state 1), whose row offers the refund button.
        Row paid = Mall.order(backend, user, goods, "2", "1");
        fromMe(R.id.ll_order);
        MyOrderActivity orders = follow(MyOrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.view_recycler);
        click(row(list, 0).findViewById(R.id.order_function_bar_refund));
        RefundApplicationActivity refund = follow(RefundApplicationActivity.class);
        click(refund, R.id.tv_submit);
        assertEquals("请选择退款原因", toast());
        click(refund, R.id.ll_reason);
        ReturnReasonActivity reasons = follow(ReturnReasonActivity.class);
        ListView reasonList = reasons.findViewById(R.id.listView);
        assertEquals(5, reasonList.getAdapter().getCount());
        // Position 2 of the five reasons, chosen by a direct item click, is shown back on the
        // refund screen.
        reasonList.performItemClick(null, 2, 0);
        assertEquals("商品质量问题", text(refund.getWindow().getDecorView(), R.id.tv_reason));
        click(refund, R.id.tv_submit);
        // A reason alone is refused; an explanation is also required.
        assertEquals("请填写退款原因", toast());
        type(refund, R.id.et_explain, "苹果有坏的");
        click(refund, R.id.tv_submit);
        assertEquals("退款申请已提交", toast());
        // The request is written to the order row as refund_status 1 with the reason and text, and
        // the list row shows it as in progress.
        assertEquals("1 商品质量问题 苹果有坏的", paid.str("refund_status") + " " + paid.str("refund_type") + " " + paid.str("refund_content"));
        assertEquals("退款中", text(row(list, 0), R.id.tv_state));
    }

    @Test
    public void rateAShopAndSeeMyRatings() {
        seed();
        // Of these two orders only the completed one, status 3, is listed for rating.
        Mall.order(backend, user, goods, "3", "2");
        Mall.order(backend, user, goods, "2", "2");
        fromMe(R.id.ll_xinyu);
        ReputationEvaluationActivity ratings = follow(ReputationEvaluationActivity.class);
        RecyclerView list = ratings.findViewById(R.id.view_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("鲜果铺", text(row(list, 0), R.id.tv_name));
        click(row(list, 0).findViewById(R.id.tv_personal));
        ImmediateEvaluationActivity rate = follow(ImmediateEvaluationActivity.class);
        click(rate, R.id.ll_medium);
        type(rate, R.id.et_con, "发货很快");
        click(rate, R.id.tv_submit);
        assertEquals("评价成功", toast());
        assertEquals("发货很快", backend.store.all("evaluations").get(0).str("content"));
        // Once rated, the row shows its rating panel, whose child 1 names the level chosen.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_eval).getVisibility());
        assertEquals("中评", ((TextView) ((ViewGroup) row(list, 0).findViewById(R.id.ll_evaluation)).getChildAt(1)).getText().toString());
        // The rl_dpj tab then has no rows.
        click(ratings, R.id.rl_dpj);
        assertEquals(0, list.getAdapter().getItemCount());

        click(ratings, R.id.right_container);
        MyEvaluationActivity mine = follow(MyEvaluationActivity.class);
        // A positive height shows the list container was laid out.
        assertTrue(mine.findViewById(R.id.pull_to_refresh).getHeight() > 0);
        // One medium rating is counted; the rl__good view stays invisible and the rl_good tab
        // lists nothing.
        assertEquals("1", text(mine.getWindow().getDecorView(), R.id.tv_medium));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.rl__good).getVisibility());
        click(mine, R.id.rl_good);
        assertEquals(0, ((RecyclerView) mine.findViewById(R.id.view_recycler)).getAdapter().getItemCount());
    }
}
