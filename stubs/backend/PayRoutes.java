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

        // The outside payment services: the order is kept unpaid and the app gets what it hands
        // to the WeChat or Alipay SDK. Neither service can be reached here, so it stays unpaid.
        b.route("We_chat_pay/wxpaypost", req -> {
            Row order = payOrder(b, "wechat", req.param("order_number"), req.param("attach"), req.param("total_fee"));
            Map<String, Object> params = new java.util.TreeMap<>();
            params.put("appid", b.data("pay.wechat_appid"));
            params.put("partnerid", b.data("pay.wechat_partnerid"));
            params.put("prepayid", "wx" + order.str("order_number"));
            params.put("noncestr", Long.toHexString(System.nanoTime()));
            params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay signs app payment parameters, which also include package=Sign=WXPay, as
            // an upper-case MD5 of the sorted key=value pairs joined by & with the merchant key
            // appended. This stub leaves out package and hashes the map's toString without any
            // key, in lower case.
            params.put("sign", sign(params));
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", params);
            return answer;
        });
        b.route("Ali_pay/getOrderString", req -> {
            Row order = payOrder(b, "alipay", req.param("order_number"), req.param("body"), req.param("total_amount"));
            Map<String, Object> params = new java.util.TreeMap<>();
            params.put("app_id", b.data("pay.alipay_appid"));
            params.put("method", "alipay.trade.app.pay");
            params.put("biz_content", "{\"out_trade_no\":\"" + order.str("order_number") + "\",\"total_amount\":\""
                    + order.str("money") + "\",\"body\":\"" + order.str("body") + "\"}");
            StringBuilder orderString = new StringBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                orderString.append(param.getKey()).append('=').append(java.net.URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8")).append('&');
            }
            Map<String, Object> answer = Backend.ok("");
            // Alipay signs the order string with RSA or RSA2 using the merchant's private key, and
            // also expects fields such as charset, sign_type, timestamp and version. This stub
            // appends an MD5 hex of the map instead.
            answer.put("data", orderString.append("sign=").append(sign(params)).toString());
            return answer;
        });

        b.route("Record/uploadImages", req -> uploaded(req));
        b.route("Record/uploadIdcard", req -> uploaded(req));
    }

    private static Row payOrder(Backend b, String way, String orderNumber, String body, String money) {
        return b.store.insert("pay_orders", new Row().with("way", way).with("order_number", orderNumber)
                .with("body", body).with("money", money).with("status", "unpaid"));
    }

    /** An MD5 signature over the sorted parameters, in the place of the one a real backend makes. */
    private static String sign(Map<String, Object> params) throws Exception {
        java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        StringBuilder hex = new StringBuilder();
        for (byte x : md5.digest(params.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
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
