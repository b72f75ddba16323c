/*
 * Part of the backend stand-in (see Backend): the info feed and errands.
 *
 * Table info: user_id (publisher: a customer's or a merchant's users.id), type ("1" info, "2"
 * errand), title, content, cover, content_pic (comma list), category_id, money, address,
 * longitude, latitude, prov, city, area, phone, goods_id (comma list of goods ids), end_time,
 * status ("2" published, "3" done, "4" delisted), state ("1" open, "2" taken), indent_user (the
 * taker), is_pay ("1" when no bounty is owed). Table follows: user_id (follower), cid (followed).
 * Table visits: one row per Visits/add.
 */
package backend;

import backend.Store.Row;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class InfoRoutes {

    InfoRoutes(Backend b) {
        // The public feed: published posts whose bounty (if any) is paid, newest first, filtered by
        // region (area is sent without its last character), category and a word of the title or text.
        // price "1" puts the lowest bounty first, distance "1" the post nearest to latitude/longitude.
        b.route("Index/getList", req -> {
            List<Row> rows = b.store.where("info", row -> published(row)
                    && (req.param("prov").isEmpty() || row.str("prov").equals(req.param("prov")))
                    && (req.param("city").isEmpty() || row.str("city").equals(req.param("city")))
                    && row.str("area").startsWith(req.param("area"))
                    && (req.param("type_id").isEmpty() || row.str("category_id").equals(req.param("type_id")))
                    && (row.str("title").contains(req.param("search")) || row.str("content").contains(req.param("search"))));
            // Sorted in reverse, as page() reverses the list.
            if (req.param("price").equals("1")) {
                rows.sort(Comparator.comparingDouble((Row row) -> row.num("money")).reversed());
            } else if (req.param("distance").equals("1") && !req.param("latitude").isEmpty()) {
                rows.sort(Comparator.comparingDouble((Row row) -> MallRoutes.distance(req.num("latitude"), req.num("longitude"),
                        row.num("latitude"), row.num("longitude"))).reversed());
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Row row : page(rows, req)) {
                Map<String, Object> item = fields(row, "id", "address", "title", "cover", "money", "type");
                item.put("create_time", time(row));
                item.put("category_title", categoryTitle(b, row.str("category_id")));
                items.add(item);
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("is_contribute", b.data("charity.is_contribute"));
            answer.put("type_list", categories(b));
            answer.put("data", paged(rows, req, items));
            return answer;
        });

        b.route("Visits/add", req -> {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            b.store.insert("visits", new Row().with("day", today));
            return Backend.ok("今日第" + b.store.where("visits", row -> row.str("day").equals(today)).size() + "次访问");
        });

        b.route("Information/information_category", req -> {
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", categories(b));
            return answer;
        });

        // is_guan: "2" when the viewer follows the publisher, else "1".
        b.route("Index/details", req -> {
            Row info = b.store.find("info", req.param("info_id"));
            if (info == null) {
                return Backend.fail(400, "信息不存在");
            }
            Row publisher = b.store.find("users", info.str("user_id"));
            Map<String, Object> data = fields(info, "address", "content", "phone", "money", "title", "type", "state");
            data.put("create_time", time(info));
            data.put("jdtsy", b.data("info.jdtsy"));
            data.put("is_guan", follows(b, req.param("user_id"), info.str("user_id")) != null ? "2" : "1");
            data.put("content_pic", list(info.str("content_pic")));
            Map<String, Object> user = person(publisher);
            user.put("state", publisher == null ? "" : publisher.str("state"));
            user.put("identity", publisher == null ? "" : publisher.str("identity"));
            user.put("shop_address", publisher != null && publisher.str("identity").equals("2") ? publisher.str("address") : "");
            data.put("user", user);
            if (!info.str("indent_user").isEmpty()) {
                data.put("indent_user", person(b.store.find("users", info.str("indent_user"))));
            }
            List<Map<String, Object>> goods = new ArrayList<>();
            for (String id : list(info.str("goods_id"))) {
                Row row = b.store.find("goods", id);
                if (row != null) {
                    goods.add(fields(row, "id", "cover", "title", "price", "intro"));
                }
            }
            data.put("goods", goods);
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", data);
            return answer;
        });

        // type: the state the viewer sees, "1" not following yet (so follow), else unfollow.
        b.route("Index/follow", req -> {
            String user = req.param("user_id");
            String cid = req.param("cid");
            if (b.store.find("users", user) == null || b.store.find("users", cid) == null) {
                return Backend.fail(400, "用户不存在");
            }
            if (user.equals(cid)) {
                return Backend.fail(400, "不能关注自己");
            }
            Row follow = follows(b, user, cid);
            if (req.param("type").equals("1")) {
                if (follow == null) {
                    b.store.insert("follows", new Row().with("user_id", user).with("cid", cid));
                }
                return Backend.ok("关注成功");
            }
            if (follow != null) {
                b.store.delete("follows", follow);
            }
            return Backend.ok("已取消关注");
        });

        b.route("Index/order_taking", req -> {
            Row info = b.store.find("info", req.param("inform_id"));
            Row taker = b.store.find("users", req.param("user_id"));
            if (info == null || !info.str("type").equals("2") || !info.str("status").equals("2") || !info.str("is_pay").equals("1")) {
                return Backend.fail(400, "该信息不可接单");
            }
            if (taker == null) {
                return Backend.fail(400, "请先登录");
            }
            if (info.str("user_id").equals(taker.str("id"))) {
                return Backend.fail(400, "不能接自己发布的单");
            }
            if (!info.str("state").equals("1")) {
                return Backend.fail(400, "该信息已被接单");
            }
            info.put("state", "2");
            info.put("indent_user", taker.str("id"));
            return Backend.ok("接单成功");
        });

        // Customers (ReleaseFragment) and merchants (InformationDeliveryActivity) publish here; a
        // bounty is owed until a payment settles it.
        b.route("Information/add", req -> {
            Map<String, Object> answer = Backend.ok("发布成功");
            Row info = new Row();
            if (b.store.find("users", req.param("user_id")) == null) {
                answer = Backend.fail(400, "请先登录");
            } else if (req.param("title").trim().isEmpty() || categoryTitle(b, req.param("category_id")).isEmpty()) {
                answer = Backend.fail(400, "请填写标题并选择分类");
            } else {
                for (String key : new String[]{"user_id", "type", "title", "content", "cover", "content_pic", "category_id",
                        "address", "longitude", "latitude", "prov", "city", "area", "phone", "goods_id", "end_time", "status"}) {
                    info.put(key, req.param(key));
                }
                info.put("money", Backend.money(req.num("money")));
                info.put("state", "1");
                info.put("indent_user", "");
                info.put("is_pay", req.num("money") > 0 ? "0" : "1");
                b.store.insert("info", info);
            }
            answer.put("inform_id", info.str("id"));
            return answer;
        });

        // status "4" delists, "2" relists; a taken errand stays until it is done.
        b.route("Information/amend", req -> {
            Row info = own(b, req);
            String status = req.param("status");
            if (info == null) {
                return Backend.fail(400, "信息不存在");
            }
            if (!status.equals("2") && !status.equals("4") || info.str("state").equals("2")) {
                return Backend.fail(400, "当前状态不能修改");
            }
            info.put("status", status);
            return Backend.ok(status.equals("2") ? "上架成功" : "下架成功");
        });

        b.route("Information/del", req -> {
            Row info = own(b, req);
            if (info == null) {
                return Backend.fail(400, "信息不存在");
            }
            if (info.str("state").equals("2") && info.str("status").equals("2")) {
                return Backend.fail(400, "已被接单，不能删除");
            }
            b.store.delete("info", info);
            return Backend.ok("删除成功");
        });

        // The publisher confirms a taken errand is done: the paid bounty goes to the taker's wallet.
        b.route("Information/confirm", req -> {
            Row info = own(b, req);
            // indent_user is not sent from the errand tabs (Mine/announce rows carry no taker).
            if (info == null || !info.str("state").equals("2") || !info.str("status").equals("2")) {
                return Backend.fail(400, "该信息不能确认完成");
            }
            info.put("status", "3");
            Row taker = b.store.find("users", info.str("indent_user"));
            if (taker != null && info.num("money") > 0 && info.str("is_pay").equals("1")) {
                PayRoutes.credit(b, taker, info.num("money"), "赏金收入");
            }
            return Backend.ok("确认完成");
        });

        // My posts of a type, and for errands also those I took (is_my "0").
        b.route("Mine/announce", req -> {
            String user = req.param("user_id");
            List<Row> rows = b.store.where("info", row -> !user.isEmpty() && row.str("type").equals(req.param("type"))
                    && (row.str("user_id").equals(user) || req.param("type").equals("2") && row.str("indent_user").equals(user))
                    && (req.param("status").isEmpty() || row.str("status").equals(req.param("status")))
                    && (req.param("state").isEmpty() || row.str("state").equals(req.param("state")))
                    && row.str("title").contains(req.param("search")));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Row row : page(rows, req)) {
                Map<String, Object> item = fields(row, "id", "title", "cover", "money", "status", "state", "is_pay");
                item.put("is_my", row.str("user_id").equals(user) ? "1" : "0");
                items.add(item);
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", paged(rows, req, items));
            return answer;
        });

        // The errands I took.
        b.route("Mine/announce_jie", req -> {
            List<Row> rows = b.store.where("info", row -> !req.param("user_id").isEmpty() && row.str("indent_user").equals(req.param("user_id"))
                    && row.str("title").contains(req.param("search")));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Row row : page(rows, req)) {
                items.add(fields(row, "id", "title", "cover", "money", "status", "state", "indent_user"));
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", paged(rows, req, items));
            return answer;
        });

        // body: 2, price, payer id, info id, payer id, order number: the bounty of the post is paid.
        b.settler("2", (payer, body, money) -> {
            Row info = body.length > 3 ? b.store.find("info", body[3]) : null;
            if (info == null || info.str("is_pay").equals("1")) {
                throw new IllegalStateException("该信息无需支付");
            }
            info.put("is_pay", "1");
        });
    }

    private static final int PER_PAGE = 10;

    /** The rows of the page asked for, newest first. */
    private static List<Row> page(List<Row> rows, Req req) {
        Collections.reverse(rows);
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * PER_PAGE;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PER_PAGE, rows.size()));
    }

    private static Map<String, Object> paged(List<Row> rows, Req req, List<Map<String, Object>> items) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("per_page", PER_PAGE);
        data.put("current_page", Math.max(1, req.intParam("page", 1)));
        data.put("data", items);
        return data;
    }

    private static Map<String, Object> fields(Row row, String... keys) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String key : keys) {
            item.put(key, row.str(key));
        }
        return item;
    }

    /** name, id, avatar and phone of a user; a merchant goes by its shop title. */
    private static Map<String, Object> person(Row user) {
        Map<String, Object> person = new LinkedHashMap<>();
        if (user != null) {
            person.put("name", user.str("identity").equals("2") ? user.str("title") : user.str("nickname"));
            person.putAll(fields(user, "id", "avatar", "phone"));
        }
        return person;
    }

    /** The post named by info_id when user_id published it. */
    private static Row own(Backend b, Req req) {
        Row info = b.store.find("info", req.param("info_id"));
        return info != null && info.str("user_id").equals(req.param("user_id")) ? info : null;
    }

    private static Row follows(Backend b, String user, String cid) {
        return b.store.first("follows", row -> row.str("user_id").equals(user) && row.str("cid").equals(cid));
    }

    private static List<Map<String, Object>> categories(Backend b) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement category : b.data.getAsJsonObject("info").getAsJsonArray("categories")) {
            JsonObject object = category.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", object.get("id").getAsString());
            item.put("title", object.get("title").getAsString());
            list.add(item);
        }
        return list;
    }

    private static String categoryTitle(Backend b, String id) {
        for (Map<String, Object> category : categories(b)) {
            if (category.get("id").equals(id)) {
                return (String) category.get("title");
            }
        }
        return "";
    }

    private static String time(Row row) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date((long) row.num("time") * 1000));
    }

    private static List<String> list(String commaList) {
        List<String> items = new ArrayList<>();
        for (String item : commaList.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    /** Shown to others: published, with its bounty (if any) paid. */
    static boolean published(Row info) {
        return info.str("status").equals("2") && info.str("is_pay").equals("1");
    }
}
