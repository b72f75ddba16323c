/*
 * Part of the backend stand-in (see Backend): start checks, agreements and accounts.
 */
package backend;

import backend.Store.Row;

import java.util.LinkedHashMap;
import java.util.Map;

class AccountRoutes {

    AccountRoutes(Backend b) {
        // 200 when the service is up, 500 while data.json says it is under maintenance.
        b.route("Auth/checkMaintenance", req -> maintenance(b) ? Backend.fail(500, "系统维护中") : Backend.ok("正常"));

        // A stored user: 200 active, 300 blocked, 400 expired; 500 during maintenance.
        b.route("Auth/checkUser", req -> {
            if (maintenance(b)) {
                return Backend.fail(500, "系统维护中");
            }
            Row user = b.store.find("users", req.param("user_id"));
            if (user == null) {
                return Backend.fail(400, "账号不存在");
            }
            if (!user.str("is_lahei").equals("0")) {
                return Backend.fail(300, "账号已被拉黑");
            }
            long expire = (long) user.num("expire_time");
            if (expire > 0 && expire < System.currentTimeMillis() / 1000) {
                return Backend.fail(400, "账号已到期");
            }
            return Backend.ok("正常");
        });

        // An SMS code per phone and type: reg for a new phone, find and upd for a registered one,
        // tong (withdrawals) for any.
        b.route("Auth/send_message", req -> {
            String phone = req.param("phone");
            if (!phone.matches("1\\d{10}")) {
                return Backend.fail(400, "手机号格式不正确");
            }
            boolean registered = b.store.first("users", row -> row.str("phone").equals(phone)) != null;
            String type = req.param("type");
            if (type.equals("reg") && registered) {
                return Backend.fail(400, "该手机号已注册");
            }
            if ((type.equals("find") || type.equals("upd")) && !registered) {
                return Backend.fail(400, "该手机号未注册");
            }
            b.sendCode(phone, type);
            return Backend.ok("验证码已发送");
        });

        // The stored account's state; 412 for a shop that was cancelled.
        b.route("Auth/login", req -> {
            Row user = b.store.first("users", row -> row.str("phone").equals(req.param("phone")));
            if (user == null || !user.str("password").equals(req.param("password"))) {
                return Backend.fail(400, "手机号或密码错误");
            }
            if (user.str("cancelled").equals("1")) {
                return Backend.fail(412, "店铺已注销");
            }
            Map<String, Object> answer = Backend.ok("登录成功");
            for (String key : new String[]{"id", "identity", "deposit", "examine", "token", "shop_open", "user_open", "is_lahei"}) {
                answer.put(key, user.str(key));
            }
            return answer;
        });

        b.route("Auth/agreement", req -> {
            Map<String, Object> answer = Backend.ok("");
            Map<String, Object> texts = new LinkedHashMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> text : b.data.getAsJsonObject("agreement").entrySet()) {
                texts.put(text.getKey(), text.getValue().getAsString());
            }
            answer.put("data", texts);
            return answer;
        });

        // A new customer; whether it is open without the usage fee is the platform's setting
        // (data.json account.user_open), otherwise it pays the fee first (deposit "1").
        b.route("Auth/reg", req -> {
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
            Row user = b.store.insert("users", new Row().with("phone", phone).with("password", req.param("password"))
                    .with("invite_code", req.param("invite_code")).with("identity", "1").with("deposit", "1")
                    .with("user_open", b.data("account.user_open")).with("is_lahei", "0").with("balance", "0.00")
                    .with("nickname", "用户" + phone.substring(7)).with("avatar", "").with("state", "1"));
            user.put("token", "token-" + user.str("id"));
            Map<String, Object> answer = Backend.ok("注册成功");
            answer.put("user_id", user.str("id"));
            answer.put("deposit", user.str("deposit"));
            answer.put("user_open", user.str("user_open"));
            return answer;
        });

        b.route("Auth/forget", req -> {
            Row user = b.store.first("users", row -> row.str("phone").equals(req.param("phone")));
            return newPassword(b, user, "find", req);
        });

        // The logged-in user's password; the code was sent to the account's own phone.
        b.route("Auth/edit", req -> {
            Row user = b.store.find("users", req.param("user_id"));
            if (user == null) {
                return Backend.fail(400, "请先登录");
            }
            if (!user.str("phone").equals(req.param("phone"))) {
                return Backend.fail(400, "手机号与账号不符");
            }
            return newPassword(b, user, "upd", req);
        });

        // Why an account was blocked (is_lahei not "0"): the reason stored on it.
        b.route("Auth/blockTsy", req -> {
            Row user = b.store.find("users", req.param("user_id"));
            if (user == null) {
                return Backend.fail(400, "用户不存在");
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("tsy", user.str("block_reason"));
            return answer;
        });

        // type 1: feedback, 2: the appeal of a blocked account.
        b.route("Mine/feedback", req -> {
            if (b.store.find("users", req.param("user_id")) == null) {
                return Backend.fail(400, "用户不存在");
            }
            if (req.param("content").trim().isEmpty()) {
                return Backend.fail(400, "留言内容不能为空");
            }
            b.store.insert("feedbacks", new Row().with("user_id", req.param("user_id"))
                    .with("content", req.param("content")).with("type", req.param("type")));
            return Backend.ok("提交成功");
        });
    }

    /** Sets the account's new password once the SMS code of the given type is right. */
    private static Map<String, Object> newPassword(Backend b, Row user, String codeType, Req req) {
        if (user == null) {
            return Backend.fail(400, "该手机号未注册");
        }
        if (!b.checkCode(user.str("phone"), codeType, req.param("code"))) {
            return Backend.fail(400, "验证码错误");
        }
        if (!req.param("password").matches("[0-9A-Za-z]{6,12}")) {
            return Backend.fail(400, "登录密码为6-12位数字或英文");
        }
        user.put("password", req.param("password"));
        return Backend.ok("密码修改成功");
    }

    static boolean maintenance(Backend b) {
        return b.data.get("maintenance").getAsBoolean();
    }
}
