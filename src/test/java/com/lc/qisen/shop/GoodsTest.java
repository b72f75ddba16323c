/*
 * Runs the merchant's goods screens against the test backend. The list test seeds twelve goods for
 * one shop and one for another, then searches, sorts through a dialog and toggles the shelf state,
 * checking both the row and the stored column. The add and edit test saves goods through the edit
 * screen, changes the name and pictures, then deletes them, and the list follows each change. The
 * field checks walk the add form by submitting before each value is typed. The last test launches
 * the goods search screen and the shop news fragment directly.
 */
package com.lc.qisen.shop;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lc.qisen.BaseApplication;
import com.lc.qisen.R;
import com.lc.qisen.activity.EditedGoodsActivity;
import com.lc.qisen.activity.GoodsAdministrationActivity;
import com.lc.qisen.activity.SearchGoodsAdministrationActivity;
import com.lc.qisen.fragment.ShopsNewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;


import backend.Store.Row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The merchant's goods list, and adding, editing and deleting goods. */
public class GoodsTest extends ShopTest {

    /**
     * enter(shop) gives the screen with ll_gl, which opens this shop's goods list.
     */
    private GoodsAdministrationActivity goodsList(Row shop) {
        click(enter(shop), R.id.ll_gl);
        return follow(GoodsAdministrationActivity.class);
    }

    @Test
    public void goodsListSearchSortAndShelf() {
        Row shop = merchant("13600000001");
        Row apples = goods(shop, "苹果", "12.50", "20");
        // With the apples this shop has 12 goods. The pear belongs to another shop and is not
        // listed.
        for (int i = 0; i < 11; i++) {
            goods(shop, "香蕉", "6.00", "30");
        }
        goods(merchant("13600000002"), "梨", "8.00", "5");
        GoodsAdministrationActivity list = goodsList(shop);
        assertEquals(12, rows(list, R.id.view_recycler));

        // onRightClick is called directly to show the search box. onSearchClick then runs the
        // search for 苹, leaving only 苹果.
        list.onRightClick(null);
        type(list, R.id.et_search, "苹");
        list.onSearchClick(list.findViewById(R.id.et_search));
        settle();
        assertEquals(1, rows(list, R.id.view_recycler));
        assertEquals("苹果", rowText(list, 0, R.id.tv_title));

        // The dialog's number field is cleared first, so the empty case gives 请输入排序 before 5 is
        // stored.
        click(row(list, 0, R.id.tv_num));
        ((TextView) dialog().findViewById(R.id.et_num)).setText("");
        click(dialog(), R.id.tv_submit);
        assertEquals("请输入排序", toast());
        ((TextView) dialog().findViewById(R.id.et_num)).setText("5");
        // A valid sort saves sort "5" on the row and shows 5 in the list.
        click(dialog(), R.id.tv_submit);
        assertEquals("排序成功", toast());
        assertEquals("5", apples.str("sort"));
        assertEquals("5", rowText(list, 0, R.id.tv_num));

        // ll_xj toggles the shelf state: state "2" after taking the goods down, and "1" after
        // putting them back up.
        click(row(list, 0, R.id.ll_xj));
        assertEquals("下架成功", toast());
        assertEquals("2", apples.str("state"));
        click(row(list, 0, R.id.ll_xj));
        assertEquals("上架成功", toast());
        assertEquals("1", apples.str("state"));
    }

    @Test
    public void addEditAndDeleteGoods() throws Exception {
        Row shop = merchant("13600000001");
        GoodsAdministrationActivity list = goodsList(shop);
        click(list, R.id.tv_add);
        EditedGoodsActivity add = follow(EditedGoodsActivity.class);
        addGoods(add, "6");
        assertTrue(add.isFinishing());

        // Only this shop's goods are stored. The first row matching its shop_id is the one just
        // added.
        Row goods = backend.store.first("goods", g -> g.str("shop_id").equals(shop.str("id")));
        assertEquals("红富士苹果", goods.str("title"));
        assertEquals("12.50", goods.str("price"));
        assertEquals("5斤装", goods.str("specs"));
        assertEquals("2", goods.str("delivery"));
        // Both the cover and the picture list point at uploaded files under /uploads/.
        assertTrue(goods.str("cover").contains("/uploads/") && goods.str("picarr").contains("/uploads/"));
        assertEquals(1, rows(list, R.id.view_recycler));

        click(row(list, 0, R.id.ll_edit));
        EditedGoodsActivity edit = follow(EditedGoodsActivity.class);
        assertEquals("红富士苹果", text(edit, R.id.et_goods_name));
        assertEquals("生鲜果蔬", text(edit, R.id.et_classif));
        type(edit, R.id.et_goods_name, "烟台苹果");
        // Two pictures are added and the item at position 1 is deleted. The saved list then has
        // two entries and ends with top.png.
        addPicture(edit, R.id.recycler_goods, picture("side.png"));
        addPicture(edit, R.id.recycler_goods, picture("top.png"));
        click(item(edit, R.id.recycler_goods, 1).findViewById(R.id.evaluate_delete));
        click(edit, R.id.tv_submit);
        assertEquals("修改成功", toast());
        // Editing changes the title and keeps delivery at 2.
        assertEquals("烟台苹果 2", goods.str("title") + " " + goods.str("delivery"));
        assertEquals(2, goods.str("picarr").split(",").length);
        assertTrue(goods.str("picarr").endsWith("top.png"));
        assertEquals("烟台苹果", rowText(list, 0, R.id.tv_title));

        click(row(list, 0, R.id.ll_edit));
        EditedGoodsActivity delete = follow(EditedGoodsActivity.class);
        click(delete, R.id.tv_del);
        assertEquals("删除成功", toast());
        // Deleting removes the row from the store and empties the list.
        assertNull(backend.store.find("goods", goods.str("id")));
        assertEquals(0, rows(list, R.id.view_recycler));
    }

    @Test
    public void everyGoodsFieldIsChecked() throws Exception {
        Row shop = merchant("13600000001");
        click(goodsList(shop), R.id.tv_add);
        EditedGoodsActivity add = follow(EditedGoodsActivity.class);
        // tv_fix with an empty parameter field is refused with 请输入规格参数.
        click(add, R.id.tv_fix);
        assertEquals("请输入规格参数", toast());

        click(add, R.id.tv_submit);
        assertEquals("请添加商品封面", toast());
        click(add, R.id.iv_cover);
        album(add, picture("goods.png"));
        click(add, R.id.tv_submit);
        assertEquals("请选择分类", toast());
        click(add, R.id.ll_classif);
        click(dialog(), R.id.tv_submit);
        // The loop submits first and types afterwards. So each row's toast is the one given before
        // that row's value is typed, and the value is checked by the next row. For the price, "0"
        // gives 商品价格不能为0, "5." gives 商品价格额错误, and "5" passes.
        Object[][] steps = {
                {R.id.et_goods_name, "苹果", "请填写商品名称"},
                {R.id.et_goods_brief, "脆甜", "请填写商品简介"},
                {R.id.et_money, "0", "请输入商品价格"},
                {R.id.et_money, "5.", "商品价格不能为0"},
                {R.id.et_money, "5", "商品价格额错误"},
                {R.id.et_original_price, "0", "请输入商品原价"},
                {R.id.et_original_price, "6.", "商品原价不能为0"},
                {R.id.et_original_price, "6", "商品原价额错误"},
                {R.id.et_goods_stock, "9", "请填写库存"},
                {R.id.et_add_parameter, "大", "请填写规格参数"},
        };
        for (Object[] step : steps) {
            click(add, R.id.tv_submit);
            assertEquals(step[2], toast());
            type(add, (Integer) step[0], (String) step[1]);
        }
        // tv_fix adds 大 as a spec. Adding 大 again is refused with 该规格已存在.
        click(add, R.id.tv_fix);
        type(add, R.id.et_add_parameter, "大");
        click(add, R.id.tv_fix);
        assertEquals("该规格已存在", toast());
        click(add, R.id.tv_submit);
        assertEquals("请填写运费", toast());
        type(add, R.id.et_freight, "0");
        click(add, R.id.tv_submit);
        assertEquals("请填写描述", toast());
        type(add, R.id.et_describe, "好吃");
        click(add, R.id.tv_submit);
        assertEquals("请上传详情图片", toast());
        // No check let a submit through, so no goods row was stored.
        assertNull(backend.store.first("goods", g -> true));
    }

    /** Nothing in the app starts these two; started, they work. */
    @Test
    public void goodsSearchScreenAndShopNews() {
        Row shop = merchant("13600000001");
        goods(shop, "苹果", "12.50", "20");
        goods(shop, "香蕉", "6.00", "30");
        // The screen is launched directly rather than reached from the merchant flow, so the shop
        // id is saved to preferences first.
        BaseApplication.basePreferences.saveShopId(shop.str("id"));
        SearchGoodsAdministrationActivity search = launch(SearchGoodsAdministrationActivity.class);
        click(search, R.id.tv_search);
        assertEquals("请输入搜索内容", toast());
        type(search, R.id.et_search, "香");
        click(search, R.id.tv_search);
        assertEquals(1, rows(search, R.id.view_recycler));
        assertEquals("香蕉", rowText(search, 0, R.id.tv_title));
        View layout = search.findViewById(R.id.pull_to_refresh);
        // The touches go down at y 1000 and move and lift at 0, an upward drag on the refresh
        // layout. With the one row already shown, loading more brings no data.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            layout.onTouchEvent(MotionEvent.obtain(0, 0, move[0], 10, move[1], 0));
        }
        settle();
        assertEquals("暂无更多数据", toast());

        // ShopsNewsFragment is hosted in a bare FragmentActivity, since it is not opened from the
        // app here.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopsNewsFragment()).commitNow();
        assertEquals(4, rows(host, R.id.view_recycler));
    }
}
