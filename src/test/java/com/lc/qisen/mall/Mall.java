package com.lc.qisen.mall;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import backend.Backend;
import backend.Store.Row;

/**
 * What the mall tests share: shops and goods as a merchant leaves them in the stand-in (the fields
 * MallRoutes documents), a placed order, and the views of a shown fragment.
 */
public final class Mall {

    private Mall() {
    }

    /** A merchant whose shop passed review, in Shenzhen, charging 5.00 for merchant delivery. */
    static Row shop(Backend backend, String title, String latitude) {
        return backend.store.insert("users", new Row().with("phone", "139" + (10000000 + backend.store.all("users").size()))
                .with("password", "abc123").with("identity", "2").with("examine", "2").with("deposit", "2").with("is_lahei", "0")
                .with("title", title).with("nickname", "王老板").with("state", "1")
                .with("address", "南山区科技园1号").with("prov", "广东省").with("city", "深圳市").with("area", "南山区")
                .with("latitude", latitude).with("longitude", latitude.isEmpty() ? "" : "113.95").with("balance", "0.00")
                .with("freight_type", "3").with("parcel", "1").with("freight1", "5.00").with("free_shipping", "2"));
    }

    /** Goods on the shelf; specs joined by "," or "". */
    static Row goods(Backend backend, Row shop, String title, String price, String specs, int stock) {
        return backend.store.insert("goods", new Row().with("shop_id", shop.str("id")).with("category_id", "")
                .with("title", title).with("cover", "").with("content", title + "，产地直供").with("picarr", "")
                .with("price", price).with("show_price", "99.00").with("stock", String.valueOf(stock)).with("sales", "0")
                .with("freight", "0.00").with("specs", specs).with("state", "1").with("sort", "0"));
    }

    /** An order of one line of goods, in the given status and shipping state. */
    static Row order(Backend backend, Row user, Row goods, String status, String state) {
        Row order = backend.store.insert("indents", new Row().with("order_number", backend.orderNumber())
                .with("user_id", user.str("id")).with("shop_id", goods.str("shop_id")).with("status", status)
                .with("state", state).with("refund_status", "0").with("delivery", "1").with("people", "张三")
                .with("phone", "13800000001").with("address", "广东省深圳市南山区科技园2号").with("message", "")
                .with("goods_price", goods.str("price")).with("freight", "0.00").with("money", goods.str("price"))
                .with("num", "1").with("way", "3").with("create_time", "2024-05-01 10:00:00"));
        backend.store.insert("indent_goods", new Row().with("indent_id", order.str("id")).with("goods_id", goods.str("id"))
                .with("title", goods.str("title")).with("cover", "").with("price", goods.str("price"))
                .with("goods_attr", "").with("goods_num", "1"));
        return order;
    }

    /** The view of the fragment of this class shown in the activity. */
    public static View in(FragmentActivity activity, Class<?> fragment, int id) {
        return activity.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView().findViewById(id);
    }
}
