// Part of the stand-in server: the teacher side (teacher/*, the class page student/organizationclassinfo, the sign-up
// orders and offline applications of student/*, roll call, class records and family numbers). It reads and writes the
// tables OrganizationApi lists (organization_class, class_course, class_member = members and their online orders,
// under_line_apply, class_comment, course_comment) with the fields named there, adding to class_member: hours,
// end_time, refund_state ("1" none, "2" asked, "4" refunded), apply_reason; order_state "3" cancelled. Its own tables:
// comment_template (id, user_id, template_content), course_naming (id, class_course_id, user_id, naming_state "1"
// present / "2" absent), points_record (id, user_id, from_user_id, class_course_id, account_change_fees, add_time),
// user_relative (id, user_id, relative_user_id). Seeds: data/teacher.json (ids 3000-3999). Coins a teacher gives are
// noticed to the student (Notices). A roll call counts each course a member is present at off his hours in a class by
// hours (class_type 2).
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class TeacherApi {
    /** organization_class.is_audit: "2" waits for the operator's audit */
    private static final String AUDIT_WAITING = "2";

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        store.seed("teacher.json");

        // ---- classes ----
        server.route("teacher/organizationclasslisttea", r -> {
            // type: 0 in progress, 1 ended, 2 signing up (not started), 3 waiting for audit
            String type = r.get("type");
            String today = today();
            JSONArray rows = new JSONArray();
            for (JSONObject c : store.table("organization_class")) {
                if (!c.optString("teacher_id").equals(r.get("user_id")) || "0".equals(c.optString("is_shelf", "1"))) {
                    continue;
                }
                String state;
                if (AUDIT_WAITING.equals(c.optString("is_audit"))) {
                    state = "3";
                } else if (today.compareTo(c.optString("start_time")) < 0) {
                    state = "2";
                } else if (!c.optString("end_time").isEmpty() && today.compareTo(c.optString("end_time")) > 0) {
                    state = "1";
                } else {
                    state = "0";
                }
                if (state.equals(type)) {
                    JSONObject out = classRow(store, c);
                    out.put("stu_num", String.valueOf(members(store, c.optString("id")).size()));
                    rows.put(out);
                }
            }
            return AppServer.page(r, rows, 30);
        });
        // the class page; mark 1: the teacher's, 0: a student's
        server.routeIfAbsent("student/organizationclassinfo", r -> {
            JSONObject c = store.byId("organization_class", r.get("organization_class_id"));
            if (c == null || "0".equals(c.optString("is_shelf", "1")) && !"1".equals(r.get("mark"))) {
                return AppServer.fail(AppServer.NO_DATA, "该班级不存在");
            }
            return AppServer.ok("获取成功", classInfo(store, c, r.get("user_id"), "1".equals(r.get("mark"))));
        });
        server.route("teacher/shelvesorganizationclassinfo", r -> {
            JSONObject c = store.byId("organization_class", r.get("organization_class_id"));
            if (c == null) {
                return AppServer.fail(AppServer.FAILED, "该班级不存在");
            }
            c.put("is_shelf", "0");
            return AppServer.ok("下架成功", null);
        });
        server.route("teacher/delorganizationclassinfo", r -> {
            String id = r.get("organization_class_id");
            if (store.delete("organization_class", c -> c.optString("id").equals(id)) == 0) {
                return AppServer.fail(AppServer.FAILED, "该班级不存在");
            }
            store.delete("class_course", c -> c.optString("organization_class_id").equals(id));
            store.delete("class_member", m -> m.optString("organization_class_id").equals(id));
            return AppServer.ok("删除成功", null);
        });
        // type 1: open or change the live link, 2: close it
        server.route("teacher/editliveurl", r -> {
            JSONObject c = store.byId("organization_class", r.get("organization_class_id"));
            if (c == null) {
                return AppServer.fail(AppServer.FAILED, "该班级不存在");
            }
            if ("2".equals(r.get("type"))) {
                c.put("is_live", "0");
                c.put("live_url", "");
                return AppServer.ok("直播已关闭", null);
            }
            if (r.get("live_url").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入直播地址");
            }
            c.put("is_live", "1");
            c.put("live_url", r.get("live_url").trim());
            return AppServer.ok("直播设置成功", null);
        });
        server.route("teacher/classcommentlist", r -> {
            JSONArray comments = classComments(store, r.get("organization_class_id"));
            JSONObject page = AppServer.page(r, comments, 30);
            if (page.optInt("code") != AppServer.OK) {
                return page;
            }
            JSONObject result = new JSONObject();
            result.put("avg_score", avgScore(comments));
            result.put("class_comment_list", page.getJSONArray("result"));
            return AppServer.ok("获取成功", result);
        });

        // ---- courses ----
        server.route("teacher/classcourseinfotop", r -> {
            JSONObject c = store.byId("organization_class", r.get("organization_class_id"));
            if (c == null) {
                return AppServer.fail(AppServer.NO_DATA, "该班级不存在");
            }
            List<JSONObject> courses = courses(store, c.optString("id"));
            JSONObject last = courses.isEmpty() ? null : courses.get(courses.size() - 1);
            JSONObject top = new JSONObject();
            top.put("organization_class_id", c.optString("id"));
            top.put("course_theme", last == null ? "" : last.optString("course_theme"));
            top.put("course_address", last == null ? c.optString("class_addresss") : last.optString("course_address"));
            top.put("lat", last == null ? c.optString("lat") : last.optString("lat"));
            top.put("lng", last == null ? c.optString("lng") : last.optString("lng"));
            top.put("link_type", last == null ? c.optString("link_type", "1") : last.optString("link_type"));
            top.put("course_desc", last == null ? "" : last.optString("course_desc"));
            top.put("course_time", "");
            top.put("course_start_time", last == null ? "" : last.optString("course_start_time"));
            top.put("course_end_time", last == null ? "" : last.optString("course_end_time"));
            return AppServer.ok("获取成功", top);
        });
        server.route("teacher/addclasscourseinfo", r -> {
            JSONObject c = store.byId("organization_class", r.get("organization_class_id"));
            if (c == null) {
                return AppServer.fail(AppServer.FAILED, "该班级不存在");
            }
            String wrong = checkCourse(r);
            if (wrong != null) {
                return AppServer.fail(AppServer.FAILED, wrong);
            }
            JSONObject course = new JSONObject();
            course.put("organization_class_id", c.optString("id"));
            putCourse(course, r);
            course.put("task_content", "");
            course.put("task_gallery_list", new JSONArray());
            course.put("is_naming", "0");
            course.put("add_time", now());
            store.insert("class_course", course);
            return AppServer.ok("添加成功", null);
        });
        server.route("teacher/editclasscourseinfo", r -> {
            JSONObject course = store.byId("class_course", r.get("class_course_id"));
            if (course == null) {
                return AppServer.fail(AppServer.FAILED, "该课程不存在");
            }
            String wrong = checkCourse(r);
            if (wrong != null) {
                return AppServer.fail(AppServer.FAILED, wrong);
            }
            putCourse(course, r);
            return AppServer.ok("修改成功", null);
        });
        server.route("teacher/classcourseinfo", r -> {
            JSONObject course = store.byId("class_course", r.get("class_course_id"));
            if (course == null) {
                return AppServer.fail(AppServer.NO_DATA, "该课程不存在");
            }
            return AppServer.ok("获取成功", courseInfo(store, course, r.get("user_id")));
        });
        server.route("teacher/getclasscourseinfo", r -> {
            JSONObject course = store.byId("class_course", r.get("class_course_id"));
            if (course == null) {
                return AppServer.fail(AppServer.NO_DATA, "该课程不存在");
            }
            JSONObject c = store.byId("organization_class", course.optString("organization_class_id"));
            JSONObject base = new JSONObject();
            for (String key : new String[]{"course_theme", "course_address", "course_time", "course_start_time",
                    "course_end_time", "course_desc", "link_type", "lng", "lat", "task_content", "is_naming",
                    "organization_class_id"}) {
                base.put(key, course.optString(key));
            }
            base.put("class_course_id", course.optString("id"));
            base.put("organization_class_name", c == null ? "" : c.optString("organization_class_name"));
            base.put("class_type", c == null ? "" : c.optString("class_type"));
            base.put("is_live", c == null ? "0" : c.optString("is_live", "0"));
            base.put("live_url", c == null ? "" : c.optString("live_url"));
            base.put("stu_num", String.valueOf(members(store, course.optString("organization_class_id")).size()));
            base.put("is_end", isEnded(course) ? "1" : "0");
            putLiveWindow(base, course);
            JSONObject info = new JSONObject();
            info.put("class_course_model", base);
            info.put("task_gallery_list", course.optJSONArray("task_gallery_list") == null
                    ? new JSONArray() : course.getJSONArray("task_gallery_list"));
            return AppServer.ok("获取成功", info);
        });
        server.route("teacher/addcoursetaskinfo", r -> {
            JSONObject course = store.byId("class_course", r.get("class_course_id"));
            if (course == null) {
                return AppServer.fail(AppServer.FAILED, "该课程不存在");
            }
            if (r.get("task_content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入作业内容");
            }
            JSONArray gallery = new JSONArray();
            List<String> names = new ArrayList<>(r.files.keySet());
            Collections.sort(names);
            for (String name : names) {
                JSONObject image = new JSONObject();
                String url = r.files.get(name);
                image.put("thumb_img", url);
                image.put("big_img", url);
                image.put("source_img", url);
                image.put("link_url", "");
                image.put("type", "1");
                gallery.put(image);
            }
            course.put("task_content", r.get("task_content").trim());
            course.put("task_gallery_list", gallery);
            return AppServer.ok("发布成功", null);
        });

        // ---- members ----
        server.route("teacher/classmemberlist", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject m : members(store, r.get("organization_class_id"))) {
                JSONObject user = store.byId("user", m.optString("user_id"));
                JSONObject out = new JSONObject();
                out.put("class_member_id", m.optString("id"));
                out.put("user_id", m.optString("user_id"));
                out.put("hours", m.optString("hours", "0"));
                out.put("end_time", m.optString("end_time"));
                out.put("pay_state", "2".equals(m.optString("order_state")) ? "1" : "2");
                out.put("head_img", user == null ? "" : user.optString("head_img"));
                out.put("user_real_name", realName(user));
                rows.put(out);
            }
            return AppServer.page(r, rows, 30);
        });
        server.route("teacher/addclassmemberinfo", r -> {
            JSONObject c = store.byId("organization_class", r.get("organization_class_id"));
            if (c == null) {
                return AppServer.fail(AppServer.FAILED, "该班级不存在");
            }
            JSONObject user = UserApi.user(store, r.get("user_tel").trim());
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "该手机号未注册");
            }
            if (member(store, c.optString("id"), user.optString("id")) != null) {
                return AppServer.fail(AppServer.FAILED, "该学员已在班级中");
            }
            if ("2".equals(c.optString("class_type")) && positive(r.get("hours")) <= 0) {
                return AppServer.fail(AppServer.FAILED, "请输入正确的课时");
            }
            JSONObject m = new JSONObject();
            m.put("organization_class_id", c.optString("id"));
            m.put("user_id", user.optString("id"));
            m.put("end_time", r.get("end_time"));
            m.put("hours", "2".equals(c.optString("class_type")) ? String.valueOf(positive(r.get("hours"))) : "0");
            m.put("order_sn", "");
            m.put("order_state", "2");
            m.put("add_time", now());
            store.insert("class_member", m);
            return AppServer.ok("添加成功", null);
        });
        server.route("teacher/delclassmemberinfo", r -> {
            if (store.delete("class_member", m -> m.optString("id").equals(r.get("class_member_id"))) == 0) {
                return AppServer.fail(AppServer.FAILED, "该学员不在班级中");
            }
            return AppServer.ok("删除成功", null);
        });
        // an empty end_time marks the member as not paid; a time marks it paid until then
        server.route("teacher/editclassmemberinfo", r -> {
            JSONObject m = store.byId("class_member", r.get("class_member_id"));
            if (m == null) {
                return AppServer.fail(AppServer.FAILED, "该学员不在班级中");
            }
            if (r.get("end_time").isEmpty()) {
                m.put("order_state", "1");
            } else {
                m.put("order_state", "2");
                m.put("end_time", r.get("end_time"));
            }
            return AppServer.ok("修改成功", null);
        });
        server.route("teacher/addclassmemberhours", r -> {
            JSONObject m = member(store, r.get("organization_class_id"), r.get("user_id"));
            if (m == null) {
                return AppServer.fail(AppServer.FAILED, "该学员不在班级中");
            }
            int hours = positive(r.get("hours"));
            if (hours <= 0) {
                return AppServer.fail(AppServer.FAILED, "请输入正确的课时");
            }
            m.put("hours", String.valueOf(positive(m.optString("hours", "0")) + hours));
            return AppServer.ok("课时添加成功", null);
        });
        // the class's members for one course; mark 1/2: by name up/down, 3/4: by coins up/down
        server.route("teacher/classmemberlistcomment", r -> {
            JSONObject course = store.byId("class_course", r.get("class_course_id"));
            if (course == null) {
                return AppServer.fail(AppServer.NO_DATA, "暂无数据");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : members(store, course.optString("organization_class_id"))) {
                JSONObject user = store.byId("user", m.optString("user_id"));
                String userId = m.optString("user_id");
                JSONObject comment = courseComment(store, course.optString("id"), userId);
                JSONObject naming = naming(store, course.optString("id"), userId);
                JSONObject out = new JSONObject();
                out.put("user_id", userId);
                out.put("head_img", user == null ? "" : user.optString("head_img"));
                out.put("user_real_name", realName(user));
                out.put("is_comment", comment == null ? "0" : "1");
                out.put("is_read", comment == null ? "0" : comment.optString("is_read", "0"));
                out.put("is_class", naming != null && "1".equals(naming.optString("naming_state")) ? "1" : "0");
                out.put("second_contact_tel", user == null ? "" : user.optString("second_contact_tel", user.optString("login_name")));
                out.put("account_change_fees", String.valueOf(rewarded(store, course.optString("id"), userId)));
                rows.add(out);
            }
            String mark = r.get("mark");
            Comparator<JSONObject> order = "3".equals(mark) || "4".equals(mark)
                    ? Comparator.comparingInt(o -> Integer.parseInt(o.optString("account_change_fees")))
                    : Comparator.comparing(o -> o.optString("user_real_name"));
            rows.sort("2".equals(mark) || "4".equals(mark) ? order.reversed() : order);
            return AppServer.page(r, new JSONArray(rows), 30);
        });
        server.route("teacher/addpointschangerecord", r -> {
            JSONObject course = store.byId("class_course", r.get("class_course_id"));
            int coins = positive(r.get("account_change_fees"));
            if (course == null || member(store, course.optString("organization_class_id"), r.get("to_user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "该学员不在班级中");
            }
            if (coins <= 0) {
                return AppServer.fail(AppServer.FAILED, "请选择奖励数量");
            }
            JSONObject record = new JSONObject();
            record.put("user_id", r.get("to_user_id"));
            record.put("from_user_id", r.get("user_id"));
            record.put("class_course_id", course.optString("id"));
            record.put("account_change_fees", String.valueOf(coins));
            record.put("add_time", now());
            store.insert("points_record", record);
            JSONObject teacher = store.byId("user", r.get("user_id"));
            Notices.notice(store, r.get("to_user_id"), Notices.REWARD, course.optString("id"), "打赏通知",
                    (teacher == null ? "老师" : teacher.optString("nick_name")) + "奖励了您" + coins + "个金币");
            return AppServer.ok("奖励成功", null);
        });

        // ---- comments to students and their replies ----
        server.route("teacher/addcoursecommentinfotea", r -> {
            JSONObject course = store.byId("class_course", r.get("class_course_id"));
            if (course == null) {
                return AppServer.fail(AppServer.FAILED, "该课程不存在");
            }
            if (r.get("comment_content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入点评内容");
            }
            List<String> students = new ArrayList<>();
            for (String id : r.get("puser_id_str").split(",")) {
                if (!id.trim().isEmpty()) {
                    students.add(id.trim());
                }
            }
            if (students.isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请选择学员");
            }
            for (String studentId : students) {
                JSONObject comment = courseComment(store, course.optString("id"), studentId);
                if (comment == null) {
                    comment = new JSONObject();
                    comment.put("class_course_id", course.optString("id"));
                    comment.put("puser_id", studentId);
                    comment.put("post_id", "0");
                    comment.put("comment_type", "0");
                    comment.put("link_url", "");
                    comment.put("voice_time", "0");
                    store.insert("course_comment", comment);
                }
                comment.put("user_id", r.get("user_id"));
                comment.put("comment_content", r.get("comment_content").trim());
                comment.put("is_read", "0");
                comment.put("add_time", now());
            }
            return AppServer.ok("点评成功", null);
        });
        server.route("teacher/coursecommentandreplylist", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject comment : store.table("course_comment")) {
                if (comment.optString("class_course_id").equals(r.get("class_course_id")) && "0".equals(comment.optString("post_id"))) {
                    rows.put(commentOut(store, comment, true));
                }
            }
            return AppServer.page(r, rows, 30);
        });
        // a reply (text, or voice as the file msgvoice) to a course comment, by the student or the teacher
        server.routeIfAbsent("student/addcoursecommentinfo", r -> {
            JSONObject comment = store.byId("course_comment", r.get("post_id"));
            if (comment == null || !"0".equals(comment.optString("post_id"))) {
                return AppServer.fail(AppServer.FAILED, "该点评不存在");
            }
            boolean text = "0".equals(r.get("comment_type"));
            if (text && r.get("comment_content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入回复内容");
            }
            if (!text && r.files.get("msgvoice") == null) {
                return AppServer.fail(AppServer.FAILED, "请录制语音");
            }
            JSONObject reply = new JSONObject();
            reply.put("post_id", comment.optString("id"));
            reply.put("class_course_id", comment.optString("class_course_id"));
            reply.put("user_id", r.get("user_id"));
            reply.put("puser_id", r.get("puser_id"));
            reply.put("comment_type", text ? "0" : "1");
            reply.put("comment_content", text ? r.get("comment_content").trim() : "");
            reply.put("link_url", text ? "" : r.files.get("msgvoice"));
            reply.put("voice_time", r.get("voice_time"));
            reply.put("add_time", now());
            reply.put("is_read", "0");
            store.insert("course_comment", reply);
            return AppServer.ok("回复成功", replyOut(store, reply));
        });

        // ---- comment templates ----
        server.route("teacher/commenttemplatelist", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject t : store.table("comment_template")) {
                if (t.optString("user_id").equals(r.get("user_id"))) {
                    JSONObject out = new JSONObject();
                    out.put("comment_template_id", t.optString("id"));
                    out.put("template_content", t.optString("template_content"));
                    rows.put(out);
                }
            }
            return AppServer.page(r, rows, 30);
        });
        server.route("teacher/addcommenttemplateinfo", r -> {
            if (r.get("template_content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入模板内容");
            }
            JSONObject t = new JSONObject();
            t.put("user_id", r.get("user_id"));
            t.put("template_content", r.get("template_content").trim());
            store.insert("comment_template", t);
            return AppServer.ok("添加成功", null);
        });
        server.route("teacher/editcommenttemplateinfo", r -> {
            JSONObject t = store.byId("comment_template", r.get("comment_template_id"));
            if (t == null) {
                return AppServer.fail(AppServer.FAILED, "该模板不存在");
            }
            if (r.get("template_content").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入模板内容");
            }
            t.put("template_content", r.get("template_content").trim());
            return AppServer.ok("修改成功", null);
        });
        server.route("teacher/delcommenttemplateinfo", r -> {
            if (store.delete("comment_template", t -> t.optString("id").equals(r.get("comment_template_id"))) == 0) {
                return AppServer.fail(AppServer.FAILED, "该模板不存在");
            }
            return AppServer.ok("删除成功", null);
        });

        // ---- roll call and class records ----
        server.route("teacher/getnaminglist", r -> {
            JSONObject course = store.byId("class_course", r.get("class_course_id"));
            if (course == null) {
                return AppServer.fail(AppServer.NO_DATA, "暂无数据");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject m : members(store, course.optString("organization_class_id"))) {
                JSONObject user = store.byId("user", m.optString("user_id"));
                JSONObject naming = naming(store, course.optString("id"), m.optString("user_id"));
                JSONObject out = new JSONObject();
                out.put("user_id", m.optString("user_id"));
                out.put("real_name", realName(user));
                out.put("head_img", user == null ? "" : user.optString("head_img"));
                out.put("naming_state", naming == null ? "0" : naming.optString("naming_state"));
                rows.put(out);
            }
            return rows.length() == 0 ? AppServer.fail(AppServer.NO_DATA, "暂无数据") : AppServer.ok("获取成功", rows);
        });
        // "userId,state|userId,state": state 1 present, 2 absent
        server.route("teacher/editnamingstate", r -> {
            JSONObject course = store.byId("class_course", r.get("class_course_id"));
            if (course == null) {
                return AppServer.fail(AppServer.FAILED, "该课程不存在");
            }
            List<String[]> pairs = new ArrayList<>();
            for (String pair : r.get("user_id_and_naming_state").split("\\|")) {
                String[] parts = pair.split(",");
                if (parts.length != 2 || !("1".equals(parts[1]) || "2".equals(parts[1]))) {
                    return AppServer.fail(AppServer.FAILED, "请标记每个学员的到课状态");
                }
                pairs.add(parts);
            }
            String classId = course.optString("organization_class_id");
            JSONObject c = store.byId("organization_class", classId);
            for (String[] pair : pairs) {
                JSONObject naming = naming(store, course.optString("id"), pair[0]);
                if (naming == null) {
                    naming = new JSONObject();
                    naming.put("class_course_id", course.optString("id"));
                    naming.put("user_id", pair[0]);
                    store.insert("course_naming", naming);
                }
                // a class by hours (class_type 2) counts a course off the member's hours while he is marked present
                JSONObject m = member(store, classId, pair[0]);
                boolean was = "1".equals(naming.optString("naming_state")), is = "1".equals(pair[1]);
                if (c != null && "2".equals(c.optString("class_type")) && m != null && was != is) {
                    m.put("hours", String.valueOf(Integer.parseInt(m.optString("hours", "0")) + (is ? -1 : 1)));
                }
                naming.put("naming_state", pair[1]);
                naming.put("add_time", now());
            }
            course.put("is_naming", "1");
            return AppServer.ok("点名成功", null);
        });
        // the courses a student was present at, the latest first
        server.route("student/getstudentclassrecord", r -> {
            List<JSONObject> courses = new ArrayList<>();
            for (JSONObject naming : store.table("course_naming")) {
                if (naming.optString("user_id").equals(r.get("user_id")) && "1".equals(naming.optString("naming_state"))) {
                    JSONObject course = store.byId("class_course", naming.optString("class_course_id"));
                    if (course != null) {
                        courses.add(course);
                    }
                }
            }
            courses.sort(Comparator.comparing(TeacherApi::courseStart).reversed());
            JSONArray rows = new JSONArray();
            for (JSONObject course : courses) {
                JSONObject out = new JSONObject();
                out.put("id", course.optString("id"));
                out.put("course_theme", course.optString("course_theme"));
                out.put("course_time", course.optString("course_time") + " " + course.optString("course_start_time")
                        + "-" + course.optString("course_end_time"));
                rows.put(out);
            }
            return AppServer.page(r, rows, 30);
        });

        // ---- family numbers ----
        server.route("user/relativeuserlist", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject relation : store.table("user_relative")) {
                if (relation.optString("user_id").equals(r.get("user_id"))) {
                    JSONObject user = store.byId("user", relation.optString("relative_user_id"));
                    JSONObject out = new JSONObject();
                    out.put("user_id", relation.optString("relative_user_id"));
                    out.put("real_name", realName(user));
                    out.put("head_img", user == null ? "" : user.optString("head_img"));
                    rows.put(out);
                }
            }
            return rows.length() == 0 ? AppServer.fail(AppServer.NO_DATA, "暂无数据") : AppServer.ok("获取成功", rows);
        });
        server.route("user/cancelrelative", r -> {
            int removed = store.delete("user_relative", relation -> relation.optString("user_id").equals(r.get("user_id"))
                    && relation.optString("relative_user_id").equals(r.get("relative_user_id")));
            if (removed == 0) {
                return AppServer.fail(AppServer.FAILED, "该亲情号不存在");
            }
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user != null && store.find("user_relative", relation -> relation.optString("user_id").equals(r.get("user_id"))) == null) {
                user.put("is_have_relative", "0");
            }
            return AppServer.ok("解除成功", null);
        });

        // ---- offline applications ----
        // type 1: a student's own (key_id user), 2: the teacher's classes (key_id teacher), 3: one class (key_id class)
        server.routeIfAbsent("student/underlineapplylist", r -> {
            JSONArray rows = new JSONArray();
            List<JSONObject> applies = new ArrayList<>(store.table("under_line_apply"));
            Collections.reverse(applies);
            for (JSONObject apply : applies) {
                JSONObject c = store.byId("organization_class", apply.optString("organization_class_id"));
                if (keyMatches(r.get("type"), r.get("key_id"), apply.optString("user_id"), c)) {
                    JSONObject user = store.byId("user", apply.optString("user_id"));
                    JSONObject out = new JSONObject();
                    out.put("under_line_apply_id", apply.optString("id"));
                    out.put("apply_state", apply.optString("apply_state", "0"));
                    out.put("memo", apply.optString("memo"));
                    out.put("add_time", apply.optString("add_time"));
                    out.put("real_name", realName(user));
                    out.put("head_img", user == null ? "" : user.optString("head_img"));
                    out.put("organization_class_name", c == null ? "" : c.optString("organization_class_name"));
                    out.put("class_type", c == null ? "" : c.optString("class_type"));
                    out.put("class_category_name", c == null ? "" : category(store, c));
                    out.put("thumb_img", c == null ? "" : c.optString("thumb_img"));
                    JSONObject org = c == null ? null : store.byId("organization", c.optString("organization_id"));
                    out.put("organization_name", org == null ? "" : org.optString("organization_name"));
                    rows.put(out);
                }
            }
            return AppServer.page(r, rows, 30);
        });
        // mark 1: accept (the student joins the class, not yet paid), 2: refuse
        server.route("teacher/editunderlineapplystate", r -> {
            JSONObject apply = store.byId("under_line_apply", r.get("under_line_apply_id"));
            if (apply == null) {
                return AppServer.fail(AppServer.FAILED, "该申请不存在");
            }
            if (!"0".equals(apply.optString("apply_state", "0"))) {
                return AppServer.fail(AppServer.FAILED, "该申请已处理");
            }
            String mark = r.get("mark");
            if (!"1".equals(mark) && !"2".equals(mark)) {
                return AppServer.fail(AppServer.FAILED, "操作有误");
            }
            apply.put("apply_state", mark);
            String classId = apply.optString("organization_class_id");
            if ("1".equals(mark) && member(store, classId, apply.optString("user_id")) == null) {
                JSONObject m = new JSONObject();
                m.put("organization_class_id", classId);
                m.put("user_id", apply.optString("user_id"));
                m.put("end_time", apply.optString("end_time"));
                m.put("hours", "0");
                m.put("order_sn", "");
                m.put("order_state", "1");
                m.put("add_time", now());
                store.insert("class_member", m);
            }
            return AppServer.ok("1".equals(mark) ? "已同意" : "已拒绝", null);
        });

        // ---- online sign-up orders ----
        // type as above; mark 0: all, 1: paid, 2: refunds
        server.routeIfAbsent("student/onlineapplyordelist", r -> {
            JSONArray rows = new JSONArray();
            List<JSONObject> orders = new ArrayList<>(store.table("class_member"));
            Collections.reverse(orders);
            for (JSONObject order : orders) {
                if (order.optString("order_sn").isEmpty()) {
                    continue;
                }
                JSONObject c = store.byId("organization_class", order.optString("organization_class_id"));
                if (!keyMatches(r.get("type"), r.get("key_id"), order.optString("user_id"), c)) {
                    continue;
                }
                String refund = order.optString("refund_state", "1");
                String mark = r.get("mark");
                if ("1".equals(mark) && !("2".equals(order.optString("order_state")) && "1".equals(refund))
                        || "2".equals(mark) && "1".equals(refund)) {
                    continue;
                }
                rows.put(orderOut(store, order));
            }
            return AppServer.page(r, rows, 30);
        });
        server.routeIfAbsent("student/onlineapplyordeinfo", r -> {
            JSONObject order = order(store, r.get("order_id"));
            return order == null ? AppServer.fail(AppServer.NO_DATA, "该订单不存在") : AppServer.ok("获取成功", orderOut(store, order));
        });
        // cancels an unpaid order
        server.routeIfAbsent("student/editonlineapplyordeinfo", r -> {
            JSONObject order = order(store, r.get("order_id"));
            if (order == null || !"1".equals(order.optString("order_state"))) {
                return AppServer.fail(AppServer.FAILED, "该订单不能取消");
            }
            order.put("order_state", "3");
            return AppServer.ok("订单已取消", null);
        });
        server.routeIfAbsent("student/addonlineorderapplyrefund", r -> {
            JSONObject order = order(store, r.get("order_id"));
            if (order == null || !order.optString("user_id").equals(r.get("user_id"))
                    || !"2".equals(order.optString("order_state")) || !"1".equals(order.optString("refund_state", "1"))) {
                return AppServer.fail(AppServer.FAILED, "该订单不能申请退款");
            }
            if (r.get("apply_reason").trim().isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入退款原因");
            }
            order.put("refund_state", "2");
            order.put("apply_reason", r.get("apply_reason").trim());
            return AppServer.ok("退款申请已提交", null);
        });
        // only cancelled or refunded orders can be deleted
        server.routeIfAbsent("student/delonlineapplyordeinfo", r -> {
            JSONObject order = order(store, r.get("order_id"));
            if (order == null || !("3".equals(order.optString("order_state")) || "4".equals(order.optString("refund_state")))) {
                return AppServer.fail(AppServer.FAILED, "该订单不能删除");
            }
            store.delete("class_member", o -> o == order);
            return AppServer.ok("删除成功", null);
        });
    }

    // ---- rows as the app's models read them ----

    private static JSONObject classRow(Store store, JSONObject c) throws Exception {
        JSONObject out = new JSONObject(c.toString());
        out.put("organization_class_id", c.optString("id"));
        out.put("class_category_name", category(store, c));
        return out;
    }

    private static String category(Store store, JSONObject c) {
        JSONObject category = store.byId("class_category", c.optString("class_category_id"));
        return category == null ? "" : category.optString("class_category_name");
    }

    /** TeacherClassModel: the class, its courses, the selected course, comments and live state. */
    private static JSONObject classInfo(Store store, JSONObject c, String userId, boolean teacher) throws Exception {
        String classId = c.optString("id");
        JSONObject info = classRow(store, c);
        JSONObject teacherUser = store.byId("user", c.optString("teacher_id"));
        info.put("real_name", c.optString("real_name", realName(teacherUser)));
        info.put("head_img", teacherUser == null ? "" : teacherUser.optString("head_img"));
        info.put("stu_num", String.valueOf(members(store, classId).size()));
        info.put("is_live", c.optString("is_live", "0"));
        info.put("live_url", c.optString("live_url"));
        JSONObject m = member(store, classId, userId);
        info.put("spare_hours", m == null ? "0" : m.optString("hours", "0"));
        info.put("study_state", !c.optString("end_time").isEmpty() && today().compareTo(c.optString("end_time")) > 0 ? "1" : "0");
        List<JSONObject> courses = courses(store, classId);
        JSONArray list = new JSONArray();
        int select = -1;
        for (int i = 0; i < courses.size(); i++) {
            JSONObject course = courses.get(i);
            JSONObject item = new JSONObject();
            item.put("class_course_id", course.optString("id"));
            item.put("course_num", String.valueOf(i + 1));
            item.put("is_end", isEnded(course) ? "1" : "0");
            item.put("naming_state", namingState(store, course));
            item.put("is_select", "0");
            list.put(item);
            if (select < 0 && !isEnded(course)) {
                select = i;
            }
        }
        // as the page selects: the course before the first one not ended, the last when all ended
        select = (select < 0 ? courses.size() : select) - 1;
        info.put("class_course_list", list);
        if (select >= 0) {
            info.put("class_course_model", courseInfo(store, courses.get(select), userId));
            putLiveWindow(info, courses.get(select));
            info.put("link_type", courses.get(select).optString("link_type"));
            JSONObject comment = courseComment(store, courses.get(select).optString("id"), userId);
            if (comment != null) {
                info.put("course_comment_info", commentOut(store, comment, false));
            }
        }
        JSONArray comments = classComments(store, classId);
        info.put("comment_count", String.valueOf(comments.length()));
        JSONArray firstComments = new JSONArray();
        for (int i = 0; i < comments.length() && i < 3; i++) {
            firstComments.put(comments.get(i));
        }
        info.put("class_comment_list", firstComments);
        if (!info.has("advert_list")) {
            info.put("advert_list", new JSONArray());
        }
        return info;
    }

    /** CourseInfoModel */
    private static JSONObject courseInfo(Store store, JSONObject course, String userId) throws Exception {
        JSONObject info = new JSONObject();
        info.put("class_course_id", course.optString("id"));
        for (String key : new String[]{"course_time", "course_start_time", "course_end_time", "course_address", "course_theme"}) {
            info.put(key, course.optString(key));
        }
        JSONObject comment = courseComment(store, course.optString("id"), userId);
        if (comment != null) {
            info.put("course_comment_info", commentOut(store, comment, false));
        }
        return info;
    }

    /**
     * TeacherCourseCommentListModel, the teacher's list (teacherList: user_id is the student's, whom a reply answers) /
     * TeacherCourseCommentInfoModel, the family's class page (user_id is the teacher's, whom its reply answers)
     */
    private static JSONObject commentOut(Store store, JSONObject comment, boolean teacherList) throws Exception {
        JSONObject out = new JSONObject();
        out.put("course_comment_id", comment.optString("id"));
        out.put("class_course_id", comment.optString("class_course_id"));
        out.put("user_id", comment.optString(teacherList ? "puser_id" : "user_id"));
        out.put("real_name", realName(store.byId("user", comment.optString("puser_id"))));
        out.put("comment_content", comment.optString("comment_content"));
        out.put("add_time", comment.optString("add_time"));
        JSONArray replies = new JSONArray();
        for (JSONObject reply : store.table("course_comment")) {
            if (reply.optString("post_id").equals(comment.optString("id"))) {
                replies.put(replyOut(store, reply));
            }
        }
        out.put("replay_list", replies);
        return out;
    }

    /** TeacherCourseCommentReplyListModel */
    private static JSONObject replyOut(Store store, JSONObject reply) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"class_course_id", "user_id", "comment_type", "comment_content", "link_url",
                "voice_time", "add_time"}) {
            out.put(key, reply.optString(key));
        }
        out.put("course_comment_id", reply.optString("post_id"));
        out.put("real_name", realName(store.byId("user", reply.optString("user_id"))));
        return out;
    }

    /** TeacherSignUpOrderListModel / TeacherOnlineApplyOrderInfoModel */
    private static JSONObject orderOut(Store store, JSONObject order) throws Exception {
        JSONObject out = new JSONObject(order.toString());
        JSONObject c = store.byId("organization_class", order.optString("organization_class_id"));
        JSONObject user = store.byId("user", order.optString("user_id"));
        out.put("order_id", order.optString("id"));
        out.put("refund_state", order.optString("refund_state", "1"));
        out.put("actual_amount", order.optString("actual_amount", order.optString("order_total_fees")));
        out.put("real_name", realName(user));
        out.put("organization_class_name", c == null ? "" : c.optString("organization_class_name"));
        out.put("class_type", c == null ? "" : c.optString("class_type"));
        out.put("class_category_name", c == null ? "" : category(store, c));
        out.put("thumb_img", c == null ? "" : c.optString("thumb_img"));
        out.put("end_time", c == null ? "" : c.optString("end_time"));
        return out;
    }

    // ---- look-ups ----

    /** an online sign-up order: a class_member row with its order number */
    private static JSONObject order(Store store, String id) {
        JSONObject order = store.byId("class_member", id);
        return order == null || order.optString("order_sn").isEmpty() ? null : order;
    }

    private static boolean keyMatches(String type, String key, String userId, JSONObject c) {
        switch (type) {
            case "1":
                return key.equals(userId);
            case "2":
                return c != null && key.equals(c.optString("teacher_id"));
            default:
                return c != null && key.equals(c.optString("id"));
        }
    }

    private static List<JSONObject> members(Store store, String classId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : store.table("class_member")) {
            if (m.optString("organization_class_id").equals(classId) && isMember(m)) {
                rows.add(m);
            }
        }
        return rows;
    }

    private static JSONObject member(Store store, String classId, String userId) {
        return store.find("class_member", m -> m.optString("organization_class_id").equals(classId)
                && m.optString("user_id").equals(userId) && isMember(m));
    }

    /** joined: paid, or added by the teacher / accepted offline (no order) whether paid or not; not cancelled or refunded */
    private static boolean isMember(JSONObject m) {
        String state = m.optString("order_state");
        return !"4".equals(m.optString("refund_state")) && ("2".equals(state) || m.optString("order_sn").isEmpty() && "1".equals(state));
    }

    /** the class's courses by their start */
    private static List<JSONObject> courses(Store store, String classId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject course : store.table("class_course")) {
            if (course.optString("organization_class_id").equals(classId)) {
                rows.add(course);
            }
        }
        rows.sort(Comparator.comparing(TeacherApi::courseStart));
        return rows;
    }

    private static JSONObject courseComment(Store store, String courseId, String userId) {
        return store.find("course_comment", c -> c.optString("class_course_id").equals(courseId)
                && "0".equals(c.optString("post_id")) && c.optString("puser_id").equals(userId));
    }

    private static JSONObject naming(Store store, String courseId, String userId) {
        return store.find("course_naming", n -> n.optString("class_course_id").equals(courseId)
                && n.optString("user_id").equals(userId));
    }

    /** 0 not called, 1 called with someone absent, 2 everyone present */
    private static String namingState(Store store, JSONObject course) {
        if (!"1".equals(course.optString("is_naming"))) {
            return "0";
        }
        for (JSONObject m : members(store, course.optString("organization_class_id"))) {
            JSONObject naming = naming(store, course.optString("id"), m.optString("user_id"));
            if (naming == null || !"1".equals(naming.optString("naming_state"))) {
                return "1";
            }
        }
        return "2";
    }

    private static int rewarded(Store store, String courseId, String userId) {
        int sum = 0;
        for (JSONObject record : store.table("points_record")) {
            if (record.optString("class_course_id").equals(courseId) && record.optString("user_id").equals(userId)) {
                sum += positive(record.optString("account_change_fees"));
            }
        }
        return sum;
    }

    /** CommentModel rows of a class, the latest first */
    private static JSONArray classComments(Store store, String classId) throws Exception {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : store.table("class_comment")) {
            if (comment.optString("organization_class_id").equals(classId)) {
                comments.add(comment);
            }
        }
        Collections.reverse(comments);
        JSONArray rows = new JSONArray();
        for (JSONObject comment : comments) {
            JSONObject user = store.byId("user", comment.optString("user_id"));
            JSONObject out = new JSONObject();
            out.put("class_comment_id", comment.optString("id"));
            out.put("user_id", comment.optString("user_id"));
            out.put("comment_content", comment.optString("comment_content"));
            out.put("class_comment_content", comment.optString("comment_content"));
            out.put("score", comment.optString("score"));
            out.put("add_time", comment.optString("add_time"));
            out.put("nick_name", user == null ? "" : user.optString("nick_name"));
            out.put("head_img", user == null ? "" : user.optString("head_img"));
            rows.put(out);
        }
        return rows;
    }

    private static String avgScore(JSONArray comments) {
        if (comments.length() == 0) {
            return "0";
        }
        double sum = 0;
        for (int i = 0; i < comments.length(); i++) {
            sum += comments.optJSONObject(i).optDouble("score", 0);
        }
        return String.format(Locale.US, "%.1f", sum / comments.length());
    }

    private static String realName(JSONObject user) {
        if (user == null) {
            return "";
        }
        String name = user.optString("real_name");
        return name.isEmpty() ? user.optString("nick_name") : name;
    }

    // ---- courses' times ----

    private static String checkCourse(AppServer.Request r) {
        if (r.get("course_theme").trim().isEmpty()) {
            return "请输入课程主题";
        }
        if (r.get("course_address").trim().isEmpty()) {
            return "请选择上课地址";
        }
        Date day = parse("yyyy-M-d", r.get("course_time"));
        Date start = parse("HH:mm", r.get("course_start_time"));
        Date end = parse("HH:mm", r.get("course_end_time"));
        if (day == null || start == null || end == null) {
            return "请选择上课时间";
        }
        if (!start.before(end)) {
            return "开始时间不能晚于结束时间";
        }
        return null;
    }

    private static void putCourse(JSONObject course, AppServer.Request r) throws Exception {
        course.put("course_theme", r.get("course_theme").trim());
        course.put("course_address", r.get("course_address").trim());
        course.put("course_time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parse("yyyy-M-d", r.get("course_time"))));
        course.put("course_start_time", r.get("course_start_time"));
        course.put("course_end_time", r.get("course_end_time"));
        course.put("course_desc", r.get("course_desc").trim());
        course.put("link_type", r.get("link_type"));
        course.put("lng", r.get("lng"));
        course.put("lat", r.get("lat"));
    }

    private static String courseStart(JSONObject course) {
        return course.optString("course_time") + " " + course.optString("course_start_time");
    }

    private static boolean isEnded(JSONObject course) {
        Date end = parse("yyyy-MM-dd HH:mm", course.optString("course_time") + " " + course.optString("course_end_time"));
        return end != null && end.before(new Date());
    }

    /** the live window as seconds from now: started when the start is below 0, going on while the end is above 0 */
    private static void putLiveWindow(JSONObject target, JSONObject course) throws Exception {
        Date start = parse("yyyy-MM-dd HH:mm", course.optString("course_time") + " " + course.optString("course_start_time"));
        Date end = parse("yyyy-MM-dd HH:mm", course.optString("course_time") + " " + course.optString("course_end_time"));
        long now = System.currentTimeMillis();
        target.put("first_start_time", start == null ? "0" : String.valueOf((start.getTime() - now) / 1000));
        target.put("first_end_time", end == null ? "0" : String.valueOf((end.getTime() - now) / 1000));
        target.put("second_start_time", "0");
        target.put("second_end_time", "0");
    }

    private static Date parse(String pattern, String text) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static int positive(String text) {
        try {
            return Math.max(0, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
