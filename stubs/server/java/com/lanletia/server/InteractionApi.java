// Part of the stand-in server: questions and answers, experts and their live sessions (consult/*), and the education fund
// records (user/fundchangelist: the user's "user_fund_fees" and the rows of table "edu_fund_log" {user_id, log_title,
// log_desc, account_change_fees, account_balance, is_income, add_time}). Paid things (a question's bounty or an expert's fee, listening to an answer, a live order)
// make a row of the table "pay_order" {order_sn, order_total_fees, user_id, pay_mark, key_id, order_state}: order_state "1"
// waits for payment, "2" is paid (set by the wallet's pay path, hybridpaycashier); a question shows to others once paid.
// What is paid is earned (AccountApi.changeFees): an expert's fee by the expert, a listen by the answerer, a bounty by the
// best answer. An answer is noticed to the asker (Notices).
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

class InteractionApi {
    /** pay_mark of the payment screen: 3 a question, 5 a live order, 6 listening to an answer */
    static final String PAY_QUESTION = "3", PAY_LIVE = "5", PAY_WATCH = "6";
    /** consult_type: 0 a rewarded question anybody may answer, 1 a question to one expert */
    private static final String REWARD = "0", TO_EXPERT = "1";
    /** what listening to somebody else's answer costs */
    private static final String WATCH_FEES = "1.00";
    private static final AtomicLong SN = new AtomicLong();

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        store.seed("interaction.json");

        // a paid question to one expert is his; a paid listen is the answerer's (a bounty waits for the best answer)
        AccountApi.onPaid(PAY_QUESTION, order -> {
            JSONObject consult = store.byId("consult", order.optString("key_id"));
            if (consult != null && TO_EXPERT.equals(consult.optString("consult_type"))) {
                credit(store, consult.optString("expert_user_id"), order.optString("order_total_fees"), "提问收入", consult);
            }
        });
        AccountApi.onPaid(PAY_WATCH, order -> {
            JSONObject answer = store.byId("consult_answer", order.optString("key_id"));
            if (answer != null) {
                credit(store, answer.optString("answer_user_id"), order.optString("order_total_fees"), "收听收入",
                        store.byId("consult", answer.optString("consult_id")));
            }
        });
        server.route("consult/answerclasslist", r -> {
            JSONObject result = new JSONObject();
            result.put("tips_content", "悬赏金额将在提问时支付，设为最佳答案的回答者获得悬赏。");
            result.put("answer_class_list", classes(store));
            return AppServer.ok("获取成功", result);
        });
        server.route("consult/everyasklist", r -> {
            String classId = r.get("answer_class_id"), cityId = r.get("city_id");
            JSONArray all = new JSONArray();
            for (JSONObject consult : newestFirst(store.table("consult"))) {
                if (paid(store, consult) && ("0".equals(classId) || classId.isEmpty() || classId.equals(consult.optString("answer_class_id")))
                        && ("0".equals(cityId) || cityId.isEmpty() || cityId.equals(consult.optString("city_id")))) {
                    all.put(askItem(store, consult));
                }
            }
            JSONObject result = new JSONObject();
            result.put("advert_list", new JSONArray());
            result.put("answer_class_list", classes(store));
            return listPage(r, all, "consult_question_list", result);
        });
        server.route("consult/everyaskinfo", r -> {
            JSONObject consult = store.byId("consult", r.get("consult_id"));
            if (consult == null) {
                return AppServer.fail(AppServer.NO_DATA, "该问题不存在");
            }
            return AppServer.ok("获取成功", askDetail(store, consult, r.get("user_id")));
        });
        server.route("consult/addrewardconsultquestioninfo", r -> {
            JSONObject user = store.byId("user", r.get("question_user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            if (store.byId("answer_class", r.get("answer_class_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请选择问题分类");
            }
            if (r.get("question_content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入问题内容");
            }
            double price = number(r.get("reward_price"));
            if (price <= 0) {
                return AppServer.fail(AppServer.FAILED, "请输入正确的悬赏金额");
            }
            JSONObject consult = newConsult(store, user, REWARD, r.get("answer_class_id"), r.get("question_content"),
                    r.get("is_anonymous"), money(price), "0");
            JSONObject order = payOrder(store, user.optString("id"), PAY_QUESTION, consult.optString("id"), money(price));
            consult.put("order_sn", order.optString("order_sn"));
            return AppServer.ok("提交成功，请支付悬赏金额", orderResult(order, consult));
        });
        server.route("consult/addquestion", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            JSONObject expert = expert(store, r.get("expert_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            if (expert == null) {
                return AppServer.fail(AppServer.FAILED, "该专家不存在");
            }
            if (user.optString("id").equals(expert.optString("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "不能向自己提问");
            }
            if (r.get("content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入问题内容");
            }
            JSONObject consult = newConsult(store, user, TO_EXPERT, expert.optString("answer_class_id"), r.get("content"),
                    r.get("is_anonymous"), expert.optString("expert_salary"), expert.optString("user_id"));
            JSONObject order = payOrder(store, user.optString("id"), PAY_QUESTION, consult.optString("id"),
                    expert.optString("expert_salary"));
            consult.put("order_sn", order.optString("order_sn"));
            return AppServer.ok("提问成功，请支付", orderResult(order, consult));
        });
        server.route("consult/addaskagain", r -> {
            JSONObject consult = store.byId("consult", r.get("consult_id"));
            if (consult == null || !consult.optString("question_user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "只有提问者可以追问");
            }
            if (!consult.optString("second_ask_content").isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "每个问题只能追问一次");
            }
            if (r.get("content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入追问内容");
            }
            consult.put("second_ask_content", r.get("content").trim());
            return AppServer.ok("追问成功", null);
        });
        server.route("consult/adduseranswer", r -> {
            JSONObject consult = store.byId("consult", r.get("consult_id"));
            JSONObject user = store.byId("user", r.get("user_id"));
            if (consult == null || user == null) {
                return AppServer.fail(AppServer.FAILED, "该问题不存在");
            }
            if (consult.optString("question_user_id").equals(user.optString("id"))) {
                return AppServer.fail(AppServer.FAILED, "不能回答自己的问题");
            }
            if (TO_EXPERT.equals(consult.optString("consult_type")) && !consult.optString("expert_user_id").equals(user.optString("id"))) {
                return AppServer.fail(AppServer.FAILED, "该问题只能由被提问的专家回答");
            }
            String voice = r.files.get("answer_voice");
            if (voice == null) {
                return AppServer.fail(AppServer.FAILED, "请录制语音回答");
            }
            JSONObject answer = new JSONObject();
            answer.put("consult_id", consult.optString("id"));
            answer.put("answer_user_id", user.optString("id"));
            answer.put("link_url", voice);
            answer.put("voice_time", String.valueOf(Math.max(0, r.getInt("voice_time", 0))));
            answer.put("visit_count", "0");
            answer.put("is_best_answer", "0");
            answer.put("add_time", now());
            store.insert("consult_answer", answer);
            if (TO_EXPERT.equals(consult.optString("consult_type"))) {
                consult.put("answer_user_id", user.optString("id"));
            }
            Notices.notice(store, consult.optString("question_user_id"), Notices.ANSWER, consult.optString("id"), "咨询回复",
                    user.optString("nick_name") + "回答了您的问题");
            return AppServer.ok("回答成功", null);
        });
        server.route("consult/addanswerwatch", r -> {
            JSONObject answer = store.byId("consult_answer", r.get("consult_answer_id"));
            if (answer == null) {
                return AppServer.fail(AppServer.FAILED, "该回答已删除");
            }
            if (store.byId("user", r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            if (canHear(store, answer, r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "您已经可以收听该回答");
            }
            JSONObject order = store.find("pay_order", o -> PAY_WATCH.equals(o.optString("pay_mark"))
                    && o.optString("key_id").equals(answer.optString("id")) && o.optString("user_id").equals(r.get("user_id")));
            if (order == null) {
                order = payOrder(store, r.get("user_id"), PAY_WATCH, answer.optString("id"), WATCH_FEES);
            }
            return AppServer.ok("请支付后收听", orderResult(order, null));
        });
        server.route("consult/hearcount", r -> {
            JSONObject answer = store.byId("consult_answer", r.get("consult_answer_id"));
            if (answer == null) {
                return AppServer.fail(AppServer.FAILED, "该回答已删除");
            }
            answer.put("visit_count", String.valueOf(answer.optInt("visit_count") + 1));
            JSONObject result = new JSONObject();
            result.put("visit_time", answer.optString("visit_count"));
            return AppServer.ok("获取成功", result);
        });
        server.route("consult/editpraise", r -> {
            JSONObject answer = store.byId("consult_answer", r.get("consult_answer_id"));
            if (answer == null || store.byId("user", r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "该回答已删除");
            }
            int removed = store.delete("answer_praise", p -> p.optString("consult_answer_id").equals(answer.optString("id"))
                    && p.optString("user_id").equals(r.get("user_id")));
            if (removed > 0) {
                return AppServer.ok("已取消点赞", null);
            }
            JSONObject praise = new JSONObject();
            praise.put("consult_answer_id", answer.optString("id"));
            praise.put("user_id", r.get("user_id"));
            store.insert("answer_praise", praise);
            return AppServer.ok("点赞成功", null);
        });
        server.route("consult/delanswer", r -> {
            JSONObject answer = store.byId("consult_answer", r.get("consult_answer_id"));
            if (answer == null || !answer.optString("answer_user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "只能删除自己的回答");
            }
            if ("1".equals(answer.optString("is_best_answer"))) {
                return AppServer.fail(AppServer.FAILED, "最佳答案不能删除");
            }
            store.delete("consult_answer", a -> a == answer);
            store.delete("answer_praise", p -> p.optString("consult_answer_id").equals(answer.optString("id")));
            JSONObject consult = store.byId("consult", answer.optString("consult_id"));
            if (consult != null && answer.optString("answer_user_id").equals(consult.optString("answer_user_id"))
                    && store.find("consult_answer", a -> a.optString("consult_id").equals(consult.optString("id"))
                    && a.optString("answer_user_id").equals(answer.optString("answer_user_id"))) == null) {
                consult.put("answer_user_id", "0");
            }
            return AppServer.ok("删除成功", null);
        });
        server.route("consult/setbestanswer", r -> {
            JSONObject consult = store.byId("consult", r.get("consult_id"));
            JSONObject answer = store.byId("consult_answer", r.get("consult_answer_id"));
            if (consult == null || answer == null || !answer.optString("consult_id").equals(consult.optString("id"))) {
                return AppServer.fail(AppServer.FAILED, "该回答已删除");
            }
            if (!consult.optString("question_user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "只有提问者可以设置最佳答案");
            }
            if (store.find("consult_answer", a -> a.optString("consult_id").equals(consult.optString("id"))
                    && "1".equals(a.optString("is_best_answer"))) != null) {
                return AppServer.fail(AppServer.FAILED, "该问题已设置过最佳答案");
            }
            answer.put("is_best_answer", "1");
            consult.put("answer_user_id", answer.optString("answer_user_id"));
            if (REWARD.equals(consult.optString("consult_type")) && paid(store, consult)) {
                credit(store, answer.optString("answer_user_id"), consult.optString("order_total_fees"), "悬赏收入", consult);
            }
            return AppServer.ok("设置成功", null);
        });
        server.route("consult/myasklist", r -> {
            String type = r.get("type"), userId = r.get("user_id");
            JSONArray all = new JSONArray();
            for (JSONObject consult : newestFirst(store.table("consult"))) {
                boolean mine;
                if ("1".equals(type) || "2".equals(type)) {
                    // 1: what an expert answered, 2: what I answered
                    mine = store.find("consult_answer", a -> a.optString("consult_id").equals(consult.optString("id"))
                            && a.optString("answer_user_id").equals(userId)) != null;
                } else {
                    mine = consult.optString("question_user_id").equals(userId);
                }
                if (mine && paid(store, consult)) {
                    JSONObject item = new JSONObject();
                    item.put("consult_id", consult.optString("id"));
                    item.put("question_content", consult.optString("question_content"));
                    item.put("question_user_id", consult.optString("question_user_id"));
                    item.put("add_time", consult.optString("add_time"));
                    int answers = answers(store, consult).size();
                    item.put("answer_times", String.valueOf(answers));
                    item.put("is_answer", answers > 0 ? "1" : "0");
                    item.put("watch_times", String.valueOf(watches(store, consult)));
                    all.put(item);
                }
            }
            return AppServer.page(r, all, 30);
        });

        // ---- experts ----
        server.route("consult/findexpertlist", r -> {
            JSONObject result = new JSONObject();
            result.put("advert_list", new JSONArray());
            result.put("answer_class_list", classes(store));
            JSONArray experts = experts(store, r.get("answer_class_id"));
            return listPage(r, experts, "expert_list", result);
        });
        server.route("consult/childfindexpertlist", r -> AppServer.page(r, experts(store, r.get("answer_class_id")), 30));
        server.route("consult/expertinfo", r -> {
            JSONObject expert = expert(store, r.get("expert_id"));
            if (expert == null) {
                return AppServer.fail(AppServer.NO_DATA, "该专家不存在");
            }
            JSONObject info = expertItem(store, expert);
            info.put("expert_title", expert.optString("expert_title"));
            JSONArray consults = new JSONArray();
            int count = 0;
            for (JSONObject consult : newestFirst(store.table("consult"))) {
                int his = 0;
                for (JSONObject answer : answers(store, consult)) {
                    if (answer.optString("answer_user_id").equals(expert.optString("user_id"))) {
                        his++;
                    }
                }
                if (his > 0 && paid(store, consult)) {
                    count += his;
                    consults.put(askItem(store, consult));
                }
            }
            info.put("answer_count", String.valueOf(count));
            info.put("consult_list", consults);
            return AppServer.ok("获取成功", info);
        });

        // ---- live sessions ----
        server.route("consult/expertasklist", r -> {
            String cityId = r.get("city_id");
            JSONArray all = new JSONArray();
            for (JSONObject video : store.table("live_video")) {
                if ("0".equals(cityId) || cityId.isEmpty() || "0".equals(video.optString("city_id"))
                        || cityId.equals(video.optString("city_id"))) {
                    JSONObject item = new JSONObject();
                    for (String key : new String[]{"live_video_title", "thumb_img", "start_time", "end_time", "live_video_price"}) {
                        item.put(key, video.optString(key));
                    }
                    item.put("live_video_id", video.optString("id"));
                    item.put("speaker", speaker(store, video));
                    item.put("appoint_count", String.valueOf(store.select("live_order",
                            o -> o.optString("live_video_id").equals(video.optString("id")) && "2".equals(liveState(store, o))).length()));
                    all.put(item);
                }
            }
            JSONObject result = new JSONObject();
            result.put("advert_list", new JSONArray());
            return listPage(r, all, "live_video_list", result);
        });
        server.route("consult/expertaskinfo", r -> {
            JSONObject video = store.byId("live_video", r.get("live_video_id"));
            if (video == null) {
                return AppServer.fail(AppServer.NO_DATA, "该直播不存在");
            }
            JSONObject info = liveInfo(store, video, r.get("user_id"));
            info.put("thumbimg", video.optString("thumb_img"));
            info.put("start_time", video.optString("start_time"));
            info.put("seconds_to_start", String.valueOf((time(video.optString("start_time")) - System.currentTimeMillis()) / 1000));
            info.put("seconds_to_end", String.valueOf((time(video.optString("end_time")) - System.currentTimeMillis()) / 1000));
            info.put("live_online_num", String.valueOf(store.select("live_order",
                    o -> o.optString("live_video_id").equals(video.optString("id")) && "2".equals(liveState(store, o))).length()));
            JSONObject order = liveOrder(store, video.optString("id"), r.get("user_id"));
            info.put("order_id", order == null ? "" : order.optString("id"));
            info.put("order_sn", order == null ? "" : order.optString("order_sn"));
            info.put("order_total_fees", order == null ? "" : order.optString("order_total_fees"));
            info.put("order_state", order == null ? "0" : liveState(store, order));
            info.put("share_title", video.optString("live_video_title"));
            info.put("share_content", video.optString("course_desc"));
            info.put("share_url", "");
            info.put("course_desc_url", "");
            return AppServer.ok("获取成功", info);
        });
        server.route("consult/expertliveinfo", r -> {
            JSONObject video = store.byId("live_video", r.get("live_video_id"));
            if (video == null) {
                return AppServer.fail(AppServer.NO_DATA, "该直播不存在");
            }
            JSONObject info = liveInfo(store, video, r.get("user_id"));
            info.put("thumb_img", video.optString("thumb_img"));
            return AppServer.ok("获取成功", info);
        });
        server.route("consult/addvideoorder", r -> {
            JSONObject video = store.byId("live_video", r.get("live_video_id"));
            if (video == null || store.byId("user", r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "该直播不存在");
            }
            if (time(video.optString("end_time")) < System.currentTimeMillis()) {
                return AppServer.fail(AppServer.FAILED, "直播已结束");
            }
            JSONObject order = liveOrder(store, video.optString("id"), r.get("user_id"));
            if (order != null && "2".equals(liveState(store, order))) {
                return AppServer.fail(AppServer.FAILED, "您已预约过该直播");
            }
            if (order == null) {
                JSONObject pay = payOrder(store, r.get("user_id"), PAY_LIVE, video.optString("id"), video.optString("live_video_price"));
                order = new JSONObject();
                order.put("order_sn", pay.optString("order_sn"));
                order.put("order_total_fees", pay.optString("order_total_fees"));
                order.put("user_id", r.get("user_id"));
                order.put("live_video_id", video.optString("id"));
                order.put("order_state", "1");
                order.put("add_time", now());
                store.insert("live_order", order);
            }
            JSONObject result = new JSONObject();
            result.put("order_id", order.optString("id"));
            result.put("order_sn", order.optString("order_sn"));
            result.put("order_total_fees", order.optString("order_total_fees"));
            return AppServer.ok("预约成功，请支付", result);
        });
        server.route("consult/livevideoorderlist", r -> {
            boolean student = "1".equals(r.get("user_type"));
            String userId = r.get("user_id");
            List<JSONObject> orders = new ArrayList<>(store.table("live_order"));
            java.util.Collections.reverse(orders);
            JSONArray all = new JSONArray();
            for (JSONObject order : orders) {
                JSONObject video = store.byId("live_video", order.optString("live_video_id"));
                if (video == null) {
                    continue;
                }
                boolean mine = student ? userId.equals(order.optString("user_id")) && !"1".equals(order.optString("user_del"))
                        : userId.equals(video.optString("expert_id")) && !"1".equals(order.optString("teacher_del"));
                if (mine) {
                    JSONObject item = new JSONObject();
                    item.put("order_id", order.optString("id"));
                    item.put("order_sn", order.optString("order_sn"));
                    item.put("order_state", liveState(store, order));
                    item.put("order_total_fees", order.optString("order_total_fees"));
                    item.put("add_time", order.optString("add_time"));
                    item.put("live_video_id", video.optString("id"));
                    item.put("live_video_title", video.optString("live_video_title"));
                    item.put("live_video_img", video.optString("thumb_img"));
                    item.put("start_time", video.optString("start_time"));
                    item.put("end_time", video.optString("end_time"));
                    all.put(item);
                }
            }
            return AppServer.page(r, all, 30);
        });
        server.route("consult/editlivevideoorderinfo", r -> {
            JSONObject order = store.byId("live_order", r.get("order_id"));
            if (order == null) {
                return AppServer.fail(AppServer.FAILED, "该订单不存在");
            }
            String state = liveState(store, order);
            switch (r.get("mark")) {
                case "1":
                    if (!"1".equals(state)) {
                        return AppServer.fail(AppServer.FAILED, "该订单不能取消");
                    }
                    order.put("order_state", "4");
                    JSONObject pay = store.find("pay_order", o -> o.optString("order_sn").equals(order.optString("order_sn")));
                    if (pay != null) {
                        pay.put("order_state", "4");
                    }
                    return AppServer.ok("订单已取消", null);
                case "2":
                case "3":
                    if ("1".equals(state)) {
                        return AppServer.fail(AppServer.FAILED, "请先取消订单");
                    }
                    order.put("2".equals(r.get("mark")) ? "user_del" : "teacher_del", "1");
                    return AppServer.ok("删除成功", null);
                default:
                    return AppServer.fail(AppServer.FAILED, "参数错误");
            }
        });

        // ---- education fund ----
        server.route("user/fundchangelist", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            JSONArray records = new JSONArray();
            List<JSONObject> rows = new ArrayList<>(store.table("edu_fund_log"));
            java.util.Collections.reverse(rows);
            for (JSONObject row : rows) {
                if (row.optString("user_id").equals(user.optString("id"))) {
                    records.put(row);
                }
            }
            JSONObject info = new JSONObject();
            info.put("user_id", user.optString("id"));
            info.put("nick_name", user.optString("nick_name"));
            info.put("head_img", user.optString("head_img"));
            info.put("user_fund_fees", user.optString("user_fund_fees", "0.00"));
            JSONObject result = new JSONObject();
            result.put("user_info", info);
            return listPage(r, records, "record_list", result);
        });
    }

    // ---- rows ----

    private static JSONObject newConsult(Store store, JSONObject user, String type, String classId, String content,
                                         String anonymous, String fees, String expertUserId) throws Exception {
        JSONObject consult = new JSONObject();
        consult.put("consult_type", type);
        consult.put("question_user_id", user.optString("id"));
        consult.put("answer_class_id", classId);
        consult.put("question_content", content.trim());
        consult.put("is_anonymous", "1".equals(anonymous) ? "1" : "0");
        consult.put("order_total_fees", fees);
        consult.put("expert_user_id", expertUserId);
        consult.put("answer_user_id", "0");
        consult.put("second_ask_content", "");
        consult.put("city_id", user.optString("city_id", "0"));
        consult.put("add_time", now());
        return store.insert("consult", consult);
    }

    private static JSONObject payOrder(Store store, String userId, String payMark, String keyId, String fees) throws Exception {
        JSONObject order = new JSONObject();
        order.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + String.format("%04d", SN.incrementAndGet() % 10000));
        order.put("order_total_fees", money(number(fees)));
        order.put("user_id", userId);
        order.put("pay_mark", payMark);
        order.put("key_id", keyId);
        order.put("order_state", "1");
        order.put("add_time", now());
        return store.insert("pay_order", order);
    }

    private static JSONObject orderResult(JSONObject order, JSONObject consult) throws Exception {
        JSONObject result = new JSONObject();
        result.put("order_id", order.optString("id"));
        result.put("order_sn", order.optString("order_sn"));
        result.put("order_total_fees", order.optString("order_total_fees"));
        if (consult != null) {
            result.put("consult_id", consult.optString("id"));
        }
        return result;
    }

    /** Adds what a question earned to the user's balance and income records. */
    private static void credit(Store store, String userId, String fees, String title, JSONObject consult) {
        JSONObject user = store.byId("user", userId);
        if (user != null) {
            try {
                AccountApi.changeFees(store, user, AccountApi.money(fees), title,
                        consult == null ? "" : "问题：" + consult.optString("question_content"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A question counts once its fee is paid. */
    private static boolean paid(Store store, JSONObject consult) {
        JSONObject order = store.find("pay_order", o -> o.optString("order_sn").equals(consult.optString("order_sn")));
        return order != null && "2".equals(order.optString("order_state"));
    }

    /** The asker, the answerer and whoever paid for it may listen to an answer. */
    private static boolean canHear(Store store, JSONObject answer, String userId) {
        JSONObject consult = store.byId("consult", answer.optString("consult_id"));
        if (answer.optString("answer_user_id").equals(userId) || (consult != null && consult.optString("question_user_id").equals(userId))) {
            return true;
        }
        return store.find("pay_order", o -> PAY_WATCH.equals(o.optString("pay_mark")) && o.optString("key_id").equals(answer.optString("id"))
                && o.optString("user_id").equals(userId) && "2".equals(o.optString("order_state"))) != null;
    }

    private static List<JSONObject> answers(Store store, JSONObject consult) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject answer : store.table("consult_answer")) {
            if (answer.optString("consult_id").equals(consult.optString("id"))) {
                list.add(answer);
            }
        }
        return list;
    }

    private static int watches(Store store, JSONObject consult) {
        int count = 0;
        for (JSONObject answer : answers(store, consult)) {
            count += store.select("pay_order", o -> PAY_WATCH.equals(o.optString("pay_mark"))
                    && o.optString("key_id").equals(answer.optString("id")) && "2".equals(o.optString("order_state"))).length();
        }
        return count;
    }

    private static JSONObject askItem(Store store, JSONObject consult) throws Exception {
        JSONObject item = new JSONObject();
        item.put("consult_id", consult.optString("id"));
        item.put("question_content", consult.optString("question_content"));
        item.put("add_time", consult.optString("add_time"));
        item.put("answer_num", String.valueOf(answers(store, consult).size()));
        item.put("buy_num", String.valueOf(watches(store, consult)));
        return item;
    }

    private static JSONObject askDetail(Store store, JSONObject consult, String userId) throws Exception {
        JSONObject asker = store.byId("user", consult.optString("question_user_id"));
        JSONObject question = new JSONObject();
        for (String key : new String[]{"question_content", "is_anonymous", "second_ask_content", "order_total_fees",
                "question_user_id", "answer_user_id", "consult_type", "add_time"}) {
            question.put(key, consult.optString(key));
        }
        question.put("consult_id", consult.optString("id"));
        question.put("nick_name", asker == null ? "" : asker.optString("nick_name"));
        question.put("head_img", asker == null ? "" : asker.optString("head_img"));
        question.put("watch_fees", WATCH_FEES);
        question.put("is_self_qusetion", consult.optString("question_user_id").equals(userId) ? "1" : "0");
        JSONArray list = new JSONArray();
        List<JSONObject> answers = answers(store, consult);
        // the best answer first, then the newest
        answers.sort((a, b) -> a.optString("is_best_answer").equals(b.optString("is_best_answer"))
                ? b.optInt("id") - a.optInt("id") : b.optString("is_best_answer").compareTo(a.optString("is_best_answer")));
        for (JSONObject answer : answers) {
            JSONObject item = new JSONObject();
            for (String key : new String[]{"answer_user_id", "link_url", "voice_time", "visit_count", "is_best_answer", "add_time"}) {
                item.put(key, answer.optString(key));
            }
            JSONObject answerer = store.byId("user", answer.optString("answer_user_id"));
            JSONObject expert = expert(store, answer.optString("answer_user_id"));
            item.put("consult_answer_id", answer.optString("id"));
            item.put("answer_nick_name", answerer == null ? "" : answerer.optString("nick_name"));
            item.put("answer_head_img", answerer == null ? "" : answerer.optString("head_img"));
            item.put("expert_title", expert == null ? "" : expert.optString("expert_title"));
            item.put("praise_count", String.valueOf(store.select("answer_praise",
                    p -> p.optString("consult_answer_id").equals(answer.optString("id"))).length()));
            item.put("is_praise", store.find("answer_praise", p -> p.optString("consult_answer_id").equals(answer.optString("id"))
                    && p.optString("user_id").equals(userId)) == null ? "0" : "1");
            item.put("is_self_answer", answer.optString("answer_user_id").equals(userId) ? "1" : "0");
            item.put("is_pay", canHear(store, answer, userId) ? "1" : "0");
            list.put(item);
        }
        JSONObject result = new JSONObject();
        result.put("consult_question_model", question);
        result.put("consult_answer_list", list);
        return result;
    }

    private static JSONArray classes(Store store) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject row : store.table("answer_class")) {
            JSONObject item = new JSONObject();
            item.put("answer_class_id", row.optString("id"));
            item.put("answer_class_name", row.optString("answer_class_name"));
            list.put(item);
        }
        return list;
    }

    /** An expert by the user id the app knows him by. */
    private static JSONObject expert(Store store, String userId) {
        return store.find("expert", e -> e.optString("user_id").equals(userId));
    }

    private static JSONArray experts(Store store, String classId) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject expert : store.table("expert")) {
            if ("0".equals(classId) || classId.isEmpty() || classId.equals(expert.optString("answer_class_id"))) {
                list.put(expertItem(store, expert));
            }
        }
        return list;
    }

    private static JSONObject expertItem(Store store, JSONObject expert) throws Exception {
        JSONObject user = store.byId("user", expert.optString("user_id"));
        JSONObject item = new JSONObject();
        item.put("user_id", expert.optString("user_id"));
        item.put("real_name", user == null ? "" : user.optString("real_name", user.optString("nick_name")));
        item.put("head_img", user == null ? "" : user.optString("head_img"));
        item.put("expert_desc", expert.optString("expert_desc"));
        item.put("expert_salary", expert.optString("expert_salary"));
        return item;
    }

    private static String speaker(Store store, JSONObject video) {
        JSONObject user = store.byId("user", video.optString("expert_id"));
        return user == null ? "" : user.optString("real_name", user.optString("nick_name"));
    }

    private static JSONObject liveInfo(Store store, JSONObject video, String userId) throws Exception {
        JSONObject expert = expert(store, video.optString("expert_id"));
        JSONObject user = store.byId("user", video.optString("expert_id"));
        JSONObject info = new JSONObject();
        info.put("live_video_id", video.optString("id"));
        info.put("expert_id", video.optString("expert_id"));
        info.put("speaker", speaker(store, video));
        info.put("head_img", user == null ? "" : user.optString("head_img"));
        info.put("expert_title", expert == null ? "" : expert.optString("expert_title"));
        info.put("expert_desc", expert == null ? "" : expert.optString("expert_desc"));
        info.put("course_desc", video.optString("course_desc"));
        info.put("link_url", video.optString("link_url"));
        info.put("live_video_price", video.optString("live_video_price"));
        JSONObject order = liveOrder(store, video.optString("id"), userId);
        info.put("is_ordered", order != null && "2".equals(liveState(store, order)) ? "1" : "0");
        return info;
    }

    /** The user's current order of a live session (not cancelled). */
    private static JSONObject liveOrder(Store store, String videoId, String userId) {
        JSONObject found = null;
        for (JSONObject order : store.table("live_order")) {
            if (order.optString("live_video_id").equals(videoId) && order.optString("user_id").equals(userId)
                    && !"4".equals(order.optString("order_state"))) {
                found = order;
            }
        }
        return found;
    }

    /** 1 waits for payment, 2 paid, 3 expired unpaid, 4 cancelled. */
    private static String liveState(Store store, JSONObject order) {
        if ("4".equals(order.optString("order_state"))) {
            return "4";
        }
        JSONObject pay = store.find("pay_order", o -> o.optString("order_sn").equals(order.optString("order_sn")));
        if (pay != null && "2".equals(pay.optString("order_state"))) {
            return "2";
        }
        JSONObject video = store.byId("live_video", order.optString("live_video_id"));
        if (video != null && time(video.optString("end_time")) < System.currentTimeMillis()) {
            return "3";
        }
        return "1";
    }

    // ---- helpers ----

    /** One page of a list kept under key inside an object answer; the first page answers even when empty. */
    private static JSONObject listPage(AppServer.Request r, JSONArray all, String key, JSONObject result) throws Exception {
        int page = Math.max(1, r.getInt("page", 1));
        int size = Math.max(1, r.getInt("page_size", 30));
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * size; i < all.length() && i < page * size; i++) {
            slice.put(all.get(i));
        }
        if (slice.length() == 0 && page > 1) {
            return AppServer.fail(AppServer.NO_DATA, "暂无数据");
        }
        result.put(key, slice);
        return AppServer.ok("获取成功", result);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> list = new ArrayList<>(rows);
        list.sort((a, b) -> b.optInt("id") - a.optInt("id"));
        return list;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
