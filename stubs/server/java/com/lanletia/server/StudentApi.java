// Part of the stand-in server: the student side of classes (student/*: sign-ups, class comments, a course with the
// teacher's comment, the student's classes, collected classes; the offline sign-up list and replies to course comments
// are TeacherApi's) and collecting organizations and classes
// (news/addorcancelcollectinfo, collect_type 2 and 3; news itself is NewsApi's). Its tables are described at the top
// of OrganizationApi.
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class StudentApi {
    /** the collect_type of news/addorcancelcollectinfo */
    private static final String NEWS = "1", ORGANIZATION = "2", CLASS = "3";

    static void register(AppServer server) throws Exception {
        Store store = server.store();

        server.route("student/addonlineapplyordeinfo", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            JSONObject c = store.byId("organization_class", r.get("organization_class_id"));
            if (c == null || "0".equals(c.optString("is_shelf"))) {
                return AppServer.fail(AppServer.FAILED, "该班级不存在或已下架");
            }
            if (user.optString("real_name").isEmpty() || user.optString("birthday").isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请先完善个人信息");
            }
            String classId = c.optString("id");
            JSONObject member = OrganizationApi.member(store, classId, user.optString("id"));
            if (member != null && "2".equals(member.optString("order_state"))) {
                return AppServer.fail(AppServer.FAILED, "您已报名该班级");
            }
            if ("0".equals(c.optString("class_type")) && c.optString("apply_end_time").compareTo(OrganizationApi.today()) < 0) {
                return AppServer.fail(AppServer.FAILED, "报名已截止");
            }
            int max = c.optInt("max_people_num", 0);
            if (max > 0 && OrganizationApi.students(store, classId) >= max) {
                return AppServer.fail(AppServer.FAILED, "报名人数已满");
            }
            double total;
            String months = r.get("month_count");
            if ("1".equals(c.optString("class_type"))) {
                total = -1;
                for (String entry : c.optString("price").split("&")) {
                    String[] monthPrice = entry.split(",");
                    if (monthPrice.length == 2 && monthPrice[0].trim().equals(months.trim())) {
                        total = Double.parseDouble(monthPrice[1].trim());
                    }
                }
                if (total < 0) {
                    return AppServer.fail(AppServer.FAILED, "请选择学习时长");
                }
            } else {
                total = c.optDouble("price", 0);
            }
            boolean shared = store.find("class_share", s -> s.optString("user_id").equals(user.optString("id"))
                    && s.optString("organization_class_id").equals(classId)) != null;
            if ("1".equals(r.get("is_use_share_fund")) && shared) {
                total -= c.optDouble("share_fund", 0);
            }
            if ("1".equals(r.get("is_use_user_fund"))) {
                double fund = Math.min(Math.min(user.optDouble("total_fund_fees", 0), c.optDouble("max_use_fund", 0)), Math.max(0, total));
                total -= fund;
                user.put("total_fund_fees", String.format(java.util.Locale.US, "%.2f", user.optDouble("total_fund_fees", 0) - fund));
            }
            total = Math.max(0, total);
            if (member == null) {
                member = new JSONObject();
                member.put("organization_class_id", classId);
                member.put("user_id", user.optString("id"));
                store.insert("class_member", member);
            }
            member.put("order_sn", "DD" + OrganizationApi.now().replaceAll("\\D", "") + member.optString("id"));
            member.put("order_total_fees", String.format(java.util.Locale.US, "%.2f", total));
            member.put("month_count", months);
            member.put("order_state", total > 0 ? "1" : "2");
            member.put("add_time", OrganizationApi.now());
            JSONObject result = new JSONObject();
            result.put("order_id", member.optString("id"));
            result.put("order_sn", member.optString("order_sn"));
            result.put("order_total_fees", member.optString("order_total_fees"));
            return AppServer.ok(total > 0 ? "订单已生成，请支付" : "报名成功", result);
        });

        server.route("student/addunderlineapplyinfo", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            JSONObject c = store.byId("organization_class", r.get("organization_class_id"));
            if (c == null) {
                return AppServer.fail(AppServer.FAILED, "该班级不存在");
            }
            if (r.get("verify_code").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入验证码");
            }
            if (store.find("under_line_apply", a -> a.optString("user_id").equals(user.optString("id"))
                    && a.optString("organization_class_id").equals(c.optString("id"))) != null) {
                return AppServer.fail(AppServer.FAILED, "您已提交过线下报名");
            }
            JSONObject apply = new JSONObject();
            apply.put("organization_class_id", c.optString("id"));
            apply.put("organization_id", c.optString("organization_id"));
            apply.put("user_id", user.optString("id"));
            apply.put("class_type", r.get("class_type"));
            apply.put("memo", r.get("memo"));
            apply.put("end_time", r.get("end_time"));
            apply.put("apply_state", "0");
            apply.put("add_time", OrganizationApi.now());
            store.insert("under_line_apply", apply);
            return AppServer.ok("提交成功", null);
        });

        // the classes a student has joined: type 0 under way, 1 finished, 2 not begun yet
        server.route("student/organizationclasslist", r -> {
            String today = OrganizationApi.today();
            JSONArray rows = new JSONArray();
            for (JSONObject member : store.table("class_member")) {
                JSONObject c = store.byId("organization_class", member.optString("organization_class_id"));
                if (c == null || !member.optString("user_id").equals(r.get("user_id")) || !"2".equals(member.optString("order_state"))) {
                    continue;
                }
                String state = c.optString("end_time").compareTo(today) < 0 ? "1"
                        : c.optString("start_time").compareTo(today) > 0 ? "2" : "0";
                if (!state.equals(r.get("type"))) {
                    continue;
                }
                JSONObject row = OrganizationApi.organizationClass(store, c, null);
                row.put("teacher_name", c.optString("real_name"));
                row.put("is_live", c.optString("is_live"));
                row.put("is_have_course", store.find("class_course", x -> x.optString("organization_class_id")
                        .equals(c.optString("id")) && x.optString("course_time").equals(today)) == null ? "0" : "1");
                rows.put(row);
            }
            return AppServer.page(r, rows, 30);
        });

        server.route("student/addclasscommentinfo", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            String classId = r.get("organization_class_id");
            JSONObject member = OrganizationApi.member(store, classId, user.optString("id"));
            if (member == null || !"2".equals(member.optString("order_state"))) {
                return AppServer.fail(AppServer.FAILED, "加入班级后才能评价");
            }
            if (r.get("comment_content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入评价内容");
            }
            if (store.find("class_comment", x -> x.optString("organization_class_id").equals(classId)
                    && x.optString("user_id").equals(user.optString("id"))) != null) {
                return AppServer.fail(AppServer.FAILED, "您已评价过该班级");
            }
            JSONObject comment = new JSONObject();
            comment.put("organization_class_id", classId);
            comment.put("user_id", user.optString("id"));
            comment.put("comment_gallery_list", new JSONArray());
            comment.put("add_time", OrganizationApi.now());
            fillComment(r, comment);
            store.insert("class_comment", comment);
            return AppServer.ok("评价成功", null);
        });

        server.route("student/editclasscommentinfo", r -> {
            JSONObject comment = store.byId("class_comment", r.get("class_comment_id"));
            if (comment == null) {
                return AppServer.fail(AppServer.FAILED, "该评价不存在");
            }
            if (!comment.optString("user_id").equals(r.get("user_id"))) {
                return AppServer.fail(AppServer.FAILED, "只能修改自己的评价");
            }
            if (r.get("comment_content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入评价内容");
            }
            fillComment(r, comment);
            return AppServer.ok("修改成功", null);
        });

        // a course of a class as its student sees it, with the teacher's comment on this student and the replies
        server.route("student/getclasscoursemodel", r -> {
            JSONObject course = store.byId("class_course", r.get("class_course_id"));
            if (course == null) {
                return AppServer.fail(AppServer.NO_DATA, "该课程不存在");
            }
            JSONObject c = store.byId("organization_class", course.optString("organization_class_id"));
            JSONObject info = new JSONObject(course.toString());
            info.remove("task_gallery_list");
            info.put("class_course_id", course.optString("id"));
            if (c != null) {
                for (String key : new String[]{"is_live", "link_type", "live_url", "lat", "lng"}) {
                    info.put(key, c.optString(key));
                }
                info.put("link_url", c.optString("live_url"));
                info.put("stu_num", String.valueOf(OrganizationApi.students(store, c.optString("id"))));
            }
            JSONObject result = new JSONObject();
            result.put("class_course_model", info);
            result.put("task_gallery_list", course.optJSONArray("task_gallery_list") == null ? new JSONArray()
                    : course.getJSONArray("task_gallery_list"));
            JSONObject comment = store.find("course_comment", x -> x.optString("class_course_id").equals(course.optString("id"))
                    && "0".equals(x.optString("post_id", "0")) && x.optString("puser_id").equals(r.get("user_id")));
            result.put("course_comment_list", comment == null ? new JSONObject() : courseComment(store, comment));
            result.put("advert_list", new JSONArray());
            return AppServer.ok("获取成功", result);
        });

        server.route("student/readcoursecomment", r -> {
            JSONObject comment = store.byId("course_comment", r.get("course_comment_id"));
            if (comment == null) {
                return AppServer.fail(AppServer.FAILED, "该评语不存在");
            }
            comment.put("is_read", "1");
            return AppServer.ok("已确认", null);
        });

        server.route("student/getcollectorganizationclassinfo", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject collect : OrganizationApi.collects(store, r.get("user_id"), CLASS)) {
                JSONObject c = store.byId("organization_class", collect.optString("key_id"));
                if (c != null) {
                    JSONObject row = OrganizationApi.organizationClass(store, c, r);
                    row.put("collect_id", collect.optString("id"));
                    rows.put(row);
                }
            }
            return AppServer.page(r, rows, 30);
        });

        // organizations and classes here; news (collect_type 1) stays with NewsApi, which keeps its own news_collect table
        AppServer.Api news = server.api("news/addorcancelcollectinfo");
        server.route("news/addorcancelcollectinfo", r -> {
            String type = r.get("collect_type");
            if (NEWS.equals(type) && news != null) {
                return news.handle(r);
            }
            if (store.byId("user", r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            String table = ORGANIZATION.equals(type) ? "organization" : CLASS.equals(type) ? "organization_class" : null;
            if (table == null || store.byId(table, r.get("key_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "收藏的内容不存在");
            }
            if (OrganizationApi.collected(store, r.get("user_id"), r.get("key_id"), type)) {
                store.delete("collect", c -> c.optString("user_id").equals(r.get("user_id"))
                        && c.optString("key_id").equals(r.get("key_id")) && c.optString("collect_type").equals(type));
                return AppServer.ok("已取消收藏", null);
            }
            JSONObject collect = new JSONObject();
            collect.put("user_id", r.get("user_id"));
            collect.put("key_id", r.get("key_id"));
            collect.put("collect_type", type);
            collect.put("add_time", OrganizationApi.now());
            store.insert("collect", collect);
            return AppServer.ok("收藏成功", null);
        });
    }

    private static void fillComment(AppServer.Request r, JSONObject comment) throws Exception {
        String text = r.get("comment_content").trim();
        comment.put("comment_content", text);
        comment.put("comment", text);
        comment.put("class_comment_content", text);
        comment.put("score", OrganizationApi.stars(r));
    }

    /** A teacher's comment on a student for one course, with its replies oldest first (StudentCourseInfoCommentModel). */
    static JSONObject courseComment(Store store, JSONObject comment) throws Exception {
        JSONObject row = new JSONObject(comment.toString());
        row.put("course_comment_id", comment.optString("id"));
        OrganizationApi.author(store, comment.optString("user_id"), row);
        JSONArray replies = new JSONArray();
        for (JSONObject reply : store.table("course_comment")) {
            if (reply.optString("post_id").equals(comment.optString("id"))) {
                JSONObject item = new JSONObject(reply.toString());
                item.put("course_comment_id", reply.optString("id"));
                OrganizationApi.author(store, reply.optString("user_id"), item);
                replies.put(item);
            }
        }
        row.put("replay_list", replies);
        return row;
    }
}
