/*
 * Drives the merchant's info-publishing form from the shop home screen, checking each validation
 * toast in the order the form raises it before filling that field, then checks the row the backend
 * store recorded. form() walks the checks both tests share and returns a form with cover, title,
 * description, category, optional bounty and address filled. chooser() and choose() open the goods
 * picker on a copy of the form's intent and tick rows by adapter position. The family field must
 * be set through enter() before form() runs, because form() opens the publish screen from it.
 */
package com.lc.qisen.shop;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.ChooseGoodsActivity;
import com.lc.qisen.activity.InformationDeliveryActivity;
import com.lc.qisen.activity.SelectPayActivity4;
import com.lc.qisen.activity.ShangFamilyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A merchant publishes info with linked goods; a bounty goes to the payment. */
public class InformationDeliveryTest extends ShopTest {

    /**
     * Home screen of the logged-in merchant; each test sets it before calling form(), which clicks
     * its publish entry.
     */
    private ShangFamilyActivity family;

    /** The info row the form published last. */
    private Row sent() {
        // Relies on the store listing rows in insertion order, so the last one is the latest
        // publish; an empty table makes get(-1) throw.
        List<Row> info = backend.store.all("info");
        return info.get(info.size() - 1);
    }

    /**
     * checks holds pairs of (expected toast, money to type); for example ("请填写赏金", "4",
     * "赏金不能少于5元", "10") expects the missing-bounty toast, types 4, expects the below-minimum
     * toast, then types 10.
     */
    private InformationDeliveryActivity form(String... checks) throws Exception {
        click(family, R.id.ll_fb);
        InformationDeliveryActivity form = follow(InformationDeliveryActivity.class);
        // Any checks switch the bounty option on, so the form also validates the money field
        // before the address.
        if (checks.length > 0) {
            click(form, R.id.rl_trbs);
        }
        // The cover is checked first, before any text field.
        click(form, R.id.tv_submit);
        assertEquals("请上传缩略图", toast());
        click(form, R.id.image);
        album(form, picture("cover.png"));
        // Each step is {field, value, toast shown while that field is empty}; the toast is
        // asserted before the value is typed, so the steps must follow the form's own check order.
        Object[][] steps = {{R.id.et_title, "自家苹果上市", "请填写标题"}, {R.id.et_describe, "欢迎选购", "请填写描述"}};
        for (Object[] step : steps) {
            click(form, R.id.tv_submit);
            assertEquals(step[2], toast());
            type(form, (Integer) step[0], (String) step[1]);
        }
        click(form, R.id.tv_submit);
        assertEquals("请选择分类", toast());
        click(form, R.id.et_classif);
        // Confirms the category dialog with its default choice.
        click(dialog(), R.id.tv_submit);
        // Steps by two through the pairs; an odd-length checks array would throw on checks[i + 1].
        for (int i = 0; i < checks.length; i += 2) {
            click(form, R.id.tv_submit);
            assertEquals(checks[i], toast());
            type(form, R.id.et_money, checks[i + 1]);
        }
        click(form, R.id.tv_submit);
        assertEquals("请选择交易地址", toast());
        // address() grants location, turns GPS on and picks the first search hit.
        address(form, R.id.tv_address);
        return form;
    }

    /** The goods chooser gets its own copy of the chosen ids, as a started screen does on a device. */
    private ChooseGoodsActivity chooser(InformationDeliveryActivity form) {
        click(form, R.id.iv_add);
        Parcel parcel = Parcel.obtain();
        // Takes the intent the iv_add click started and serializes it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds the parcel so the intent is read from its start.
        parcel.setDataPosition(0);
        return launch(ChooseGoodsActivity.class, Intent.CREATOR.createFromParcel(parcel));
    }

    /**
     * Rows are adapter positions clicked in the given order; clicking a row that is already ticked
     * drops it.
     */
    private void choose(InformationDeliveryActivity form, int... rows) {
        ChooseGoodsActivity choose = chooser(form);
        for (int row : rows) {
            click(item(choose, R.id.recycler_view, row));
        }
        click(choose, R.id.tv_submit);
    }

    @Test
    public void publishInfoWithLinkedGoods() throws Exception {
        // Four goods: pears get state "2" and rice is moved to the second category, while the
        // other two stay in the first one that goods() assigns.
        Row shop = merchant("13600000001");
        Row apples = goods(shop, "苹果", "12.50", "20");
        goods(shop, "香蕉", "6.00", "20");
        goods(shop, "梨", "8.00", "20").put("state", "2");
        Row rice = goods(shop, "大米", "50.00", "20").with("category_id", backend.store.all("goods_categories").get(1).str("id"));
        family = enter(shop);
        InformationDeliveryActivity form = form();
        ChooseGoodsActivity choose = chooser(form);
        RecyclerView goods = choose.findViewById(R.id.recycler_view);
        // Three rows, so the pears with state "2" are left out of the chooser.
        assertEquals(3, goods.getAdapter().getItemCount());
        click(choose, R.id.tv_classif);
        click(dialog(), R.id.tv_submit);
        // Confirming the category dialog's default narrows the list from three rows to two.
        assertEquals(2, goods.getAdapter().getItemCount());
        click(item(choose, R.id.recycler_view, 0));
        click(choose, R.id.tv_submit);
        RecyclerView linked = form.findViewById(R.id.recycler_goods);
        assertEquals(1, linked.getAdapter().getItemCount());
        // Bananas are shown ticked and dropped; apples and rice are added.
        choose(form, 1, 2, 0);
        // Bananas were unticked and apples and rice ticked, leaving two linked goods.
        assertEquals(2, linked.getAdapter().getItemCount());
        addPicture(form, R.id.recycler_view, picture("tree.png"));
        addPicture(form, R.id.recycler_view, picture("crate.png"));
        // Deletes the second picture, so only tree.png stays in the strip.
        click(item(form, R.id.recycler_view, 1).findViewById(R.id.evaluate_delete));
        click(form, R.id.tv_submit);
        assertTrue(form.isFinishing());
        // One picture left means one path with no comma separator.
        assertTrue(sent().str("content_pic").endsWith("tree.png") && !sent().str("content_pic").contains(","));
        // Linked ids are joined by a comma, rice before apples here.
        assertEquals(rice.str("id") + "," + apples.str("id"), sent().str("goods_id"));
        assertEquals(shop.str("id"), sent().str("user_id"));
        // The cover was uploaded, so the stored value is a server path rather than the local file.
        assertTrue(sent().str("cover").contains("/uploads/"));

        // Goods taken out of the panel are not linked.
        form = form();
        // Second publish links the goods at rows 0 and 2, then removes the first linked row
        // through its rl view.
        choose(form, 0, 2);
        click(item(form, R.id.recycler_goods, 0).findViewById(R.id.rl));
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.recycler_goods)).getAdapter().getItemCount());
        click(form, R.id.tv_submit);
        // Two info rows now exist, one per publish.
        assertEquals(2, backend.store.all("info").size());
        // Only apples are still linked after the removal.
        assertEquals(apples.str("id"), sent().str("goods_id"));
    }

    @Test
    public void aBountyGoesToThePayment() throws Exception {
        family = enter(merchant("13600000001"));
        // Turns the bounty on and walks it from empty to 4, which is below the 5 yuan minimum, to
        // 10.
        InformationDeliveryActivity form = form("请填写赏金", "4", "赏金不能少于5元", "10");
        // The contact phone comes prefilled, so it is cleared to reach its check.
        type(form, R.id.et_phone, "");
        click(form, R.id.tv_submit);
        assertEquals("请填写联系方式", toast());
        type(form, R.id.et_phone, "13600000001");
        click(form, R.id.tv_submit);
        // Type "2" marks a bountied post, and the typed "10" is stored with two decimals.
        assertEquals("2 10.00", sent().str("type") + " " + sent().str("money"));
        // A bountied post opens the payment screen after submitting.
        SelectPayActivity4 pay = follow(SelectPayActivity4.class);
        click(pay, R.id.ll_wx);
        // No WeChat client is installed in the test environment, yet the wechat payment order is
        // still recorded below.
        assertEquals("您还未安装微信客户端", toast());
        Row order = backend.store.first("pay_orders", o -> o.str("way").equals("wechat"));
        // The order body starts with the type and the whole bounty, "2,10,", and ends with the
        // info id and the shop id saved in preferences.
        assertTrue(order.str("body").startsWith("2,10,") && order.str("body").endsWith("," + sent().str("id") + "," + BaseApplication.basePreferences.readShopId()));
    }
}
