/*
 * Part of the backend stand-in (see Backend): charity campaigns and donations.
 *
 * Tables: contributions (a campaign application: user_id, the form's fields, status 1 under review,
 * 2 approved, 3 rejected; price raised and num donations so far) and donations (user_id, cont_id,
 * money). Reviewing an application is the platform's work outside the app: a new application gets
 * the status data.json gives as charity.review. charity.is_contribute "2" turns the area on.
 */
package backend;

import backend.Store.Row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CharityRoutes {

    private static final String[] FIELDS = {"aim", "medical", "phone", "title", "content", "cover", "start_time",
            "end_time", "purpose", "material", "material_img", "aim_money", "picarr"};

    CharityRoutes(Backend b) {
        // Without user_id the approved campaigns whose title holds search; with it, that user's
        // applications in every status.
        b.route("Contribute/getList", req -> {
            String userId = req.param("user_id");
            String search = req.param("search");
            List<Row> rows = b.store.where("contributions", row -> userId.isEmpty()
                    ? row.str("status").equals("2") && row.str("title").contains(search)
                    : row.str("user_id").equals(userId));
            Collections.reverse(rows);
            List<Object> items = new ArrayList<>();
            for (Row row : page(rows, req)) {
                items.add(item(row, "id", "title", "cover", "num", "status").with("create_time", date(row))
                        .with("state", state(row)));
            }
            return paged(rows, req, items);
        });

        b.route("Contribute/info", req -> {
            Row campaign = b.store.find("contributions", req.param("cont_id"));
            if (campaign == null) {
                return Backend.fail(400, "捐助不存在");
            }
            Row data = item(campaign, "user_id", "price", "num").with("create_time", date(campaign))
                    .with("avatar", user(b, campaign.str("user_id")).str("avatar"));
            for (String field : FIELDS) {
                data.put(field, field.equals("picarr") || field.equals("material_img") ? list(campaign.str(field)) : campaign.str(field));
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", data);
            return answer;
        });

        b.route("Contribute/info_people", req -> {
            List<Row> rows = donations(b, req.param("cont_id"));
            List<Object> items = new ArrayList<>();
            for (Row row : page(rows, req)) {
                items.add(donor(b, row));
            }
            return paged(rows, req, items);
        });

        // The user's donations, newest first, with the campaign each went to.
        b.route("Contribute/myList", req -> {
            List<Row> rows = b.store.where("donations", row -> row.str("user_id").equals(req.param("user_id")));
            Collections.reverse(rows);
            List<Object> items = new ArrayList<>();
            for (Row row : rows) {
                Row campaign = b.store.find("contributions", row.str("cont_id"));
                Row item = item(row, "id", "money").with("create_time", date(row));
                if (campaign != null) {
                    item.with("title", campaign.str("title")).with("cover", campaign.str("cover"))
                            .with("name", campaign.str("aim")).with("state", state(campaign));
                }
                items.add(item);
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", items);
            return answer;
        });

        b.route("Contribute/add", req -> {
            if (b.store.find("users", req.param("user_id")) == null) {
                return Backend.fail(400, "请先登录");
            }
            Row campaign = new Row().with("user_id", req.param("user_id"));
            for (String field : FIELDS) {
                campaign.put(field, req.param(field));
            }
            b.store.insert("contributions", campaign.with("status", b.data("charity.review"))
                    .with("price", Backend.money(0)).with("num", "0"));
            return Backend.ok("提交成功");
        });

        // Only the applicant's own rejected application can go.
        b.route("Contribute/del", req -> {
            Row campaign = b.store.find("contributions", req.param("contribute_id"));
            if (campaign == null || !campaign.str("user_id").equals(req.param("user_id"))) {
                return Backend.fail(400, "捐助不存在");
            }
            if (!campaign.str("status").equals("3")) {
                return Backend.fail(400, "只能删除未通过审核的申请");
            }
            b.store.delete("contributions", campaign);
            return Backend.ok("删除成功");
        });

        // An approved campaign's totals and all its donors.
        b.route("Contribute/released", req -> {
            Row campaign = b.store.find("contributions", req.param("cont_id"));
            if (campaign == null) {
                return Backend.fail(400, "捐助不存在");
            }
            List<Object> donors = new ArrayList<>();
            for (Row row : donations(b, campaign.str("id"))) {
                donors.add(donor(b, row));
            }
            Map<String, Object> answer = Backend.ok("");
            answer.put("data", item(campaign, "title", "aim_money", "price", "num").with("userList", donors));
            return answer;
        });

        // A donation paid from the wallet; body: 5, amount, user id, campaign id, order number.
        b.settler("5", (payer, body, money) -> {
            Row campaign = body.length > 3 ? b.store.find("contributions", body[3]) : null;
            if (campaign == null || !campaign.str("status").equals("2")) {
                throw new IllegalArgumentException("捐助不存在");
            }
            b.store.insert("donations", new Row().with("user_id", payer.str("id")).with("cont_id", campaign.str("id"))
                    .with("money", Backend.money(money)).with("order_number", body.length > 4 ? body[4] : ""));
            campaign.put("price", Backend.money(campaign.num("price") + money));
            campaign.put("num", String.valueOf((int) campaign.num("num") + 1));
        });
    }

    private static Row item(Row row, String... keys) {
        Row item = new Row();
        for (String key : keys) {
            item.put(key, row.str(key));
        }
        return item;
    }

    private static Row user(Backend b, String id) {
        Row user = b.store.find("users", id);
        return user == null ? new Row() : user;
    }

    /** A campaign's donations, newest first. */
    private static List<Row> donations(Backend b, String campaignId) {
        List<Row> rows = b.store.where("donations", row -> row.str("cont_id").equals(campaignId));
        Collections.reverse(rows);
        return rows;
    }

    private static Row donor(Backend b, Row donation) {
        Row user = user(b, donation.str("user_id"));
        return new Row().with("name", user.str("nickname")).with("avatar", user.str("avatar"))
                .with("money", donation.str("money")).with("create_time", date(donation));
    }

    /** The rows of the requested page: 10 a page, page 1 when absent. */
    private static List<Row> page(List<Row> rows, Req req) {
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * 10;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size()));
    }

    private static Map<String, Object> paged(List<Row> rows, Req req, List<Object> items) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("per_page", 10);
        data.put("current_page", Math.max(1, req.intParam("page", 1)));
        data.put("data", items);
        Map<String, Object> answer = Backend.ok("");
        answer.put("data", data);
        return answer;
    }

    /** Comma-joined addresses as a list. */
    private static List<String> list(String joined) {
        List<String> list = new ArrayList<>();
        for (String item : joined.split(",")) {
            if (!item.isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }

    private static String date(Row row) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) row.num("time") * 1000));
    }

    /** 1 under way, 2 ended, 3 not started, by today's date against the campaign's dates. */
    private static String state(Row campaign) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.compareTo(campaign.str("start_time")) < 0) {
            return "3";
        }
        return today.compareTo(campaign.str("end_time")) > 0 ? "2" : "1";
    }
}
