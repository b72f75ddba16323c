/*
 * Part of the backend stand-in (see Backend): goods, stores, cart, orders, addresses, refunds and ratings.
 *
 * Tables (all values Strings; the merchant side writes the same fields):
 * - users, a merchant (identity "2"; a shop is listed once examine is "2" and cancelled is not "1"):
 *   title (shop name), nickname (the owner's name, as Shop/edit_name sets it), avatar, phone,
 *   address, prov, city, area, latitude, longitude, state ("1" idle, "2" busy), introduce, and the
 *   freight settings of Freight/edit:
 *   freight_type ("1", "2" or "3", as Freight/edit's type), parcel ("1" merchant delivery charges
 *   freight1, "2" free), free_shipping ("1" offline delivery charges freight2, "2" free), freight1,
 *   freight2 (money). Unset settings count as type "3", both free.
 * - goods, named as Shop_goods/add and Shop_goods/upDown send them (the original price is show_price,
 *   the specs are specs, the pictures picarr, on/off shelf is state):
 *   shop_id (the merchant's users.id), category_id, title, cover, intro, content, specs
 *   (the spec values joined by ",", "" when none), picarr (detail picture URLs joined by ","),
 *   price, show_price (original price), stock, sales, freight, delivery, state ("1" on shelf,
 *   "2" off), sort (number, ascending in a shop).
 * - goods_categories: title (start data "mall.categories").
 * - carts: user_id, shop_id, goods_id, goods_attr, price, num.
 * - addresses: user_id, name, phone, address (province+city+district), details, status ("2" default, "1" not).
 * - indents (one order of one shop): order_number (shared by the orders of one submit), user_id,
 *   shop_id, status ("1" unpaid, "2" paid, "3" done, "4" refunded, "5" cancelled), state (while paid:
 *   "1" to ship, "2" shipped), refund_status ("0" none, "1" refunding, "2" agreed, "3" refused),
 *   refund_type (reason title), refund_content, delivery ("1" merchant delivery, "2" offline),
 *   people, phone, address, message, goods_price, freight, money, num, way ("1" WeChat, "2" Alipay,
 *   "3" balance), logistics, logistics_num, create_time, pay_time, ship_time, cancel_time,
 *   finish_time ("yyyy-MM-dd HH:mm:ss"), user_del ("1" once the customer deleted it; the shop keeps it).
 *   Customer moves: add -> 1; pay -> 2/state 1; cancel 1 -> 5; confirm 2/state 2 -> 3; refund 2 ->
 *   refund_status 1. The merchant ships (state 2, logistics, ship_time) and settles refunds
 *   (agreed: status 4, refund_status 2; refused: refund_status 3).
 * - indent_goods: indent_id, goods_id, title, cover, price, goods_attr, goods_num.
 * - evaluations: user_id (rater), eva_id (rated shop), type ("2" shop), public_id (indent id), evaluation ("1" good, "2" medium, "3" bad),
 *   content (the typed comment).
 * Start data (data.json "mall"): the categories, the banners of Goods/index and the refund reasons
 * (ids 1, 2, ... in their order). Goods/getList passes on "charity.is_contribute".
 */
package backend;

import backend.Store.Row;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MallRoutes {

    MallRoutes(Backend b) {
        for (JsonElement category : b.data.getAsJsonObject("mall").getAsJsonArray("categories")) {
            b.store.insert("goods_categories", new Row().with("title", category.getAsString()));
        }

        b.route("Goods/index", req -> {
            List<Row> goods = onShelf(b, null);
            List<Row> hot = new ArrayList<>();
            for (Row row : goods) {
                if (row.num("sales") > 0) {
                    hot.add(row);
                }
            }
            hot.sort(Comparator.comparingDouble((Row row) -> -row.num("sales")));
            Map<String, Object> answer = Backend.ok("");
            answer.put("cart_count", String.valueOf(carts(b, req.param("user_id")).size()));
            answer.put("banner", b.data.getAsJsonObject("mall").getAsJsonArray("banners"));
            answer.put("data", goodsItems(b, hot.subList(0, Math.min(4, hot.size()))));
            answer.put("list", page(goodsItems(b, goods), req.intParam("page", 1)));
            return answer;
        });

        b.route("Goods/categoryList", req -> {
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", b.store.all("goods_categories"));
            return answer;
        });

        // sale=1 sorts by sales, price=1 by price, else newest first.
        b.route("Goods/getList", req -> {
            List<Row> goods = onShelf(b, null);
            goods.removeIf(row -> !row.str("title").contains(req.param("search"))
                    || !req.param("category_id").isEmpty() && !row.str("category_id").equals(req.param("category_id")));
            if (req.param("sale").equals("1")) {
                goods.sort(Comparator.comparingDouble((Row row) -> -row.num("sales")));
            } else if (req.param("price").equals("1")) {
                goods.sort(Comparator.comparingDouble((Row row) -> row.num("price")));
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("cart_count", carts(b, req.param("user_id")).size());
            answer.put("is_contribute", b.data("charity.is_contribute"));
            answer.put("data", page(goodsItems(b, goods), req.intParam("page", 1)));
            return answer;
        });

        // The live shops of a region (an empty part matches all), nearest first; distance in metres.
        b.route("Goods/storeList", req -> {
            List<Map<String, Object>> shops = new ArrayList<>();
            for (Row shop : b.store.where("users", row -> shop(row) && row.str("title").contains(req.param("search")))) {
                if (matches(req.param("prov"), shop.str("prov")) && matches(req.param("city"), shop.str("city"))
                        && matches(req.param("area"), shop.str("area"))) {
                    Map<String, Object> item = pick(shop, "id", "title", "avatar", "phone", "address", "latitude",
                            "longitude", "prov", "city", "area");
                    item.put("distance", shop.str("latitude").isEmpty() || req.param("latitude").isEmpty() ? 0
                            : Math.round(distance(req.num("latitude"), req.num("longitude"), shop.num("latitude"), shop.num("longitude"))));
                    shops.add(item);
                }
            }
            shops.sort(Comparator.comparingLong(item -> ((Number) item.get("distance")).longValue()));
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", page(shops, req.intParam("page", 1)));
            return answer;
        });

        b.route("Goods/storeDetails", req -> {
            Row shop = b.store.find("users", req.param("shop_id"));
            if (shop == null || !shop(shop)) {
                return Backend.fail(400, "店铺不存在");
            }
            Map<String, Object> data = pick(shop, "id", "title", "avatar", "phone", "introduce", "latitude", "longitude",
                    "address", "prov", "city", "area");
            data.put("goods", goodsItems(b, onShelf(b, shop.str("id"))));
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", data);
            return answer;
        });

        b.route("Goods/storeDetailsGoods", req -> {
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", page(goodsItems(b, onShelf(b, req.param("shop_id"))), req.intParam("page", 1)));
            return answer;
        });

        b.route("Goods/goodsDetails", req -> {
            Row goods = b.store.find("goods", req.param("goods_id"));
            Row shop = goods == null ? null : b.store.find("users", goods.str("shop_id"));
            if (shop == null || !goods.str("state").equals("1") || !shop(shop)) {
                return Backend.fail(400, "商品已下架");
            }
            Map<String, Object> data = pick(goods, "id", "cover", "title", "price", "show_price", "content", "stock", "freight");
            data.put("user_id", shop.str("id"));
            data.put("picarr", split(goods.str("picarr")));
            data.put("specs", split(goods.str("specs")));
            data.put("cart_count", String.valueOf(carts(b, req.param("user_id")).size()));
            Map<String, Object> owner = pick(shop, "id", "avatar", "title", "state", "phone", "latitude", "longitude",
                    "address", "prov", "city", "area");
            owner.put("name", shop.str("nickname"));
            data.put("shop", owner);
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", data);
            return answer;
        });

        // The same goods and spec add up in one cart row.
        b.route("Indent_cart/addCart", req -> {
            Row goods = b.store.find("goods", req.param("goods_id"));
            if (goods == null || !goods.str("state").equals("1")) {
                return Backend.fail(400, "商品已下架");
            }
            if (!split(goods.str("specs")).isEmpty() && !split(goods.str("specs")).contains(req.param("goods_attr"))) {
                return Backend.fail(400, "请选择商品属性");
            }
            Row cart = b.store.first("carts", row -> row.str("user_id").equals(req.param("user_id"))
                    && row.str("goods_id").equals(goods.str("id")) && row.str("goods_attr").equals(req.param("goods_attr")));
            int num = (cart == null ? 0 : (int) cart.num("num")) + req.intParam("num", 0);
            if (req.intParam("num", 0) < 1 || num > goods.num("stock")) {
                return Backend.fail(400, "库存不足");
            }
            if (cart == null) {
                cart = b.store.insert("carts", new Row().with("user_id", req.param("user_id")).with("shop_id", goods.str("shop_id"))
                        .with("goods_id", goods.str("id")).with("goods_attr", req.param("goods_attr")).with("price", goods.str("price")));
            }
            cart.put("num", String.valueOf(num));
            return Backend.ok("加入购物车成功");
        });

        // data: the valid rows by shop; list: the rows whose goods are gone, off the shelf or sold out.
        b.route("Indent_cart/getList", req -> {
            Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
            List<Object> goneGoods = new ArrayList<>();
            for (Row cart : carts(b, req.param("user_id"))) {
                Row goods = b.store.find("goods", cart.str("goods_id"));
                Row shop = b.store.find("users", cart.str("shop_id"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("cart_id", cart.str("id"));
                item.put("goods_id", cart.str("goods_id"));
                item.put("num", cart.str("num"));
                item.put("goods_attr", cart.str("goods_attr"));
                item.put("price", goods == null ? cart.str("price") : goods.str("price"));
                item.put("title", goods == null ? "" : goods.str("title"));
                item.put("cover", goods == null ? "" : goods.str("cover"));
                if (goods == null || shop == null || !shop(shop) || !goods.str("state").equals("1") || goods.num("stock") < 1) {
                    goneGoods.add(item);
                    continue;
                }
                shops.computeIfAbsent(shop.str("id"), id -> {
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("shop_id", id);
                    group.put("title", shop.str("title"));
                    group.put("goods", new ArrayList<>());
                    return group;
                });
                ((List<Object>) shops.get(shop.str("id")).get("goods")).add(item);
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", new ArrayList<>(shops.values()));
            Map<String, Object> gone = new LinkedHashMap<>();
            gone.put("goods", goneGoods);
            answer.put("list", goneGoods.isEmpty() ? new ArrayList<>() : Arrays.asList(gone));
            return answer;
        });

        // type "1": the row's quantity becomes num.
        b.route("Indent_cart/addSubtract", req -> {
            Row cart = cart(b, req.param("user_id"), req.param("cart_id"));
            Row goods = cart == null ? null : b.store.find("goods", cart.str("goods_id"));
            if (goods == null) {
                return Backend.fail(400, "商品不存在");
            }
            if (req.intParam("num", 0) < 1) {
                return Backend.fail(400, "该商品不能减少了哦");
            }
            if (req.intParam("num", 0) > goods.num("stock")) {
                return Backend.fail(400, "库存不足");
            }
            cart.put("num", String.valueOf(req.intParam("num", 0)));
            return Backend.ok("修改成功");
        });

        b.route("Indent_cart/del", req -> {
            for (String id : req.param("cart_id").split(",")) {
                Row cart = cart(b, req.param("user_id"), id);
                if (cart != null) {
                    b.store.delete("carts", cart);
                }
            }
            return Backend.ok("删除成功");
        });

        b.route("Indent_cart/delAll", req -> {
            for (Row cart : carts(b, req.param("user_id"))) {
                b.store.delete("carts", cart);
            }
            return Backend.ok("清空成功");
        });

        // The order as it will be placed: type "1" the cart rows cart_id, type "2" goods_str (buy now).
        b.route("Indent/confirmIndent", req -> {
            List<Map<String, Object>> lines = new ArrayList<>();
            String refusal = lines(b, req, lines);
            Row shop = b.store.find("users", req.param("shop_id"));
            if (refusal == null && (shop == null || !shop(shop))) {
                refusal = "店铺不存在";
            }
            if (refusal != null) {
                return Backend.fail(400, refusal);
            }
            Row address = b.store.first("addresses", row -> row.str("user_id").equals(req.param("user_id")) && row.str("status").equals("2"));
            Map<String, Object> delivery = new LinkedHashMap<>();
            delivery.put("shop_id", shop.str("id"));
            delivery.put("type", shop.str("freight_type").isEmpty() ? "3" : shop.str("freight_type"));
            delivery.put("parcel", shop.str("parcel").isEmpty() ? "2" : shop.str("parcel"));
            delivery.put("free_shipping", shop.str("free_shipping").isEmpty() ? "2" : shop.str("free_shipping"));
            delivery.put("freight1", Backend.money(freight(shop, "1")));
            delivery.put("freight2", Backend.money(freight(shop, "2")));
            Map<String, Object> shopInfo = new LinkedHashMap<>();
            shopInfo.put("shop_title", shop.str("title"));
            shopInfo.put("delivery", delivery);
            Map<String, Object> answer = Backend.ok("");
            answer.put("address", address == null ? "" : pick(address, "id", "name", "phone", "address", "details"));
            answer.put("shop", shopInfo);
            answer.put("data", lines);
            answer.put("price_sum", Backend.money(sum(lines, "price")));
            answer.put("number_sum", String.valueOf((int) sum(lines, null)));
            return answer;
        });

        // data: [{cart_ids, shop_id, phone, people, address, delivery, message, goods: [{goods_id,
        // goods_attr, goods_num}]}]; prices and freight are the stored ones, not the sent ones.
        b.route("Indent/add", req -> {
            Row user = b.store.find("users", req.param("user_id"));
            if (user == null) {
                return Backend.fail(400, "请先登录");
            }
            JsonArray orders = new JsonParser().parse(req.param("data")).getAsJsonArray();
            List<Row> indents = new ArrayList<>();
            List<List<Map<String, Object>>> orderLines = new ArrayList<>();
            for (JsonElement element : orders) {
                JsonObject order = element.getAsJsonObject();
                Row shop = b.store.find("users", text(order, "shop_id"));
                List<Map<String, Object>> lines = new ArrayList<>();
                for (JsonElement line : order.getAsJsonArray("goods")) {
                    JsonObject goods = line.getAsJsonObject();
                    lines.add(line(b, text(goods, "goods_id"), text(goods, "goods_attr"), text(goods, "goods_num")));
                }
                String refusal = lines.contains(null) || shop == null || !shop(shop) ? "商品已下架" : stock(b, lines);
                if (refusal == null && (text(order, "people").isEmpty() || text(order, "address").isEmpty())) {
                    refusal = "请选择收货地址";
                }
                if (refusal == null && !text(order, "delivery").matches("[12]")) {
                    refusal = "请选择配送方式";
                }
                if (refusal != null) {
                    return Backend.fail(400, refusal);
                }
                double freight = freight(shop, text(order, "delivery"));
                indents.add(new Row().with("user_id", user.str("id")).with("shop_id", shop.str("id")).with("status", "1")
                        .with("state", "1").with("refund_status", "0").with("delivery", text(order, "delivery"))
                        .with("people", text(order, "people")).with("phone", text(order, "phone"))
                        .with("address", text(order, "address")).with("message", text(order, "message"))
                        .with("goods_price", Backend.money(sum(lines, "price"))).with("freight", Backend.money(freight))
                        .with("money", Backend.money(sum(lines, "price") + freight)).with("num", String.valueOf((int) sum(lines, null)))
                        .with("cart_ids", text(order, "cart_ids")).with("create_time", now()));
                orderLines.add(lines);
            }
            String orderNumber = b.orderNumber();
            for (int i = 0; i < indents.size(); i++) {
                Row indent = b.store.insert("indents", indents.get(i).with("order_number", orderNumber));
                for (Map<String, Object> line : orderLines.get(i)) {
                    b.store.insert("indent_goods", new Row().with("indent_id", indent.str("id")).with("goods_id", line.get("goods_id"))
                            .with("title", line.get("goods_title")).with("cover", line.get("cover")).with("price", line.get("price"))
                            .with("goods_attr", line.get("goods_attr")).with("goods_num", line.get("num")));
                }
                for (String id : indent.str("cart_ids").split(",")) {
                    Row cart = cart(b, user.str("id"), id);
                    if (cart != null) {
                        b.store.delete("carts", cart);
                    }
                }
            }
            Map<String, Object> answer = Backend.ok("下单成功");
            answer.put("order_number", orderNumber);
            answer.put("balance", Backend.money(user.num("balance")));
            return answer;
        });

        // A goods order paid from the wallet: body "1,price,user_id,order_number".
        b.settler("1", (payer, body, money) -> {
            List<Row> indents = b.store.where("indents", row -> body.length > 3 && row.str("order_number").equals(body[3])
                    && row.str("user_id").equals(payer.str("id")) && row.str("status").equals("1"));
            double total = 0;
            for (Row indent : indents) {
                total += indent.num("money");
                String refusal = stock(b, b.store.where("indent_goods", line -> line.str("indent_id").equals(indent.str("id"))));
                if (refusal != null) {
                    throw new Refusal(refusal);
                }
            }
            if (indents.isEmpty()) {
                throw new Refusal("订单不存在或已支付");
            }
            if (Math.abs(total - money) > 0.005) {
                throw new Refusal("支付金额有误");
            }
            for (Row indent : indents) {
                indent.with("status", "2").with("state", "1").with("way", "3").with("pay_time", now());
                for (Row line : b.store.where("indent_goods", row -> row.str("indent_id").equals(indent.str("id")))) {
                    Row goods = b.store.find("goods", line.str("goods_id"));
                    goods.put("stock", String.valueOf((int) (goods.num("stock") - line.num("goods_num"))));
                    goods.put("sales", String.valueOf((int) (goods.num("sales") + line.num("goods_num"))));
                }
            }
        });

        // status "" all, else the orders in that status; search in the order number, shop and goods titles.
        b.route("Indent/memberList", req -> {
            Row user = b.store.find("users", req.param("user_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row indent : b.store.where("indents", row -> row.str("user_id").equals(req.param("user_id"))
                    && !row.str("user_del").equals("1") && (req.param("status").isEmpty() || row.str("status").equals(req.param("status"))))) {
                Map<String, Object> item = indentItem(b, indent);
                boolean found = indent.str("order_number").contains(req.param("search")) || String.valueOf(item.get("shop_title")).contains(req.param("search"));
                for (Row line : b.store.where("indent_goods", row -> row.str("indent_id").equals(indent.str("id")))) {
                    found |= line.str("title").contains(req.param("search"));
                }
                if (found) {
                    rows.add(0, item);
                }
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("balance", user == null ? "0.00" : Backend.money(user.num("balance")));
            answer.put("data", page(rows, req.intParam("page", 1)));
            return answer;
        });

        b.route("Indent/info", req -> {
            Row indent = b.store.find("indents", req.param("indent_id"));
            if (indent == null) {
                return Backend.fail(400, "订单不存在");
            }
            Map<String, Object> data = indentItem(b, indent);
            data.putAll(pick(indent, "delivery", "people", "phone", "address", "message", "way", "freight", "goods_price",
                    "pay_number", "pay_time", "cancel_time", "finish_time", "logistics", "logistics_num", "refund_content", "refund_type"));
            // The courier's trace is the outside part: here, the order's own steps.
            List<Object> trace = new ArrayList<>();
            String[][] steps = {{"finish_time", "已签收"}, {"ship_time", "商家已发货 " + indent.str("logistics") + " " + indent.str("logistics_num")},
                    {"pay_time", "订单已支付，等待商家发货"}};
            for (String[] step : steps) {
                if (!indent.str(step[0]).isEmpty() && indent.str("delivery").equals("1")) {
                    Map<String, Object> event = new LinkedHashMap<>();
                    event.put("context", step[1].trim());
                    event.put("time", indent.str(step[0]));
                    trace.add(event);
                }
            }
            Map<String, Object> express = new LinkedHashMap<>();
            express.put("data", trace);
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", data);
            answer.put("express", express);
            return answer;
        });

        b.route("Indent/cancel", req -> move(b, req, "1", indent -> {
            indent.with("status", "5").with("cancel_time", now());
            return null;
        }, "订单已取消"));

        b.route("Indent/confirm", req -> move(b, req, "2", indent -> {
            if (!indent.str("state").equals("2") || indent.str("refund_status").equals("1")) {
                return "订单未发货";
            }
            indent.with("status", "3").with("finish_time", now());
            return null;
        }, "已确认收货"));

        b.route("Indent/del", req -> move(b, req, "345", indent -> {
            indent.put("user_del", "1");
            return null;
        }, "删除成功"));

        b.route("Indent/refundType", req -> {
            Map<String, Object> answer = Backend.ok("");
            List<Object> types = new ArrayList<>();
            JsonArray reasons = b.data.getAsJsonObject("mall").getAsJsonArray("refund_types");
            for (int i = 0; i < reasons.size(); i++) {
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("id", String.valueOf(i + 1));
                type.put("title", reasons.get(i).getAsString());
                types.add(type);
            }
            answer.put("typeList", types);
            return answer;
        });

        b.route("Indent/refund", req -> {
            JsonArray reasons = b.data.getAsJsonObject("mall").getAsJsonArray("refund_types");
            int type = req.intParam("refund_type", 0);
            if (type < 1 || type > reasons.size()) {
                return Backend.fail(400, "请选择退款原因");
            }
            return move(b, req, "2", indent -> {
                if (indent.str("refund_status").equals("1")) {
                    return "退款申请处理中";
                }
                indent.with("refund_status", "1").with("refund_type", reasons.get(type - 1).getAsString())
                        .with("refund_content", req.param("refund_content"));
                return null;
            }, "退款申请已提交");
        });

        // Default address first.
        b.route("Address/index", req -> {
            List<Row> addresses = addresses(b, req.param("user_id"));
            addresses.sort(Comparator.comparing((Row row) -> !row.str("status").equals("2")));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row address : addresses) {
                rows.add(pick(address, "id", "name", "phone", "address", "details", "status"));
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", page(rows, req.intParam("page", 1)).get("data"));
            return answer;
        });

        b.route("Address/add", req -> {
            if (b.store.find("users", req.param("user_id")) == null) {
                return Backend.fail(400, "请先登录");
            }
            saveAddress(b, req, b.store.insert("addresses", new Row().with("user_id", req.param("user_id"))));
            return Backend.ok("添加成功");
        });

        b.route("Address/edit_show", req -> {
            Row address = address(b, req);
            if (address == null) {
                return Backend.fail(400, "地址不存在");
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", pick(address, "id", "name", "phone", "address", "details", "status"));
            return answer;
        });

        b.route("Address/edit", req -> {
            Row address = address(b, req);
            if (address == null) {
                return Backend.fail(400, "地址不存在");
            }
            saveAddress(b, req, address);
            return Backend.ok("修改成功");
        });

        b.route("Address/del", req -> {
            Row address = address(b, req);
            if (address == null) {
                return Backend.fail(400, "地址不存在");
            }
            b.store.delete("addresses", address);
            return Backend.ok("删除成功");
        });

        b.route("Address/set_default", req -> {
            Row address = address(b, req);
            if (address == null) {
                return Backend.fail(400, "地址不存在");
            }
            setDefault(b, address);
            return Backend.ok("设置成功");
        });

        // The completed orders to rate: evaluate "1" not yet rated, "2" rated, "" both.
        b.route("Evaluate/index", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Row indent : b.store.where("indents", row -> row.str("user_id").equals(req.param("user_id")) && row.str("status").equals("3"))) {
                Row rating = b.store.first("evaluations", row -> row.str("type").equals("2") && row.str("public_id").equals(indent.str("id")));
                Row shop = b.store.find("users", indent.str("shop_id"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("indent_id", indent.str("id"));
                item.put("shop_id", indent.str("shop_id"));
                item.put("name", shop == null ? "" : shop.str("title"));
                item.put("avatar", shop == null ? "" : shop.str("avatar"));
                item.put("evaluate", rating == null ? "1" : "2");
                item.put("evaluation", rating == null ? "" : rating.str("evaluation"));
                if (req.param("evaluate").isEmpty() || req.param("evaluate").equals(item.get("evaluate"))) {
                    rows.add(0, item);
                }
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", page(rows, req.intParam("page", 1)));
            return answer;
        });

        // type "2": the customer rates the shop eva_id for the completed order public_id.
        b.route("Evaluate/evaluation", req -> {
            Row indent = b.store.find("indents", req.param("public_id"));
            if (!req.param("evaluation").matches("[123]")) {
                return Backend.fail(400, "请选择评价");
            }
            if (indent == null || !indent.str("user_id").equals(req.param("user_id")) || !indent.str("status").equals("3")
                    || !indent.str("shop_id").equals(req.param("eva_id"))) {
                return Backend.fail(400, "订单未完成");
            }
            if (b.store.first("evaluations", row -> row.str("type").equals(req.param("type")) && row.str("public_id").equals(indent.str("id"))) != null) {
                return Backend.fail(400, "已评价");
            }
            b.store.insert("evaluations", new Row().with("user_id", req.param("user_id")).with("eva_id", req.param("eva_id"))
                    .with("type", req.param("type")).with("public_id", indent.str("id")).with("evaluation", req.param("evaluation"))
                    .with("content", req.param("content")));
            return Backend.ok("评价成功");
        });

        // The ratings the user gave, with the counts of good, medium and bad ones.
        b.route("Evaluate/myList", req -> {
            List<Row> ratings = b.store.where("evaluations", row -> row.str("user_id").equals(req.param("user_id")));
            Map<String, Object> answer = Backend.ok("");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                String value = String.valueOf(i);
                answer.put("count" + i, String.valueOf(ratings.stream().filter(row -> row.str("evaluation").equals(value)).count()));
            }
            for (Row rating : ratings) {
                Row rated = b.store.find("users", rating.str("eva_id"));
                if (req.param("evaluation").isEmpty() || rating.str("evaluation").equals(req.param("evaluation"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("avatar", rated == null ? "" : rated.str("avatar"));
                    item.put("name", rated == null ? "" : rated.str(rating.str("type").equals("2") ? "title" : "nickname"));
                    item.put("evaluation", rating.str("evaluation"));
                    rows.add(0, item);
                }
            }
            answer.put("data", page(rows, req.intParam("page", 1)));
            return answer;
        });
    }

    /** A refusal of a payment: its message is what the app shows. */
    private static class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }

        @Override
        public String toString() {
            return getMessage();
        }
    }

    private interface Move {
        /** Moves the order, or gives why not. */
        String apply(Row indent);
    }

    /** Moves the user's order indent_id that is in one of the statuses given. */
    private static Map<String, Object> move(Backend b, Req req, String statuses, Move move, String done) {
        Row indent = b.store.find("indents", req.param("indent_id"));
        if (indent == null || !indent.str("user_id").equals(req.param("user_id")) || indent.str("user_del").equals("1")) {
            return Backend.fail(400, "订单不存在");
        }
        String refusal = statuses.contains(indent.str("status")) ? move.apply(indent) : "订单状态已改变";
        return refusal == null ? Backend.ok(done) : Backend.fail(400, refusal);
    }

    /** A live shop: a merchant whose application passed and who has not cancelled. */
    private static boolean shop(Row user) {
        return user.str("identity").equals("2") && user.str("examine").equals("2") && !user.str("cancelled").equals("1");
    }

    /** The goods on shelf of live shops (of one shop when shopId is set), newest first or in the shop's order. */
    private static List<Row> onShelf(Backend b, String shopId) {
        List<Row> goods = b.store.where("goods", row -> row.str("state").equals("1") && (shopId == null || row.str("shop_id").equals(shopId)));
        goods.removeIf(row -> {
            Row shop = b.store.find("users", row.str("shop_id"));
            return shop == null || !shop(shop);
        });
        if (shopId == null) {
            Collections.reverse(goods);
        } else {
            goods.sort(Comparator.comparingDouble(row -> row.num("sort")));
        }
        return goods;
    }

    private static List<Map<String, Object>> goodsItems(Backend b, List<Row> goods) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Row row : goods) {
            Map<String, Object> item = pick(row, "id", "shop_id", "title", "cover", "price", "show_price", "specs");
            item.put("goods_id", row.str("id"));
            item.put("user_id", row.str("shop_id"));
            Row category = b.store.find("goods_categories", row.str("category_id"));
            item.put("category_title", category == null ? "" : category.str("title"));
            items.add(item);
        }
        return items;
    }

    /**
     * The goods lines of confirmIndent (title, cover and price as stored); null when fine, else why not.
     */
    private static String lines(Backend b, Req req, List<Map<String, Object>> lines) {
        if (req.param("type").equals("1")) {
            for (String id : req.param("cart_id").split(",")) {
                Row cart = cart(b, req.param("user_id"), id);
                if (cart == null) {
                    return "购物车商品不存在";
                }
                lines.add(line(b, cart.str("goods_id"), cart.str("goods_attr"), cart.str("num")));
            }
        } else {
            for (JsonElement element : new JsonParser().parse(req.param("goods_str")).getAsJsonArray()) {
                JsonObject goods = element.getAsJsonObject();
                lines.add(line(b, text(goods, "goods_id"), text(goods, "goods_attr"), text(goods, "num")));
            }
        }
        return lines.isEmpty() || lines.contains(null) ? "商品已下架" : stock(b, lines);
    }

    /** One order line of goods on shelf, or null. */
    private static Map<String, Object> line(Backend b, String goodsId, String attr, String num) {
        Row goods = b.store.find("goods", goodsId);
        if (goods == null || !goods.str("state").equals("1")) {
            return null;
        }
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("goods_id", goodsId);
        line.put("goods_title", goods.str("title"));
        line.put("cover", goods.str("cover"));
        line.put("price", goods.str("price"));
        line.put("goods_attr", attr);
        line.put("num", num);
        return line;
    }

    /** Null when every line's goods has the stock, else why not. */
    private static String stock(Backend b, List<? extends Map<String, Object>> lines) {
        for (Map<String, Object> line : lines) {
            Row goods = b.store.find("goods", String.valueOf(line.get("goods_id")));
            Object num = line.containsKey("num") ? line.get("num") : line.get("goods_num");
            double n = number(String.valueOf(num));
            if (goods == null || n < 1 || n > goods.num("stock")) {
                return goods == null ? "商品已下架" : goods.str("title") + "库存不足";
            }
        }
        return null;
    }

    /** The sum of price × num over the lines, or of num alone when key is null. */
    private static double sum(List<Map<String, Object>> lines, String key) {
        double sum = 0;
        for (Map<String, Object> line : lines) {
            sum += number(String.valueOf(line.get("num"))) * (key == null ? 1 : number(String.valueOf(line.get(key))));
        }
        return sum;
    }

    /** The shop's freight for delivery "1" (merchant) or "2" (offline). */
    private static double freight(Row shop, String delivery) {
        return delivery.equals("1") ? (shop.str("parcel").equals("1") ? shop.num("freight1") : 0)
                : (shop.str("free_shipping").equals("1") ? shop.num("freight2") : 0);
    }

    private static Map<String, Object> indentItem(Backend b, Row indent) {
        Row shop = b.store.find("users", indent.str("shop_id"));
        Map<String, Object> item = pick(indent, "id", "shop_id", "order_number", "money", "num", "status", "state",
                "refund_status", "create_time");
        item.put("shop_title", shop == null ? "" : shop.str("title"));
        List<Object> goods = new ArrayList<>();
        for (Row line : b.store.where("indent_goods", row -> row.str("indent_id").equals(indent.str("id")))) {
            Map<String, Object> entry = pick(line, "goods_id", "price", "goods_attr", "goods_num", "cover", "title");
            entry.put("goods_title", line.str("title"));
            // The goods now: state "1" on shelf, "2" off; status "1" still there, "2" deleted.
            Row now = b.store.find("goods", line.str("goods_id"));
            entry.put("state", now == null ? "1" : now.str("state"));
            entry.put("status", now == null ? "2" : "1");
            goods.add(entry);
        }
        item.put("goodsList", goods);
        return item;
    }

    private static List<Row> carts(Backend b, String userId) {
        List<Row> carts = b.store.where("carts", row -> row.str("user_id").equals(userId));
        Collections.reverse(carts);
        return carts;
    }

    private static Row cart(Backend b, String userId, String id) {
        return b.store.first("carts", row -> row.str("user_id").equals(userId) && row.str("id").equals(id));
    }

    private static List<Row> addresses(Backend b, String userId) {
        List<Row> addresses = b.store.where("addresses", row -> row.str("user_id").equals(userId));
        Collections.reverse(addresses);
        return addresses;
    }

    private static Row address(Backend b, Req req) {
        return b.store.first("addresses", row -> row.str("user_id").equals(req.param("user_id")) && row.str("id").equals(req.param("address_id")));
    }

    private static void saveAddress(Backend b, Req req, Row address) {
        for (String key : new String[]{"name", "phone", "address", "details"}) {
            address.put(key, req.param(key));
        }
        address.put("status", "1");
        if (req.param("status").equals("2")) {
            setDefault(b, address);
        }
    }

    /** Makes the address its user's only default one. */
    private static void setDefault(Backend b, Row address) {
        for (Row other : addresses(b, address.str("user_id"))) {
            other.put("status", other == address ? "2" : "1");
        }
    }

    /** One page of rows, 10 a page (page 0 counts as 1), as the app's paged parsers read it. */
    private static Map<String, Object> page(List<? extends Object> rows, int page) {
        int current = Math.max(1, page);
        Map<String, Object> paged = new LinkedHashMap<>();
        paged.put("total", rows.size());
        paged.put("per_page", 10);
        paged.put("current_page", current);
        paged.put("data", new ArrayList<>(rows.subList(Math.min(rows.size(), (current - 1) * 10), Math.min(rows.size(), current * 10))));
        return paged;
    }

    private static Map<String, Object> pick(Row row, String... keys) {
        Map<String, Object> picked = new LinkedHashMap<>();
        for (String key : keys) {
            picked.put(key, row.str(key));
        }
        return picked;
    }

    private static List<String> split(String joined) {
        List<String> parts = new ArrayList<>();
        for (String part : joined.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    private static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
