/*
 * Part of the backend stand-in (see Backend): the merchant side. A merchant is a users row with
 * identity "2"; its shop id is that row's id.
 *
 * Tables read and written here:
 * - users (merchant fields): title, true_name, nickname (the owner's name, answered as "name"),
 *   credit_code, license, shop_idcard_front/back, prov, city, area, address, latitude, longitude,
 *   avatar, pic (doorway photo), introduce, introduce_img (comma list), state ("1" idle, "2" busy),
 *   freight settings parcel, free_shipping, freight1, freight2, freight_type (1 offline, 2 merchant,
 *   3 both), cancelled ("1" once the shop was cancelled; login then answers 412). The review
 *   outcome (examine) and shop_open of a new shop come from data.json "shop".
 * - goods, goods_categories, indents and indent_goods: as MallRoutes documents them (the mall
 *   area keeps the categories' start data). The merchant adds and edits goods, ships orders
 *   (state "2", logistics, logistics_num, ship_time) and settles refunds (refund_status "2"
 *   agreed: status "4", the money back to the customer's wallet; "3" rejected).
 * - withdrawals: the deposit refund asked for when a shop is cancelled.
 */
package backend;

import backend.Store.Row;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopRoutes {

    ShopRoutes(Backend b) {
        // A merchant application: stored under review; the review itself is the platform's.
        b.route("Auth/shop_reg", req -> {
            String phone = req.param("phone");
            if (!b.checkCode(phone, "reg", req.param("code"))) {
                return Backend.fail(400, "验证码错误");
            }
            if (b.store.first("users", row -> row.str("phone").equals(phone)) != null) {
                return Backend.fail(400, "该手机号已注册");
            }
            if (!req.param("password").matches("[0-9A-Za-z]{6,12}")) {
                return Backend.fail(400, "登录密码为6-12位数字或英文");
            }
            Row shop = new Row().with("identity", "2").with("is_lahei", "0").with("deposit", "1")
                    .with("examine", b.data("shop.examine")).with("shop_open", b.data("shop.shop_open"))
                    .with("balance", "0.00").with("state", "1").with("avatar", "").with("pic", "")
                    .with("introduce", "").with("introduce_img", "");
            for (String key : new String[]{"phone", "password", "invite_code", "prov", "city", "area", "address",
                    "latitude", "longitude", "shop_idcard_front", "shop_idcard_back", "title", "true_name", "credit_code", "license"}) {
                shop.put(key, req.param(key));
            }
            shop.put("nickname", req.param("true_name"));
            b.store.insert("users", shop).put("token", "token-" + shop.str("id"));
            Map<String, Object> answer = Backend.ok("提交成功，请等待审核");
            answer.put("user_id", shop.str("id"));
            answer.put("deposit", shop.str("deposit"));
            return answer;
        });

        b.route("Shop/index", req -> {
            Row shop = shop(b, req.param("user_id"));
            if (shop == null) {
                return Backend.fail(400, "店铺不存在");
            }
            String today = date(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
            String month = today.substring(0, 7);
            int todayCount = 0, monthNum = 0, dfh = 0, dfk = 0;
            double monthMoney = 0;
            for (Row o : indents(b, shop)) {
                String created = date(o, "yyyy-MM-dd");
                if (paid(o) && created.equals(today)) {
                    todayCount++;
                }
                if (paid(o) && created.startsWith(month)) {
                    monthNum++;
                    monthMoney += o.num("money");
                }
                dfh += toShip(o) ? 1 : 0;
                dfk += o.str("status").equals("1") ? 1 : 0;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("avatar", shop.str("avatar"));
            data.put("title", shop.str("title"));
            data.put("name", shop.str("nickname"));
            data.put("state", shop.str("state"));
            data.put("people_count", String.valueOf(b.store.where("users", u -> u.str("invite_code").equalsIgnoreCase(MeRoutes.inviteCode(shop))).size()));
            data.put("today_count", String.valueOf(todayCount));
            data.put("month_num", String.valueOf(monthNum));
            data.put("month_count", Backend.money(monthMoney));
            data.put("dfh", String.valueOf(dfh));
            data.put("dfk", String.valueOf(dfk));
            data.put("bmxx", b.data("shop.bmxx"));
            data.put("level", b.data.getAsJsonObject("shop").get("level"));
            return data(data);
        });

        // Goods.
        b.route("Shop_goods/categoryList", req -> data(categories(b)));
        b.route("Shop_goods/getList", req -> {
            Row shop = shop(b, req.param("user_id"));
            String search = req.param("search");
            List<Row> goods = shop == null ? new ArrayList<>() : b.store.where("goods", g -> g.str("shop_id").equals(shop.str("id"))
                    && (req.param("category_id").isEmpty() || g.str("category_id").equals(req.param("category_id")))
                    && (req.param("state").isEmpty() || g.str("state").equals(req.param("state")))
                    && g.str("title").contains(search));
            goods.sort(Comparator.comparingDouble((Row g) -> g.num("sort")).thenComparingInt(g -> -Integer.parseInt(g.str("id"))));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Row g : goods) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("goods_id", g.str("id"));
                for (String key : new String[]{"title", "cover", "price", "stock", "sort", "category_id"}) {
                    item.put(key, g.str(key));
                }
                item.put("state", g.str("state"));
                item.put("category_title", category(b, g));
                list.add(item);
            }
            return data(list);
        });
        b.route("Shop_goods/add", req -> {
            Row shop = shop(b, req.param("user_id"));
            String wrong = shop == null ? "店铺不存在" : goodsError(b, req);
            if (wrong != null) {
                return Backend.fail(400, wrong);
            }
            b.store.insert("goods", goods(req, new Row().with("shop_id", shop.str("id")).with("sales", "0").with("state", "1").with("sort", "0")));
            return Backend.ok("添加成功");
        });
        b.route("Shop_goods/edit_show", req -> {
            Row g = ownGoods(b, req);
            if (g == null) {
                return Backend.fail(400, "商品不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"id", "category_id", "title", "cover", "intro", "content", "price", "stock", "freight", "delivery"}) {
                data.put(key, g.str(key));
            }
            data.put("show_price", g.str("show_price"));
            data.put("category_title", category(b, g));
            data.put("specs", split(g.str("specs")));
            data.put("picarr", split(g.str("picarr")));
            return data(data);
        });
        b.route("Shop_goods/edit", req -> {
            Row g = ownGoods(b, req);
            String wrong = g == null ? "商品不存在" : goodsError(b, req);
            if (wrong != null) {
                return Backend.fail(400, wrong);
            }
            goods(req, g);
            return Backend.ok("修改成功");
        });
        b.route("Shop_goods/del", req -> {
            Row g = ownGoods(b, req);
            if (g == null) {
                return Backend.fail(400, "商品不存在");
            }
            b.store.delete("goods", g);
            return Backend.ok("删除成功");
        });
        b.route("Shop_goods/sorting", req -> {
            Row g = ownGoods(b, req);
            if (g == null || !req.param("sort").matches("\\d{1,9}")) {
                return Backend.fail(400, g == null ? "商品不存在" : "请输入正确的排序");
            }
            g.put("sort", req.param("sort"));
            return Backend.ok("排序成功");
        });
        b.route("Shop_goods/upDown", req -> {
            Row g = ownGoods(b, req);
            if (g == null || !req.param("state").matches("[12]")) {
                return Backend.fail(400, "商品不存在");
            }
            g.put("state", req.param("state"));
            return Backend.ok(req.param("state").equals("1") ? "上架成功" : "下架成功");
        });

        // Orders.
        b.route("Shop_indent/index", req -> orders(b, req, false));
        b.route("Shop_indent/today_order", req -> orders(b, req, true));
        b.route("Shop_indent/info", req -> {
            Row o = b.store.find("indents", req.param("indent_id"));
            if (o == null) {
                return Backend.fail(400, "订单不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"order_number", "address", "people", "phone", "message", "freight", "money", "status",
                    "state", "delivery", "refund_status", "refund_content", "refund_type", "refund_money", "way", "logistics",
                    "logistics_num", "pay_time", "cancel_time", "finish_time"}) {
                data.put(key, o.str(key));
            }
            data.put("shop_order_number", o.str("order_number"));
            data.put("create_time", date(o, "yyyy-MM-dd HH:mm:ss"));
            data.put("shop_title", shopTitle(b, o));
            data.put("num", String.valueOf(count(b, o)));
            double goodsPrice = 0;
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> line : lines(b, o)) {
                goodsPrice += Double.parseDouble(String.valueOf(line.get("price"))) * Double.parseDouble(String.valueOf(line.get("goods_num")));
                goods.add(line(line, "goods_title"));
            }
            data.put("goods_price", Backend.money(goodsPrice));
            data.put("goodsList", goods);
            return data(data);
        });
        b.route("Shop_indent/express", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement title : b.data.getAsJsonObject("shop").getAsJsonArray("express")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("express_title", title.getAsString());
                list.add(item);
            }
            return data(list);
        });
        // type "1": merchant delivery with a courier and tracking number; "2": offline delivery.
        b.route("Shop_indent/consignment", req -> {
            Row o = b.store.find("indents", req.param("indent_id"));
            if (o == null || !o.str("shop_id").equals(req.param("user_id")) || !toShip(o)) {
                return Backend.fail(400, "该订单不能发货");
            }
            if (req.param("type").equals("1") && (req.param("logistics").isEmpty() || req.param("logistics_num").isEmpty())) {
                return Backend.fail(400, "请填写物流信息");
            }
            o.put("state", "2");
            o.put("logistics", req.param("logistics"));
            o.put("logistics_num", req.param("logistics_num"));
            o.put("ship_time", date(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss"));
            return Backend.ok("发货成功");
        });
        // refund_status "2" agrees (the payment goes back to the customer's wallet), "3" rejects.
        b.route("shop_indent/refund", req -> {
            Row o = b.store.find("indents", req.param("indent_id"));
            String answer = req.param("refund_status");
            if (o == null || !o.str("refund_status").equals("1") || !answer.matches("[23]")) {
                return Backend.fail(400, "该订单没有待处理的退款");
            }
            o.put("refund_status", answer);
            if (answer.equals("3")) {
                return Backend.ok("已拒绝退款");
            }
            o.put("status", "4");
            Row customer = b.store.find("users", o.str("user_id"));
            if (customer != null) {
                PayRoutes.credit(b, customer, o.num("refund_money") > 0 ? o.num("refund_money") : o.num("money"), "订单退款");
            }
            return Backend.ok("退款成功");
        });

        // Order flow of a month ("YYYY-MM"; empty: every month): the paid orders and their sum.
        b.route("Shop_indent/indentLiu", req -> {
            Row shop = shop(b, req.param("user_id"));
            List<Row> rows = new ArrayList<>();
            double sum = 0;
            for (Row o : shop == null ? new ArrayList<Row>() : indents(b, shop)) {
                if (paid(o) && date(o, "yyyy-MM").startsWith(req.param("times"))) {
                    rows.add(o);
                    sum += o.num("money");
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Row o : page(rows, req.intParam("page", 1))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("money", o.str("money"));
                item.put("create_time", date(o, "yyyy-MM-dd HH:mm:ss"));
                item.put("order_number", o.str("order_number"));
                list.add(item);
            }
            Map<String, Object> answer = data(paging(list, rows.size(), req.intParam("page", 1)));
            answer.put("count1", Backend.money(sum));
            return answer;
        });
        b.route("Shop_indent/dataShopTitle", req -> {
            Row shop = shop(b, req.param("user_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Row g : shop == null ? new ArrayList<Row>() : b.store.where("goods", g -> g.str("shop_id").equals(shop.str("id")))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", g.str("id"));
                item.put("title", g.str("title"));
                list.add(item);
            }
            return data(list);
        });
        // Per goods (ids; empty: all the shop's goods) what the paid orders of the date range sold,
        // and the three best sellers under "list".
        b.route("Shop_indent/dataStatistics", req -> {
            Row shop = shop(b, req.param("user_id"));
            if (shop == null) {
                return Backend.fail(400, "店铺不存在");
            }
            List<String> ids = split(req.param("ids"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Row g : b.store.where("goods", g -> g.str("shop_id").equals(shop.str("id")) && (ids.isEmpty() || ids.contains(g.str("id"))))) {
                double num = 0, money = 0;
                for (Row o : ranged(b, shop, req)) {
                    for (Map<String, Object> line : lines(b, o)) {
                        if (g.str("id").equals(String.valueOf(line.get("goods_id")))) {
                            double n = Double.parseDouble(String.valueOf(line.get("goods_num")));
                            num += n;
                            money += n * Double.parseDouble(String.valueOf(line.get("price")));
                        }
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : new String[]{"id", "title", "cover", "price", "stock", "shop_id"}) {
                    item.put(key, g.str(key));
                }
                item.put("goods_id", g.str("id"));
                item.put("sale", String.valueOf((int) num));
                item.put("num_total", String.valueOf((int) num));
                item.put("price_total", Backend.money(money));
                list.add(item);
            }
            List<Map<String, Object>> top = new ArrayList<>(list);
            top.removeIf(item -> item.get("num_total").equals("0"));
            top.sort(Comparator.comparingInt(item -> -Integer.parseInt((String) item.get("num_total"))));
            Map<String, Object> answer = data(list);
            answer.put("list", top.subList(0, Math.min(3, top.size())));
            return answer;
        });
        // The paid orders of the date range that hold any of the goods (goods_id; empty: any).
        b.route("Shop_indent/indentStatistics", req -> {
            Row shop = shop(b, req.param("user_id"));
            List<String> ids = split(req.param("goods_id"));
            List<Row> rows = new ArrayList<>();
            double sum = 0;
            for (Row o : shop == null ? new ArrayList<Row>() : ranged(b, shop, req)) {
                boolean holds = ids.isEmpty();
                for (Map<String, Object> line : lines(b, o)) {
                    holds |= ids.contains(String.valueOf(line.get("goods_id")));
                }
                if (holds) {
                    rows.add(o);
                    sum += o.num("money");
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Row o : page(rows, req.intParam("page", 1))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", o.str("id"));
                item.put("shop_id", o.str("shop_id"));
                item.put("money", o.str("money"));
                item.put("create_time", date(o, "yyyy-MM-dd HH:mm:ss"));
                List<Map<String, Object>> goods = new ArrayList<>();
                for (Map<String, Object> line : lines(b, o)) {
                    goods.add(line(line, "goods_title"));
                }
                item.put("goods", goods);
                list.add(item);
            }
            Map<String, Object> answer = data(paging(list, rows.size(), req.intParam("page", 1)));
            answer.put("count1", String.valueOf(rows.size()));
            answer.put("count2", Backend.money(sum));
            return answer;
        });

        // The shop profile.
        b.route("Shop/mine", req -> {
            Row shop = shop(b, req.param("user_id"));
            if (shop == null) {
                return Backend.fail(400, "店铺不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"avatar", "title", "phone", "address", "prov", "city", "area", "introduce", "pic"}) {
                data.put(key, shop.str(key));
            }
            data.put("name", shop.str("nickname"));
            data.put("introduce_img", split(shop.str("introduce_img")));
            return data(data);
        });
        b.route("Shop/edit_pic", req -> edit(b, req.param("user_id"), true, "pic", req.param("pic")));
        b.route("Shop/edit_title", req -> edit(b, req.param("user_id"), true, "title", req.param("title")));
        b.route("Shop/edit_name", req -> edit(b, req.param("user_id"), true, "nickname", req.param("name")));
        b.route("Shop/edit_introduce", req -> {
            if (req.param("introduce").isEmpty() || req.param("introduce_img").isEmpty()) {
                return Backend.fail(400, "请填写门店介绍");
            }
            edit(b, req.param("user_id"), true, "introduce_img", req.param("introduce_img"));
            return edit(b, req.param("user_id"), true, "introduce", req.param("introduce"));
        });
        b.route("Shop/edit_address", req -> {
            Row shop = shop(b, req.param("user_id"));
            if (shop == null || req.param("address").isEmpty()) {
                return Backend.fail(400, "修改失败");
            }
            for (String key : new String[]{"address", "prov", "city", "area", "latitude", "longitude"}) {
                shop.put(key, req.param(key));
            }
            return Backend.ok("修改成功");
        });
        // A new phone for the merchant account of old_phone, checked by the code sent to it.
        b.route("auth/bind", req -> {
            Row shop = b.store.first("users", u -> u.str("phone").equals(req.param("old_phone")) && u.str("identity").equals("2"));
            if (shop == null) {
                return Backend.fail(400, "原手机号不正确");
            }
            if (!b.checkCode(req.param("phone"), "reg", req.param("code"))) {
                return Backend.fail(400, "验证码错误");
            }
            if (b.store.first("users", u -> u.str("phone").equals(req.param("phone"))) != null) {
                return Backend.fail(400, "该手机号已注册");
            }
            shop.put("phone", req.param("phone"));
            return Backend.ok("修改成功，请重新登录");
        });
        b.route("Freight/index", req -> {
            Row shop = shop(b, req.param("shop_id"));
            if (shop == null) {
                return Backend.fail(400, "店铺不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("parcel", shop.get("parcel") == null ? "2" : shop.str("parcel"));
            data.put("free_shipping", shop.get("free_shipping") == null ? "2" : shop.str("free_shipping"));
            data.put("freight1", shop.str("freight1"));
            data.put("freight2", shop.str("freight2"));
            data.put("type", shop.str("freight_type"));
            return data(data);
        });
        b.route("Freight/edit", req -> {
            Row shop = shop(b, req.param("shop_id"));
            if (shop == null || !req.param("type").matches("[123]")) {
                return Backend.fail(400, "请选择配送方式");
            }
            for (String key : new String[]{"parcel", "free_shipping", "freight1", "freight2"}) {
                shop.put(key, req.param(key));
            }
            shop.put("freight_type", req.param("type"));
            return Backend.ok("设置成功");
        });

        // Cancelling the shop: the notice, the phone check, the code, then the deposit refund.
        b.route("Shop/cancelShopTsy", req -> {
            Map<String, Object> answer = Backend.ok("");
            answer.put("tsy", b.data("shop.cancel_tsy"));
            return answer;
        });
        b.route("Shop/cancelShop", req -> {
            Row shop = shop(b, req.param("shop_id"));
            if (shop == null || !shop.str("phone").equals(req.param("phone"))) {
                return Backend.fail(400, "请输入店铺注册手机号");
            }
            return Backend.ok("");
        });
        b.route("Withdraw/send_message", req -> {
            if (!req.param("phone").matches("1\\d{10}")) {
                return Backend.fail(400, "手机号格式不正确");
            }
            b.sendCode(req.param("phone"), req.param("type"));
            return Backend.ok("验证码已发送");
        });
        b.route("Withdraw/shopWithdraw", req -> {
            Row shop = shop(b, req.param("shop_id"));
            if (shop == null || !shop.str("phone").equals(req.param("phone"))) {
                return Backend.fail(400, "请输入店铺注册手机号");
            }
            if (!b.checkCode(req.param("phone"), "tong", req.param("code"))) {
                return Backend.fail(400, "验证码错误");
            }
            if (req.param("way").equals("1") && req.param("openid").isEmpty()) {
                return Backend.fail(400, "请先授权微信");
            }
            Row refund = new Row().with("user_id", shop.str("id")).with("status", "1").with("purpose", "deposit")
                    .with("money", shop.str("deposit").equals("2") ? b.data("agreement.shop_deposit") : "0.00");
            for (String key : new String[]{"way", "account", "truename", "phone", "openid"}) {
                refund.put(key, req.param(key));
            }
            b.store.insert("withdrawals", refund);
            shop.put("cancelled", "1");
            for (Row g : b.store.where("goods", g -> g.str("shop_id").equals(shop.str("id")))) {
                g.put("state", "2");
            }
            return Backend.ok("注销申请已提交");
        });
    }

    /** The merchant row of this id, or null. */
    private static Row shop(Backend b, String id) {
        Row user = b.store.find("users", id);
        return user != null && user.str("identity").equals("2") ? user : null;
    }

    private static Map<String, Object> edit(Backend b, String id, boolean merchant, String key, String value) {
        Row user = merchant ? shop(b, id) : b.store.find("users", id);
        if (user == null || value.isEmpty()) {
            return Backend.fail(400, "修改失败");
        }
        user.put(key, value);
        return Backend.ok("修改成功");
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> answer = Backend.ok("");
        answer.put("data", data);
        return answer;
    }

    /** The rows of one page, 10 a page from page 1. */
    private static <T> List<T> page(List<T> rows, int page) {
        int from = Math.min(rows.size(), (Math.max(page, 1) - 1) * 10);
        return rows.subList(from, Math.min(rows.size(), from + 10));
    }

    private static Map<String, Object> paging(List<?> list, int total, int page) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_page", Math.max(page, 1));
        data.put("per_page", 10);
        data.put("total", total);
        data.put("data", list);
        return data;
    }

    private static List<String> split(String list) {
        List<String> parts = new ArrayList<>();
        for (String part : list.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    private static List<Map<String, Object>> categories(Backend b) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row c : b.store.all("goods_categories")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", c.str("id"));
            item.put("title", c.str("title"));
            list.add(item);
        }
        return list;
    }

    private static String category(Backend b, Row goods) {
        Row c = b.store.find("goods_categories", goods.str("category_id"));
        return c == null ? "" : c.str("title");
    }

    private static Row ownGoods(Backend b, Req req) {
        Row g = b.store.find("goods", req.param("goods_id"));
        return g != null && g.str("shop_id").equals(req.param("user_id")) ? g : null;
    }

    private static String goodsError(Backend b, Req req) {
        if (b.store.find("goods_categories", req.param("category_id")) == null) {
            return "请选择分类";
        }
        for (String key : new String[]{"title", "cover", "intro", "content", "specs", "picarr"}) {
            if (req.param(key).isEmpty()) {
                return "请填写完整的商品信息";
            }
        }
        if (req.num("price") <= 0 || req.num("show_price") <= 0 || !req.param("stock").matches("\\d+")) {
            return "请填写正确的价格和库存";
        }
        return null;
    }

    private static Row goods(Req req, Row g) {
        for (String key : new String[]{"category_id", "title", "cover", "intro", "content", "stock", "delivery"}) {
            g.put(key, req.param(key));
        }
        g.put("price", Backend.money(req.num("price")));
        g.put("show_price", Backend.money(req.num("show_price")));
        g.put("freight", Backend.money(req.num("freight")));
        g.put("specs", String.join(",", split(req.param("specs"))));
        g.put("picarr", String.join(",", split(req.param("picarr"))));
        return g;
    }

    /** The shop's orders, newest first. */
    private static List<Row> indents(Backend b, Row shop) {
        List<Row> rows = b.store.where("indents", o -> o.str("shop_id").equals(shop.str("id")));
        rows.sort(Comparator.comparing((Row o) -> o.str("create_time")).thenComparingInt(o -> Integer.parseInt(o.str("id"))).reversed());
        return rows;
    }

    /** Paid and kept: the orders that count as sold. */
    private static boolean paid(Row o) {
        return o.str("status").equals("2") || o.str("status").equals("3");
    }

    private static boolean toShip(Row o) {
        return o.str("status").equals("2") && o.str("state").equals("1") && !o.str("refund_status").equals("1");
    }

    /** The shop's sold orders placed between start_time and end_time (yyyy-MM-dd, inclusive). */
    private static List<Row> ranged(Backend b, Row shop, Req req) {
        List<Row> rows = new ArrayList<>();
        for (Row o : indents(b, shop)) {
            String day = date(o, "yyyy-MM-dd");
            if (paid(o) && day.compareTo(req.param("start_time")) >= 0
                    && (req.param("end_time").isEmpty() || day.compareTo(req.param("end_time")) <= 0)) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static Map<String, Object> orders(Backend b, Req req, boolean today) {
        Row shop = shop(b, req.param("user_id"));
        if (shop == null) {
            return Backend.fail(400, "店铺不存在");
        }
        String day = date(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
        String search = req.param("search");
        List<Row> rows = new ArrayList<>();
        for (Row o : indents(b, shop)) {
            boolean found = o.str("order_number").contains(search) || o.str("phone").contains(search);
            for (Map<String, Object> line : lines(b, o)) {
                found |= String.valueOf(line.get("title")).contains(search);
            }
            if (found && (req.param("status").isEmpty() || o.str("status").equals(req.param("status")))
                    && (!today || date(o, "yyyy-MM-dd").equals(day))) {
                rows.add(o);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row o : page(rows, req.intParam("page", 1))) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String key : new String[]{"id", "shop_id", "order_number", "money", "status", "state", "delivery", "refund_status"}) {
                item.put(key, o.str(key));
            }
            item.put("num", String.valueOf(count(b, o)));
            item.put("shop_title", shop.str("title"));
            item.put("create_time", date(o, "yyyy-MM-dd HH:mm:ss"));
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> line : lines(b, o)) {
                Map<String, Object> g = line(line, "title");
                // The goods now, as the mall's order list has them: state "1" on shelf, "2" off;
                // status "1" still there, "2" deleted.
                Row now = b.store.find("goods", String.valueOf(line.get("goods_id")));
                g.put("state", now == null ? "1" : now.str("state"));
                g.put("status", now == null ? "2" : "1");
                goods.add(g);
            }
            item.put("goodsList", goods);
            list.add(item);
        }
        return data(paging(list, rows.size(), req.intParam("page", 1)));
    }

    /** The order's lines, rows of indent_goods. */
    private static List<Row> lines(Backend b, Row o) {
        return b.store.where("indent_goods", line -> line.str("indent_id").equals(o.str("id")));
    }

    /** One order line as the app reads it, the goods title under titleKey. */
    private static Map<String, Object> line(Map<String, Object> line, String titleKey) {
        Map<String, Object> g = new LinkedHashMap<>();
        for (String key : new String[]{"goods_id", "price", "goods_attr", "goods_num", "cover"}) {
            g.put(key, String.valueOf(line.get(key)));
        }
        g.put(titleKey, String.valueOf(line.get("title")));
        return g;
    }

    private static int count(Backend b, Row o) {
        int n = 0;
        for (Map<String, Object> line : lines(b, o)) {
            n += (int) Double.parseDouble(String.valueOf(line.get("goods_num")));
        }
        return n;
    }

    private static String shopTitle(Backend b, Row o) {
        Row shop = b.store.find("users", o.str("shop_id"));
        return shop == null ? "" : shop.str("title");
    }

    /** The order's create_time ("yyyy-MM-dd HH:mm:ss") cut to the pattern's length. */
    private static String date(Row o, String pattern) {
        return o.str("create_time").substring(0, Math.min(pattern.length(), o.str("create_time").length()));
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
