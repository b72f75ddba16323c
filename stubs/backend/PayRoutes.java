/*
 * Part of the backend stand-in (see Backend): wallet payments, the pay password, uploads and the
 * outside payment orders.
 */
package backend;

import backend.Store.Row;

import java.util.ArrayList;
import java.util.Map;

class PayRoutes {

    PayRoutes(Backend b) {
        b.route("Balance_pay/orderNumber", req -> {
            Row user = b.store.find("users", req.param("user_id"));
            if (user == null) {
                return Backend.fail(400, "请先登录");
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", b.orderNumber());
            answer.put("balance", Backend.money(user.num("balance")));
            return answer;
        });

        // status 1: no pay password yet, 2: set.
        b.route("mine/isPayment", req -> {
            Row user = b.store.find("users", req.param("user_id"));
            if (user == null) {
                return Backend.fail(400, "请先登录");
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("status", user.str("payment_password").isEmpty() ? "1" : "2");
            return answer;
        });

        // body: purpose code, price, then what the purpose needs; the settler of the purpose
        // code does the rest.
        b.route("Balance_pay/pay", req -> {
            Row user = b.store.find("users", req.param("user_id"));
            if (user == null) {
                return Backend.fail(400, "请先登录");
            }
            if (user.str("payment_password").isEmpty()) {
                return Backend.fail(400, "还未设置支付密码");
            }
            if (!user.str("payment_password").equals(req.param("payment_password"))) {
                return Backend.fail(400, "支付密码错误");
            }
            String[] body = req.param("body").split(",");
            Backend.Settler settler = b.settlers.get(body[0]);
            double money = body.length > 1 ? Double.parseDouble(body[1]) : 0;
            if (settler == null || money <= 0) {
                return Backend.fail(400, "订单信息有误");
            }
            if (user.num("balance") < money) {
                return Backend.fail(400, "余额不足，请充值");
            }
            settler.settle(user, body, money);
            pay(b, user, money, "余额支付");
            return Backend.ok("支付成功");
        });

        b.route("Record/uploadImages", req -> uploaded(req));
        b.route("Record/uploadIdcard", req -> uploaded(req));
    }

    private static Map<String, Object> uploaded(Req req) {
        if (req.files.isEmpty()) {
            return Backend.fail(400, "请选择图片");
        }
        Map<String, Object> answer = Backend.ok("上传成功");
        answer.put("data", new ArrayList<>(req.files.values()));
        return answer;
    }

    /** Debits the wallet and records it. */
    static void pay(Backend b, Row user, double money, String title) {
        user.put("balance", Backend.money(user.num("balance") - money));
        record(b, user, -money, title);
    }

    /** Credits the wallet and records it. */
    static void credit(Backend b, Row user, double money, String title) {
        user.put("balance", Backend.money(user.num("balance") + money));
        record(b, user, money, title);
    }

    private static void record(Backend b, Row user, double money, String title) {
        b.store.insert("wallet_records", new Row().with("user_id", user.str("id"))
                .with("money", Backend.money(money)).with("title", title));
    }
}
