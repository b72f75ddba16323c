/*
 * Part of the backend stand-in (see Backend): people, follows and the chat's names.
 *
 * Reads the tables of other areas: follows (user_id follows cid), info (posts, by user_id),
 * ranges (service scope titles, by user_id) and certificates (user_id, title, picarr).
 */
package backend;

import backend.Store.Row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

class PeopleRoutes {

    PeopleRoutes(Backend b) {
        // The friend circle: the posts of the users this user follows, latest first, each with
        // its poster.
        b.route("Friend/index", req -> {
            List<String> followed = new ArrayList<>();
            for (Row follow : b.store.where("follows", row -> row.str("user_id").equals(req.param("user_id")))) {
                followed.add(follow.str("cid"));
            }
            List<Row> posts = b.store.where("info", row -> followed.contains(row.str("user_id")) && InfoRoutes.published(row));
            Collections.reverse(posts);
            List<Object> list = new ArrayList<>();
            for (Row post : page(posts, req.intParam("page", 1))) {
                Row user = b.store.find("users", post.str("user_id"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", post.str("user_id"));
                item.put("avatar", user == null ? "" : user.str("avatar"));
                item.put("name", user == null ? "" : user.str("nickname"));
                item.put("state", user == null ? "" : user.str("state"));
                item.put("infromation", post(post));
                list.add(item);
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", list);
            return answer;
        });

        // type 1: the users this user follows; 2: this user's fans.
        b.route("Friend/getList", req -> {
            boolean follows = req.param("type").equals("1");
            List<Row> users = new ArrayList<>();
            for (Row follow : b.store.where("follows", row -> row.str(follows ? "user_id" : "cid").equals(req.param("user_id")))) {
                Row user = b.store.find("users", follow.str(follows ? "cid" : "user_id"));
                if (user != null) {
                    users.add(user);
                }
            }
            Collections.reverse(users);
            return paged(req.intParam("page", 1), users, user -> {
                Map<String, Object> item = person(b, user);
                item.put("sex", user.str("sex"));
                return item;
            });
        });

        // People near the given point, nearest first.
        b.route("Friend/searchList", req -> {
            double near = b.data.getAsJsonObject("people").get("near_km").getAsDouble();
            List<Row> users = people(b, req, user -> distance(req, user) <= near);
            return paged(req.intParam("page", 1), users, user -> person(b, user));
        });

        // People of the given city whose nickname, occupation or service scope holds the text.
        b.route("Friend/search", req -> {
            String search = req.param("search");
            List<Row> users = people(b, req, user -> user.str("city").equals(req.param("city"))
                    && (user.str("nickname").contains(search) || user.str("occupation").contains(search)
                    || b.store.first("ranges", row -> row.str("user_id").equals(user.str("id")) && row.str("title").contains(search)) != null));
            return paged(req.intParam("page", 1), users, user -> person(b, user));
        });

        // cid's homepage as user_id sees it; is_guanzhu 1: not followed yet, 2: followed.
        b.route("Friend/personal", req -> {
            Row user = b.store.find("users", req.param("cid"));
            if (user == null) {
                return Backend.fail(400, "用户不存在");
            }
            Map<String, Object> data = person(b, user);
            data.put("phone", user.str("phone"));
            data.put("state", user.str("state"));
            data.put("sex", user.str("sex"));
            data.put("is_guanzhu", follow(b, req.param("user_id"), user.str("id")) == null ? "1" : "2");
            List<Row> posts = b.store.where("info", row -> row.str("user_id").equals(user.str("id")) && InfoRoutes.published(row));
            Collections.reverse(posts);
            List<Object> information = new ArrayList<>();
            for (Row post : posts) {
                information.add(post(post));
            }
            data.put("information", information);
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", data);
            return answer;
        });

        // type 1 follows cid, 2 stops following.
        b.route("Mine/certificate", req -> {
            List<Object> list = new ArrayList<>();
            for (Row certificate : b.store.where("certificates", row -> row.str("user_id").equals(req.param("user_id")))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", certificate.str("id"));
                item.put("title", certificate.str("title"));
                item.put("create_time", date(certificate));
                Object picarr = certificate.get("picarr");
                item.put("picarr", picarr instanceof List ? picarr
                        : certificate.str("picarr").isEmpty() ? new ArrayList<>() : Arrays.asList(certificate.str("picarr").split(",")));
                list.add(item);
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", list);
            return answer;
        });

        // The chat's name and avatar of an account; a merchant goes by its shop's name.
        b.route("Mine/user_message", req -> {
            Row user = b.store.find("users", req.param("user_id"));
            return user == null ? Backend.fail(400, "用户不存在")
                    : chatName(user, user.str(user.str("identity").equals("2") ? "title" : "nickname"));
        });

        b.route("Shop/message", req -> {
            Row shop = b.store.find("users", req.param("shop_id"));
            return shop == null || !shop.str("identity").equals("2") ? Backend.fail(400, "店铺不存在") : chatName(shop, shop.str("title"));
        });
    }

    private static Map<String, Object> chatName(Row user, String name) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.str("id"));
        data.put("name", name);
        data.put("avatar", user.str("avatar"));
        Map<String, Object> answer = Backend.ok("");
        answer.put("data", data);
        return answer;
    }

    private static Row follow(Backend b, String userId, String cid) {
        return b.store.first("follows", row -> row.str("user_id").equals(userId) && row.str("cid").equals(cid));
    }

    /** A user as the people lists show it: counts of follows and fans, occupation and scope. */
    private static Map<String, Object> person(Backend b, Row user) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", user.str("id"));
        item.put("avatar", user.str("avatar"));
        item.put("name", user.str("nickname"));
        item.put("guanzhu", String.valueOf(b.store.where("follows", row -> row.str("user_id").equals(user.str("id"))).size()));
        item.put("fensi", String.valueOf(b.store.where("follows", row -> row.str("cid").equals(user.str("id"))).size()));
        item.put("occupation", user.str("occupation"));
        List<Object> range = new ArrayList<>();
        for (Row row : b.store.where("ranges", r -> r.str("user_id").equals(user.str("id")))) {
            range.add(Collections.singletonMap("title", row.str("title")));
        }
        item.put("range", range);
        return item;
    }

    /** The customers that pass the filter and have a place, nearest to the given point first. */
    private static List<Row> people(Backend b, Req req, Predicate<Row> filter) {
        List<Row> users = b.store.where("users", user -> user.str("identity").equals("1")
                && !user.str("latitude").isEmpty() && !user.str("longitude").isEmpty() && filter.test(user));
        users.sort(Comparator.comparingDouble(user -> distance(req, user)));
        return users;
    }

    /** Kilometres between the request's latitude/longitude and the user's. */
    private static double distance(Req req, Row user) {
        return MallRoutes.distance(req.num("latitude"), req.num("longitude"), user.num("latitude"), user.num("longitude")) / 1000;
    }

    private static Map<String, Object> post(Row post) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", post.str("id"));
        item.put("address", post.str("address"));
        item.put("cover", post.str("cover"));
        item.put("title", post.str("title"));
        item.put("money", Backend.money(post.num("money")));
        item.put("create_time", date(post));
        return item;
    }

    private static String date(Row row) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date((long) row.num("time") * 1000));
    }

    private static List<Row> page(List<Row> rows, int page) {
        int from = Math.max(0, (page - 1) * 10);
        return rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size()));
    }

    /** A page of 10 under data.data with current_page, per_page and total beside it. */
    private static Map<String, Object> paged(int page, List<Row> rows, Function<Row, Map<String, Object>> item) {
        List<Object> list = new ArrayList<>();
        for (Row row : page(rows, page)) {
            list.add(item.apply(row));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_page", page);
        data.put("per_page", 10);
        data.put("total", rows.size());
        data.put("data", list);
        Map<String, Object> answer = Backend.ok("");
        answer.put("data", data);
        return answer;
    }
}
