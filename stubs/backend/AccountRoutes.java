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
    }

    static boolean maintenance(Backend b) {
        return b.data.get("maintenance").getAsBoolean();
    }
}
