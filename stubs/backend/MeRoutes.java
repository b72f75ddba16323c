/*
 * Part of the backend stand-in (see Backend): the Me pages, profile, services and wallet.
 */
package backend;

import backend.Store.Row;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MeRoutes {

    /** The wallet_records titles these routes write. */
    static final String BONUS = "邀请奖励", WITHDRAW = "提现";

    MeRoutes(Backend b) {
        // The Me dashboard: profile, invite level, order counters and the start-data links.
        b.route("Mine/index", user(b, (req, user) -> {
            int invited = invitees(b, user).size(), next = level(b, user);
            List<Integer> levels = levels(b);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("avatar", user.str("avatar"));
            data.put("name", user.str("nickname"));
            data.put("state", user.str("state").isEmpty() ? "1" : user.str("state"));
            data.put("people_count", String.valueOf(invited));
            data.put("xiaoshu", next < levels.size() ? String.valueOf((double) invited / levels.get(next)) : "1");
            data.put("level", levels);
            long expire = (long) user.num("expire_time");
            data.put("hy_day", expire > 0 ? "会员有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(expire * 1000)) : "");
            for (int status = 1; status <= 4; status++) {
                String s = String.valueOf(status);
                data.put("dCount" + s, String.valueOf(b.store.where("indents", row -> row.str("user_id").equals(user.str("id")) && row.str("status").equals(s)).size()));
            }
            Row car = b.store.first("vehicles", row -> row.str("user_id").equals(user.str("id")));
            data.put("car", car == null ? "" : car.str("id"));
            data.put("contribute", b.store.first("contributions", row -> row.str("user_id").equals(user.str("id"))) == null ? "1" : "2");
            for (String key : new String[]{"tsy", "cxgl", "shgl"}) {
                data.put(key, b.data("me." + key));
            }
            data.put("is_contribute", b.data("charity.is_contribute"));
            return ok(data);
        }));

        b.route("Mine/personal_info", user(b, (req, user) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"avatar", "state", "sex", "phone", "age", "occupation"}) {
                data.put(key, user.str(key));
            }
            data.put("name", user.str("nickname"));
            data.put("grade", String.valueOf(level(b, user)));
            data.put("fanwei", rows(b, "ranges", user));
            return ok(data);
        }));

        b.route("Mine/edit_info", req -> {
            Row user = b.store.find("users", req.param("user_id"));
            String key = req.param("key"), value = req.param("value").trim();
            if (user == null || !Arrays.asList("state", "sex", "age", "occupation").contains(key)) {
                return Backend.fail(400, "参数错误");
            }
            if (value.isEmpty() || (key.equals("state") || key.equals("sex")) && !value.matches("[12]")
                    || key.equals("age") && !value.matches("\\d{1,3}")) {
                return Backend.fail(400, "填写的内容有误");
            }
            user.put(key, value);
            return Backend.ok("修改成功");
        });
        b.route("Mine/edit_name", user(b, (req, user) -> edit(user, "nickname", req.param("name").trim(), "用户名不能为空")));
        b.route("Mine/editAvatar", user(b, (req, user) -> edit(user, "avatar", req.param("avatar"), "请上传头像")));

        // Service items; the units they may be priced in are start data.
        b.route("Mine/range", user(b, (req, user) -> {
            Map<String, Object> answer = ok(rows(b, "ranges", user));
            answer.put("danwei", strings(b, "units"));
            return answer;
        }));
        b.route("Mine/add_range", user(b, (req, user) -> {
            if (req.param("title").trim().isEmpty() || req.num("price") <= 0 || !strings(b, "units").contains(req.param("unit"))) {
                return Backend.fail(400, "请填写服务名称、金额和单位");
            }
            b.store.insert("ranges", new Row().with("user_id", user.str("id")).with("title", req.param("title").trim())
                    .with("price", req.param("price").trim()).with("unit", req.param("unit")));
            return Backend.ok("添加成功");
        }));
        b.route("Mine/del_range", req -> delete(b, "ranges", req, req.param("range_id")));

        // Qualification certificates: a title and one or two pictures.
        b.route("Mine/certificate", user(b, (req, user) -> {
            List<Map<String, Object>> data = rows(b, "certificates", user);
            for (Map<String, Object> row : data) {
                row.put("picarr", Arrays.asList(((String) row.get("picarr")).split(",")));
            }
            return ok(data);
        }));
        b.route("Mine/add_certificate", user(b, (req, user) -> {
            String pics = req.param("picarr");
            if (req.param("title").trim().isEmpty() || pics.isEmpty() || pics.split(",").length > 2) {
                return Backend.fail(400, "请填写证书标题并上传一到两张证书");
            }
            b.store.insert("certificates", new Row().with("user_id", user.str("id")).with("title", req.param("title").trim()).with("picarr", pics));
            return Backend.ok("添加成功");
        }));
        b.route("Mine/del_certificate", req -> delete(b, "certificates", req, req.param("cert_id")));

        // Invites: the level is the number of thresholds (start data) the invitee count reached;
        // each level reached pays the bonus once.
        b.route("Mine/user_level", user(b, (req, user) -> {
            int invited = invitees(b, user).size(), level = level(b, user), claimed = (int) user.num("bonus_levels");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hjts", level <= claimed ? "" : "您已达到" + level + "级，可领取邀请奖励");
            data.put("is_lingq", claimed > 0 && claimed == level ? "2" : "1");
            data.put("invite_code", inviteCode(user));
            data.put("intro", b.data("me.level_intro"));
            data.put("count", String.valueOf(level));
            data.put("num", String.valueOf(invited));
            data.put("is_num", level > claimed ? "0" : "1");
            data.put("level", levels(b));
            return ok(data);
        }));
        b.route("Mine/user_mx", user(b, (req, user) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Row invitee : invitees(b, user)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", invitee.str("id"));
                row.put("name", invitee.str("nickname").isEmpty() ? invitee.str("phone") : invitee.str("nickname"));
                row.put("create_time", time(invitee));
                list.add(row);
            }
            return ok(page(list, req.intParam("page", 1)));
        }));
        b.route("Mine/get_money", user(b, (req, user) -> {
            int level = level(b, user), claimed = (int) user.num("bonus_levels");
            if (level <= claimed) {
                return Backend.fail(400, "暂无可领取的奖金");
            }
            user.put("bonus_levels", String.valueOf(level));
            PayRoutes.credit(b, user, (level - claimed) * Double.parseDouble(b.data("me.level_bonus")), BONUS);
            return Backend.ok("奖金已存入到您的钱包");
        }));

        // The wallet: balances, and lists read from wallet_records (written by PayRoutes.pay and
        // credit for every route that moves money) and withdrawals.
        b.route("Wallet/index", user(b, (req, user) -> {
            double pending = 0;
            for (Row w : b.store.where("withdrawals", row -> row.str("user_id").equals(user.str("id")) && row.str("status").equals("1"))) {
                pending += w.num("money");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("balance", Backend.money(user.num("balance")));
            data.put("charge", b.data(user.str("identity").equals("2") ? "me.shop_charge" : "me.user_charge"));
            data.put("prompt", b.data("me.withdraw_prompt"));
            data.put("all_balance", Backend.money(user.num("balance") + pending));
            return ok(data);
        }));
        b.route("Mine/record", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Row r : records(b, req.param("user_id"))) {
                if (r.str("title").equals(BONUS)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("money", r.str("money"));
                    row.put("content", r.str("title"));
                    row.put("create_time", time(r));
                    list.add(row);
                }
            }
            return ok(page(list, req.intParam("page", 1)).get("data"));
        });
        // Spending: the wallet debits other than withdrawals (way 3, balance).
        b.route("Wallet/purchase_history", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Row r : records(b, req.param("user_id"))) {
                if (r.num("money") < 0 && !r.str("title").equals(WITHDRAW)) {
                    list.add(record(r, Backend.money(-r.num("money"))));
                }
            }
            return ok(page(list, req.intParam("page", 1)));
        });
        // Income: the wallet credits other than bonuses; type 1 goods orders, type 2 the rest (info).
        b.route("Wallet/purchase_lai", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Row r : records(b, req.param("user_id"))) {
                boolean goods = r.str("title").contains("订单") || r.str("title").contains("商品");
                if (r.num("money") > 0 && !r.str("title").equals(BONUS) && goods == req.param("type").equals("1")) {
                    list.add(record(r, r.str("money")));
                }
            }
            return ok(page(list, req.intParam("page", 1)));
        });

        // type 1 user (at least 1 yuan), 2 shop (at least 10); the fee is kept from the amount.
        b.route("Withdraw/withdraw", user(b, (req, user) -> {
            double money = req.num("money"), min = req.param("type").equals("2") ? 10 : 1;
            if (money < min) {
                return Backend.fail(400, "提现金额不能低于" + (int) min + "元");
            }
            if (money > user.num("balance")) {
                return Backend.fail(400, "可用余额不足");
            }
            if (!req.param("way").matches("[12]") || req.param("account").trim().isEmpty() || req.param("truename").trim().isEmpty()) {
                return Backend.fail(400, "请填写提现方式、账号和真实姓名");
            }
            if (req.param("way").equals("1") && req.param("openid").isEmpty()) {
                return Backend.fail(400, "请先授权微信");
            }
            double charge = Double.parseDouble(b.data(user.str("identity").equals("2") ? "me.shop_charge" : "me.user_charge"));
            PayRoutes.pay(b, user, money, WITHDRAW);
            b.store.insert("withdrawals", new Row().with("user_id", user.str("id")).with("money", Backend.money(money))
                    .with("way", req.param("way")).with("account", req.param("account").trim()).with("truename", req.param("truename").trim())
                    .with("openid", req.param("openid")).with("percentage", charge > 0 ? req.param("percentage") : "")
                    .with("service_charge", Backend.money(money * charge)).with("status", "1"));
            return Backend.ok("提现申请已提交");
        }));
        b.route("Withdraw/withdrawList", req -> {
            List<Row> list = b.store.where("withdrawals", row -> row.str("user_id").equals(req.param("user_id")));
            Collections.reverse(list);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Row w : list) {
                Map<String, Object> row = new LinkedHashMap<>(w);
                row.put("create_time", time(w));
                data.add(row);
            }
            return ok(data);
        });

        // Setting the pay password the first time needs no code; changing it needs the SMS code
        // sent to the account's phone (type tong).
        b.route("mine/setPayment", user(b, (req, user) -> {
            if (!req.param("payment_password").matches("\\d{6}")) {
                return Backend.fail(400, "支付密码为6位数字");
            }
            if (!req.param("code").isEmpty() || !user.str("payment_password").isEmpty()) {
                if (!user.str("phone").equals(req.param("phone")) || !b.checkCode(req.param("phone"), "tong", req.param("code"))) {
                    return Backend.fail(400, "验证码错误");
                }
            }
            user.put("payment_password", req.param("payment_password"));
            return Backend.ok("设置成功");
        }));

        b.route("Mine/aboutUs", req -> ok(b.data("me.about_us")));

        // Vehicle insurance records of a user: edit_show gives the one of ve_id.
        b.route("Vehicle/insure", req -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (String kind : strings(b, "insure_kinds")) {
                data.add(Collections.singletonMap("title", kind));
            }
            return ok(data);
        });
        b.route("Vehicle/add", req -> vehicle(b, req, null));
        b.route("Vehicle/edit", req -> vehicle(b, req, req.param("ve_id")));
        b.route("Vehicle/edit_show", req -> {
            Row car = b.store.find("vehicles", req.param("ve_id"));
            return car == null || !car.str("user_id").equals(req.param("user_id")) ? Backend.fail(400, "暂无车辆信息") : ok(car);
        });
        b.route("vehicle/del", req -> delete(b, "vehicles", req, req.param("ve_id")));
    }

    /** Answers for the account of user_id; none, and the app is told to log in. */
    private interface UserRoute {
        Object answer(Req req, Row user) throws Exception;
    }

    private static Backend.Route user(Backend b, UserRoute route) {
        return req -> {
            Row user = b.store.find("users", req.param("user_id"));
            return user == null ? Backend.fail(400, "请先登录") : route.answer(req, user);
        };
    }

    private static final String[] VEHICLE = {"number", "vehicle_type", "pic", "identification_code", "end_time", "money", "kind"};

    private static Map<String, Object> vehicle(Backend b, Req req, String id) {
        Row user = b.store.find("users", req.param("user_id"));
        Row car = id == null ? new Row() : b.store.find("vehicles", id);
        if (user == null || car == null || id != null && !car.str("user_id").equals(user.str("id"))) {
            return Backend.fail(400, "车辆信息不存在");
        }
        for (String key : VEHICLE) {
            if (req.param(key).trim().isEmpty()) {
                return Backend.fail(400, "请填写完整的车辆信息");
            }
            car.put(key, req.param(key).trim());
        }
        if (id == null) {
            b.store.insert("vehicles", car.with("user_id", user.str("id")));
        }
        return Backend.ok("保存成功");
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = Backend.ok("");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> edit(Row user, String key, String value, String empty) {
        if (value.isEmpty()) {
            return Backend.fail(400, empty);
        }
        user.put(key, value);
        return Backend.ok("修改成功");
    }

    /** Deletes the user's own row of the table. */
    private static Map<String, Object> delete(Backend b, String table, Req req, String id) {
        Row row = b.store.find(table, id);
        if (row == null || !row.str("user_id").equals(req.param("user_id"))) {
            return Backend.fail(400, "记录不存在");
        }
        b.store.delete(table, row);
        return Backend.ok("删除成功");
    }

    /** The user's rows of a table, oldest first, with create_time. */
    private static List<Map<String, Object>> rows(Backend b, String table, Row user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row row : b.store.where(table, r -> r.str("user_id").equals(user.str("id")))) {
            Map<String, Object> copy = new LinkedHashMap<>(row);
            copy.put("create_time", time(row));
            list.add(copy);
        }
        return list;
    }

    /** The user's wallet records, newest first. */
    private static List<Row> records(Backend b, String userId) {
        List<Row> list = b.store.where("wallet_records", row -> row.str("user_id").equals(userId));
        Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> record(Row r, String money) {
        Map<String, Object> row = new LinkedHashMap<>();
        Map<String, Object> title = new LinkedHashMap<>();
        title.put("title", r.str("title"));
        title.put("wan_time", time(r));
        row.put("way", "3");
        row.put("money", money);
        row.put("pay_time", time(r));
        row.put("title", Collections.singletonList(title));
        return row;
    }

    /** One page (10 rows) of a list, as the paged Post parsers read it. */
    private static Map<String, Object> page(List<Map<String, Object>> list, int page) {
        Map<String, Object> data = new LinkedHashMap<>();
        int from = Math.min(list.size(), Math.max(0, (page - 1) * 10));
        data.put("current_page", page);
        data.put("per_page", 10);
        data.put("total", list.size());
        data.put("data", list.subList(from, Math.min(list.size(), from + 10)));
        return data;
    }

    private static String time(Row row) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) row.num("time") * 1000));
    }

    private static List<String> strings(Backend b, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : b.data.getAsJsonObject("me").getAsJsonArray(key)) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static List<Integer> levels(Backend b) {
        List<Integer> list = new ArrayList<>();
        for (String s : strings(b, "levels")) {
            list.add(Integer.valueOf(s));
        }
        return list;
    }

    /** A user's own invite code; new accounts give it as invite_code (Auth/reg, Auth/shop_reg). */
    static String inviteCode(Row user) {
        return "QS" + String.format("%04d", Integer.parseInt(user.str("id")));
    }

    private static List<Row> invitees(Backend b, Row user) {
        String code = inviteCode(user);
        return b.store.where("users", row -> row.str("invite_code").equalsIgnoreCase(code));
    }

    /** How many level thresholds the user's invitee count has reached. */
    private static int level(Backend b, Row user) {
        int invited = invitees(b, user).size(), level = 0;
        for (int threshold : levels(b)) {
            level += invited >= threshold ? 1 : 0;
        }
        return level;
    }
}
