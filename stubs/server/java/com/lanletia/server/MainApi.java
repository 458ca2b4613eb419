// Part of the stand-in server: the main screen and its tabs: home data for students and teachers (banners, modules,
// the city's organizations and classes), the user centre (user info, the education fund, share), system messages
// (list, read state, delete, empty, unread count) and help page addresses. Seeded from data/main.json.
//
// Tables (owner: this module; other modules read them and add rows the same way):
//   system_msg   id, user_id (the receiver), type (SystemFragment's switch: what the message opens), logo_id (the id of
//                what it opens), title, content, info_url, state ("0" unread, "1" read), is_reward ("1" shown over the
//                student home as a reward notice), add_time
//   main_advert  id, user_type ("0" student, "1" teacher), position ("roll" banner, "hot" adverts), organization_id
//                ("0"/none: the platform home), advert_title, advert_type, key_id, link_url, thumb_img, big_img, source_img
//   main_module  id, user_type, module_type, module_name, module_img, is_open      main_share  share_title, share_content, share_url
//   use_helper   helper_id, title, url                                              main_fund   fund_fees (each user once)
// Read here: user (is_receive_fund, user_fund_fees, real_name...), organization, organization_class, class_category,
//   class_member, collect, news, news_comment, user_relation, user_account; receiving the fund adds an edu_fund_log row.
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class MainApi {
    /** the operator's adverts: position "roll" (the banner) or "hot" (the adverts below), for user_type 0 or 1 */
    private static final String ADVERT = "main_advert";
    /** the shortcut modules of the home pages, per user_type */
    private static final String MODULE = "main_module";
    /** system messages, one row per receiver (user_id), state "0" unread / "1" read */
    static final String SYSTEM_MSG = "system_msg";
    private static final String SHARE = "main_share";
    private static final String HELPER = "use_helper";
    /** the education fund each user may receive once */
    private static final String FUND = "main_fund";

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        store.seed("main.json");

        // ---- home pages ----
        server.route("student/studenthomeindex", r -> {
            String area = r.get("city_id");
            JSONObject home = new JSONObject();
            List<JSONObject> organizations = new ArrayList<>();
            for (JSONObject org : store.table("organization")) {
                if (!area.isEmpty() && !"0".equals(area)
                        && (area.equals(org.optString("city_id")) || area.equals(org.optString("district_id")))) {
                    organizations.add(org);
                }
            }
            // the nearest first when the user's place is known
            double lat = number(r.get("lat")), lng = number(r.get("lng"));
            if (lat != 0 || lng != 0) {
                organizations.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            }
            JSONArray orgList = new JSONArray();
            JSONArray classList = new JSONArray();
            for (JSONObject org : organizations) {
                if (orgList.length() < 5) {
                    orgList.put(organizationItem(store, org, lat, lng));
                }
                for (JSONObject cls : classesOf(store, organizationId(org))) {
                    if (classList.length() < 6) {
                        classList.put(classItem(store, cls));
                    }
                }
            }
            home.put("organization_list", orgList);
            home.put("class_list", classList);
            home.put("img_list", modules(store, "0"));
            home.put("advert_list", adverts(store, "0", "hot", null));
            home.put("roll_advert_list", adverts(store, "0", "roll", null));
            home.put("news_list", news(store));
            home.put("share_info", share(store));
            home.put("system_list", rewardNotices(store, r.get("user_id")));
            return AppServer.ok("获取成功", home);
        });
        server.route("organization/organizationhomeindex", r -> {
            JSONObject org = organization(store, r.get("organization_id"));
            if (org == null) {
                return AppServer.fail(AppServer.NO_DATA, "机构不存在");
            }
            JSONObject home = new JSONObject();
            JSONArray classList = new JSONArray();
            for (JSONObject cls : classesOf(store, organizationId(org))) {
                classList.put(classItem(store, cls));
            }
            home.put("class_list", classList);
            home.put("img_list", modules(store, "0"));
            home.put("roll_advert_list", adverts(store, "0", "roll", organizationId(org)));
            home.put("news_list", news(store));
            home.put("share_info", organizationShare(store, org));
            home.put("system_list", rewardNotices(store, r.get("user_id")));
            return AppServer.ok("获取成功", home);
        });
        server.route("student/studentorganizationlist", r -> {
            // the organizations the student collected
            JSONArray list = new JSONArray();
            for (JSONObject org : store.table("organization")) {
                String id = organizationId(org);
                if (isCollected(store, r.get("user_id"), id)) {
                    JSONObject item = new JSONObject();
                    item.put("organization_id", id);
                    item.put("organization_name", org.optString("organization_name"));
                    item.put("is_collect", "1");
                    list.put(item);
                }
            }
            return list.length() == 0 ? AppServer.fail(AppServer.NO_DATA, "暂无数据") : AppServer.ok("获取成功", list);
        });
        server.route("teacher/teacherhomesecond", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            JSONObject org = organization(store, user.optString("organization_id"));
            JSONObject info = organizationShare(store, org);
            info.put("organization_id", org == null ? user.optString("organization_id", "0") : organizationId(org));
            info.put("organization_name", org == null ? user.optString("organization_name")
                    : org.optString("organization_name"));
            JSONObject home = new JSONObject();
            home.put("organization_info", info);
            home.put("img_list", modules(store, "1"));
            home.put("advert_list", adverts(store, "1", "hot", null));
            home.put("roll_advert_list", adverts(store, "1", "roll", null));
            home.put("news_list", news(store));
            return AppServer.ok("获取成功", home);
        });

        // ---- the user centre ----
        server.route("user/getuserinfo", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            JSONObject info = new JSONObject();
            for (String key : new String[]{"head_img", "organization_name", "login_name", "nick_name", "user_type",
                    "real_name", "is_show_page"}) {
                info.put(key, user.optString(key));
            }
            for (String key : new String[]{"user_fees", "user_fund_fees"}) {
                info.put(key, user.optString(key, "0.00"));
            }
            info.put("user_points", user.optString("user_points", "0"));
            String id = user.optString("id");
            info.put("income_fees", AccountApi.income(store, id));
            // the bank cards among the saved withdrawal accounts (the wallet's user_account)
            info.put("card_num", String.valueOf(store.select("user_account",
                    a -> id.equals(a.optString("user_id")) && "3".equals(a.optString("account_type"))).length()));
            // follows (the topics module's user_relation: a_user_id follows p_user_id)
            info.put("follow_count", String.valueOf(store.select("user_relation", f -> id.equals(f.optString("a_user_id"))).length()));
            info.put("followed_count", String.valueOf(store.select("user_relation", f -> id.equals(f.optString("p_user_id"))).length()));
            info.put("user_id", id);
            info.put("unread_count", String.valueOf(unread(store, user.optString("id"))));
            info.put("is_info_complete", infoComplete(user) ? "1" : "0");
            info.put("is_receive_fund", user.optString("is_receive_fund", "0"));
            info.put("total_fund_fees", fundAmount(store));
            return AppServer.ok("获取成功", info);
        });
        server.route("user/receivefund", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            if ("1".equals(user.optString("is_receive_fund"))) {
                return AppServer.fail(AppServer.FAILED, "您已领取过教育基金");
            }
            if (!infoComplete(user)) {
                return AppServer.fail(AppServer.FAILED, "请先完善个人资料");
            }
            String amount = fundAmount(store);
            user.put("is_receive_fund", "1");
            user.put("total_fund_fees", amount);
            String balance = money(number(user.optString("user_fund_fees", "0")) + number(amount));
            user.put("user_fund_fees", balance);
            // a row of the fund records (user/fundchangelist)
            JSONObject log = new JSONObject();
            log.put("user_id", user.optString("id"));
            log.put("log_title", "领取教育基金");
            log.put("log_desc", "新用户领取教育基金");
            log.put("account_change_fees", amount);
            log.put("account_balance", balance);
            log.put("is_income", "1");
            log.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            store.insert("edu_fund_log", log);
            return AppServer.ok("领取成功", null);
        });
        server.route("system/shareaddress", r -> AppServer.ok("获取成功", share(store)));

        // ---- system messages ----
        server.route("system/systemlist", r -> {
            JSONArray list = new JSONArray();
            List<JSONObject> rows = messagesOf(store, r.get("user_id"));
            for (int i = rows.size() - 1; i >= 0; i--) {
                JSONObject row = rows.get(i);
                JSONObject item = copy(row, "info_url", "logo_id", "type", "state", "title", "content", "add_time");
                item.put("info_id", row.optString("id"));
                list.put(item);
            }
            return AppServer.page(r, list, 30);
        });
        server.route("system/updatesystemstate", r -> {
            JSONObject msg = message(store, r.get("user_id"), r.get("system_id"));
            if (msg == null) {
                return AppServer.fail(AppServer.FAILED, "消息不存在");
            }
            msg.put("state", "1");
            return AppServer.ok("操作成功", null);
        });
        server.route("system/delsinglesystemusermsg", r -> {
            String user = r.get("user_id"), id = r.get("info_id");
            int deleted = store.delete(SYSTEM_MSG, m -> user.equals(m.optString("user_id")) && id.equals(m.optString("id")));
            return deleted == 0 ? AppServer.fail(AppServer.FAILED, "消息不存在") : AppServer.ok("删除成功", null);
        });
        server.route("system/emptysystemusermsg", r -> {
            String user = r.get("user_id");
            store.delete(SYSTEM_MSG, m -> user.equals(m.optString("user_id")));
            return AppServer.ok("清空成功", null);
        });
        server.route("system/getsystemnotreadcount", r -> {
            JSONObject count = new JSONObject();
            count.put("unread_count", String.valueOf(unread(store, r.get("user_id"))));
            return AppServer.ok("获取成功", count);
        });
        server.route("system/usehelperurl", r -> {
            JSONObject helper = store.find(HELPER, h -> h.optString("helper_id").equals(r.get("helper_id")));
            return helper == null ? AppServer.fail(AppServer.NO_DATA, "暂无数据")
                    : AppServer.ok("获取成功", copy(helper, "url", "title"));
        });
    }

    private static List<JSONObject> messagesOf(Store store, String userId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : store.table(SYSTEM_MSG)) {
            if (userId.equals(m.optString("user_id"))) {
                rows.add(m);
            }
        }
        return rows;
    }

    private static JSONObject message(Store store, String userId, String id) {
        return store.find(SYSTEM_MSG, m -> userId.equals(m.optString("user_id")) && id.equals(m.optString("id")));
    }

    private static int unread(Store store, String userId) {
        int count = 0;
        for (JSONObject m : messagesOf(store, userId)) {
            if (!"1".equals(m.optString("state"))) {
                count++;
            }
        }
        return count;
    }

    /** the user's unread reward notices, shown one by one over the student home */
    private static JSONArray rewardNotices(Store store, String userId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject m : messagesOf(store, userId)) {
            if ("1".equals(m.optString("is_reward")) && !"1".equals(m.optString("state"))) {
                JSONObject item = new JSONObject();
                item.put("info_id", m.optString("id"));
                item.put("content", m.optString("content"));
                list.put(item);
            }
        }
        return list;
    }

    private static JSONArray modules(Store store, String userType) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject m : store.table(MODULE)) {
            if (userType.equals(m.optString("user_type"))) {
                list.put(copy(m, "module_type", "module_name", "module_img", "is_open"));
            }
        }
        return list;
    }

    private static JSONArray adverts(Store store, String userType, String position, String organizationId)
            throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject a : store.table(ADVERT)) {
            boolean here = organizationId == null ? a.optString("organization_id", "0").equals("0")
                    : organizationId.equals(a.optString("organization_id"));
            if (here && position.equals(a.optString("position")) && userType.equals(a.optString("user_type"))) {
                JSONObject item = copy(a, "advert_title", "thumb_img", "big_img", "source_img", "advert_type", "key_id",
                        "link_url");
                item.put("advert_id", a.optString("id"));
                list.put(item);
            }
        }
        return list;
    }

    /** the newest news the operator entered (the news module's table), at most 5 */
    private static JSONArray news(Store store) throws Exception {
        JSONArray list = new JSONArray();
        List<JSONObject> rows = store.table("news");
        for (int i = rows.size() - 1; i >= 0 && list.length() < 5; i--) {
            JSONObject row = rows.get(i);
            JSONObject item = new JSONObject(row.toString());
            item.put("news_id", row.optString("news_id", row.optString("id")));
            String id = item.optString("news_id");
            item.put("comment_count", String.valueOf(store.select("news_comment", c -> id.equals(c.optString("news_id"))).length()));
            list.put(item);
        }
        return list;
    }

    private static JSONObject share(Store store) throws Exception {
        List<JSONObject> rows = store.table(SHARE);
        return rows.isEmpty() ? new JSONObject() : copy(rows.get(0), "share_title", "share_content", "share_url");
    }

    private static JSONObject organizationShare(Store store, JSONObject org) throws Exception {
        JSONObject share = share(store);
        if (org != null) {
            share.put("share_title", org.optString("organization_name", share.optString("share_title")));
            share.put("share_url", share.optString("share_url") + "?organization_id=" + organizationId(org));
        }
        return share;
    }

    static JSONObject organization(Store store, String id) {
        if (id == null || id.isEmpty() || "0".equals(id)) {
            return null;
        }
        return store.find("organization", o -> id.equals(organizationId(o)));
    }

    private static String organizationId(JSONObject org) {
        return org.optString("organization_id", org.optString("id"));
    }

    private static List<JSONObject> classesOf(Store store, String organizationId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject cls : store.table("organization_class")) {
            if (organizationId.equals(cls.optString("organization_id")) && !"0".equals(cls.optString("is_shelf"))) {
                list.add(cls);
            }
        }
        return list;
    }

    private static JSONObject organizationItem(Store store, JSONObject org, double lat, double lng)
            throws Exception {
        JSONObject item = copy(org, "organization_name", "address_detail", "thumb_img", "visit_count");
        item.put("organization_id", organizationId(org));
        item.put("comment_score", org.optString("comment_score", "5"));
        int count = 0;
        for (JSONObject cls : classesOf(store, organizationId(org))) {
            count += members(store, cls.optString("id"));
        }
        item.put("member_count", String.valueOf(count));
        item.put("is_sign", org.optString("is_sign", "0"));
        double d = distance(org, lat, lng);
        item.put("distance", d == Double.MAX_VALUE ? "" : String.format(Locale.US, "%.1fkm", d));
        return item;
    }

    private static JSONObject classItem(Store store, JSONObject cls) throws Exception {
        JSONObject item = copy(cls, "organization_class_name", "thumb_img");
        String id = cls.optString("organization_class_id", cls.optString("id"));
        JSONObject category = store.byId("class_category", cls.optString("class_category_id"));
        item.put("class_category_name", category == null ? cls.optString("class_category_name")
                : category.optString("class_category_name"));
        item.put("organization_class_id", id);
        item.put("member_count", String.valueOf(members(store, id)));
        item.put("price", cls.optString("price", "0.00"));
        return item;
    }

    private static boolean isCollected(Store store, String userId, String organizationId) {
        return store.find("collect", c -> userId.equals(c.optString("user_id")) && "2".equals(c.optString("collect_type"))
                && organizationId.equals(c.optString("key_id"))) != null;
    }

    /** the students who joined (paid for) a class */
    private static int members(Store store, String classId) {
        return store.select("class_member", m -> classId.equals(m.optString("organization_class_id"))
                && "2".equals(m.optString("order_state"))).length();
    }

    /** km between an organization and the user's place; MAX_VALUE when either is unknown */
    private static double distance(JSONObject org, double lat, double lng) {
        double oLat = number(org.optString("lat")), oLng = number(org.optString("lng"));
        if ((lat == 0 && lng == 0) || (oLat == 0 && oLng == 0)) {
            return Double.MAX_VALUE;
        }
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(oLat);
        double dp = p2 - p1, dl = Math.toRadians(oLng - lng);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** a user may receive the fund once the basic information (real name) is filled in */
    private static boolean infoComplete(JSONObject user) {
        return !user.optString("real_name").trim().isEmpty();
    }

    static String fundAmount(Store store) {
        List<JSONObject> rows = store.table(FUND);
        return rows.isEmpty() ? "0.00" : rows.get(0).optString("fund_fees", "0.00");
    }

    private static JSONObject copy(JSONObject row, String... keys) throws Exception {
        JSONObject item = new JSONObject();
        for (String key : keys) {
            item.put(key, row.optString(key));
        }
        return item;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
