// Part of the stand-in server: organizations, their classes and courses, comments, collections, sign-ups
// (organization/*, class/*; student/* is in StudentApi). Seeded from data/organization.json.
//
// Tables (owner: this module; other modules read them and add rows the same way; ids are strings, "id" is the key):
//   organization        id, organization_name, address_detail, lat, lng, city_id, city_name, district_id, district_name,
//                       contact_tel, detail_url, thumb_img, is_sign ("1" signed-up partner), visit_count,
//                       gallery_list [{big_img, thumb_img, source_img}]
//   class_category      id, class_category_name
//   organization_class  id, organization_id, class_category_id, organization_class_name,
//                       class_type ("0" fixed term, "1" any time (price "months,price&months,price"), "2" remaining hours),
//                       price, thumb_img, class_desc, class_addresss, lat, lng, start_time, end_time, apply_end_time
//                       (yyyy-MM-dd), min_people_num, max_people_num, total_hours, teacher_id (user id), real_name
//                       (teacher), detail_url, is_hot, share_fund, max_use_fund, is_live, link_type, live_url,
//                       is_shelf ("0" taken off shelf), is_audit ("2" waiting for audit): both hidden from students
//   class_course        id, organization_class_id, course_theme, course_desc, course_time (yyyy-MM-dd),
//                       course_start_time, course_end_time (HH:mm), course_address, task_content, task_gallery_list
//   class_member        id, organization_class_id, user_id, order_sn, order_total_fees, month_count,
//                       order_state ("1" waiting for payment, "2" paid = joined), add_time; a payment (PayActivity,
//                       pay_mark 4) of order_sn sets order_state "2"
//   under_line_apply    id, organization_class_id, organization_id, user_id, class_type, memo, end_time,
//                       apply_state ("0" new), add_time
//   organization_comment id, organization_id, user_id, comment, score, comment_gallery_list, add_time
//   class_comment       id, organization_class_id, user_id, comment_content (= comment), score, comment_gallery_list,
//                       add_time   (open class comments and members' class comments alike)
//   course_comment      id, class_course_id, user_id (writer), puser_id (to whom), post_id ("0" a teacher's comment
//                       on a student, else the id of that comment: a reply), comment_type ("0" text, "1" voice),
//                       comment_content, link_url (voice file), voice_time, is_read, add_time
//   collect             id, user_id, key_id, collect_type ("2" organization, "3" class), add_time  (news: NewsApi's news_collect)
//   discount_apply      id, user_id, organization_id, organization_class_id, add_time
//   class_share         id, user_id, organization_class_id, add_time
// Paths here: organization/organizationlist, getorganizationinfo, organizationcommentlist, addorganizationcomment,
//   getcollectedorganizationlist; class/classcategorylist, organizationclasslist, organizationhotclasslist,
//   organizationclassinfosummary, openclasscommentlist, addopenclasscomment, addclasssharerecord, adddiscountapply.
//   StudentApi: student/addonlineapplyordeinfo, addunderlineapplyinfo, organizationclasslist, addclasscommentinfo,
//   editclasscommentinfo, getclasscoursemodel, readcoursecomment, getcollectorganizationclassinfo; news/addorcancelcollectinfo
//   for collect_type 2 and 3.
// Not here (their screens' owners serve them from these tables): student/organizationclassinfo, underlineapplylist,
//   addcoursecommentinfo and teacher/* (TeacherApi), user/stuuserinfo, system/updatesystemstate.
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class OrganizationApi {
    /** organization/organizationlist search_style_index: 1 most classes, 2 most comments, 3 most students */
    private static final String[] SORTS = {"", "class", "comment", "student"};
    /** distance_range_index 1..4, in km; 0 the whole city */
    private static final double[] RANGES = {0, 1, 3, 5, 10};

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        store.seed("organization.json");

        server.route("organization/organizationlist", r -> {
            List<JSONObject> found = new ArrayList<>();
            String key = r.get("key_words").trim();
            for (JSONObject org : store.table("organization")) {
                if (!all(r.get("city_id")) && !org.optString("city_id").equals(r.get("city_id"))) {
                    continue;
                }
                if (!key.isEmpty() && !org.optString("organization_name").contains(key)
                        && !org.optString("address_detail").contains(key)) {
                    continue;
                }
                if (!all(r.get("class_category_id")) && classes(store, org.optString("id"), r.get("class_category_id")).isEmpty()) {
                    continue;
                }
                if (!inRange(r, org)) {
                    continue;
                }
                found.add(org);
            }
            String sort = SORTS[Math.max(0, Math.min(3, r.getInt("search_style_index", 0)))];
            if (!sort.isEmpty()) {
                found.sort(Comparator.comparingInt((JSONObject org) -> {
                    String id = org.optString("id");
                    if ("class".equals(sort)) {
                        return classes(store, id, "0").size();
                    }
                    return "comment".equals(sort) ? store.select("organization_comment", c -> c.optString("organization_id").equals(id)).length()
                            : organizationStudents(store, id);
                }).reversed());
            }
            JSONArray rows = new JSONArray();
            for (JSONObject org : found) {
                rows.put(organization(store, org, r));
            }
            return AppServer.page(r, rows, 20);
        });

        server.route("organization/getorganizationinfo", r -> {
            JSONObject org = store.byId("organization", r.get("organization_id"));
            if (org == null) {
                return AppServer.fail(AppServer.NO_DATA, "该机构不存在");
            }
            org.put("visit_count", String.valueOf(org.optInt("visit_count", 0) + 1));
            JSONObject info = organization(store, org, r);
            for (String key : new String[]{"contact_tel", "detail_url"}) {
                info.put(key, org.optString(key));
            }
            info.put("thumbimg", org.optString("thumb_img"));
            info.put("gallery_list", org.optJSONArray("gallery_list") == null ? new JSONArray() : org.getJSONArray("gallery_list"));
            JSONArray classList = new JSONArray();
            for (JSONObject c : classes(store, org.optString("id"), "0")) {
                classList.put(organizationClass(store, c, r));
            }
            info.put("class_list", classList);
            info.put("comment_list", head(comments(store, "organization_comment", "organization_id", org.optString("id")), 3));
            info.put("is_collect", collected(store, r.get("user_id"), org.optString("id"), "2") ? "1" : "0");
            return AppServer.ok("获取成功", info);
        });

        server.route("organization/organizationcommentlist", r ->
                commentPage(store, r, "organization_comment", "organization_id", r.get("organization_id")));
        server.route("class/openclasscommentlist", r ->
                commentPage(store, r, "class_comment", "organization_class_id", r.get("organization_class_id")));

        server.route("organization/addorganizationcomment", r -> {
            if (store.byId("organization", r.get("organization_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "该机构不存在");
            }
            return addComment(store, r, "organization_comment", "organization_id", r.get("organization_id"), "organization_comment_");
        });
        server.route("class/addopenclasscomment", r -> {
            if (store.byId("organization_class", r.get("organization_class_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "该班级不存在");
            }
            return addComment(store, r, "class_comment", "organization_class_id", r.get("organization_class_id"), "class_comment_");
        });

        server.route("class/classcategorylist", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject category : store.table("class_category")) {
                JSONObject row = new JSONObject();
                row.put("class_category_id", category.optString("id"));
                row.put("class_category_name", category.optString("class_category_name"));
                rows.put(row);
            }
            return rows.length() == 0 ? AppServer.fail(AppServer.NO_DATA, "暂无数据") : AppServer.ok("获取成功", rows);
        });

        server.route("class/organizationclasslist", r -> {
            String key = r.get("key_words").trim();
            JSONArray rows = new JSONArray();
            for (JSONObject c : classes(store, all(r.get("organization_id")) ? null : r.get("organization_id"), r.get("class_category_id"))) {
                JSONObject org = store.byId("organization", c.optString("organization_id"));
                if (!all(r.get("city_id")) && (org == null || !org.optString("city_id").equals(r.get("city_id")))) {
                    continue;
                }
                String type = r.get("class_type");
                if (!type.isEmpty() && !"-1".equals(type) && !type.equals(c.optString("class_type"))) {
                    continue;
                }
                JSONObject row = organizationClass(store, c, r);
                if (!key.isEmpty() && !row.optString("organization_class_name").contains(key)
                        && !row.optString("organization_name").contains(key) && !row.optString("class_category_name").contains(key)) {
                    continue;
                }
                if (!inRange(r, c)) {
                    continue;
                }
                rows.put(row);
            }
            return AppServer.page(r, rows, 20);
        });

        server.route("class/organizationhotclasslist", r -> {
            List<JSONObject> list = classes(store, r.get("organization_id"), "0");
            list.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("is_hot", 0) * 100000
                    + students(store, c.optString("id"))).reversed());
            JSONArray rows = new JSONArray();
            for (JSONObject c : list) {
                rows.put(organizationClass(store, c, r));
            }
            return AppServer.page(r, rows, 30);
        });

        server.route("class/organizationclassinfosummary", r -> {
            JSONObject c = store.byId("organization_class", r.get("organization_class_id"));
            if (c == null || "0".equals(c.optString("is_shelf"))) {
                return AppServer.fail(AppServer.NO_DATA, "该班级不存在或已下架");
            }
            return AppServer.ok("获取成功", classSummary(store, c, store.byId("user", r.get("user_id"))));
        });

        server.route("class/addclasssharerecord", r -> {
            if (store.byId("user", r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            if (store.byId("organization_class", r.get("organization_class_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "该班级不存在");
            }
            if (store.find("class_share", s -> s.optString("user_id").equals(r.get("user_id"))
                    && s.optString("organization_class_id").equals(r.get("organization_class_id"))) == null) {
                JSONObject share = new JSONObject();
                share.put("user_id", r.get("user_id"));
                share.put("organization_class_id", r.get("organization_class_id"));
                share.put("add_time", now());
                store.insert("class_share", share);
            }
            return AppServer.ok("分享成功", null);
        });

        server.route("class/adddiscountapply", r -> {
            if (store.byId("user", r.get("user_id")) == null) {
                return AppServer.fail(AppServer.FAILED, "请先登录");
            }
            String classId = all(r.get("organization_class_id")) ? "0" : r.get("organization_class_id");
            String orgId = r.get("organization_id");
            if (!"0".equals(classId)) {
                JSONObject c = store.byId("organization_class", classId);
                if (c == null) {
                    return AppServer.fail(AppServer.FAILED, "该班级不存在");
                }
                orgId = c.optString("organization_id");
            }
            JSONObject org = store.byId("organization", orgId);
            if (org == null) {
                return AppServer.fail(AppServer.FAILED, "该机构不存在");
            }
            if ("1".equals(org.optString("is_sign"))) {
                return AppServer.fail(AppServer.FAILED, "该机构暂不接受优惠申请");
            }
            String finalOrgId = orgId;
            if (store.find("discount_apply", a -> a.optString("user_id").equals(r.get("user_id"))
                    && a.optString("organization_id").equals(finalOrgId) && a.optString("organization_class_id").equals(classId)) != null) {
                return AppServer.fail(AppServer.FAILED, "您已提交过申请，请耐心等待");
            }
            JSONObject apply = new JSONObject();
            apply.put("user_id", r.get("user_id"));
            apply.put("organization_id", orgId);
            apply.put("organization_class_id", classId);
            apply.put("add_time", now());
            store.insert("discount_apply", apply);
            return AppServer.ok("申请已提交", null);
        });

        server.route("organization/getcollectedorganizationlist", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject collect : collects(store, r.get("user_id"), "2")) {
                JSONObject org = store.byId("organization", collect.optString("key_id"));
                if (org != null) {
                    JSONObject row = organization(store, org, r);
                    row.put("collect_id", collect.optString("id"));
                    rows.put(row);
                }
            }
            return AppServer.page(r, rows, 30);
        });
    }

    // ---- rows as the app's models read them ----

    /** SearchOrganizationModel / UserCollectOrganizationModel / StudentMainOrganizationModel */
    static JSONObject organization(Store store, JSONObject org, AppServer.Request r) throws Exception {
        String id = org.optString("id");
        JSONObject row = new JSONObject();
        row.put("organization_id", id);
        for (String key : new String[]{"organization_name", "address_detail", "lat", "lng", "thumb_img", "is_sign", "city_id"}) {
            row.put(key, org.optString(key));
        }
        row.put("visit_count", org.optString("visit_count", "0"));
        String score = score(store.select("organization_comment", c -> c.optString("organization_id").equals(id)));
        row.put("average_score", score);
        row.put("comment_score", score);
        String students = String.valueOf(organizationStudents(store, id));
        row.put("student_count", students);
        row.put("member_count", students);
        row.put("distance", distance(r, org));
        return row;
    }

    /** OrganizationClassModel / SearchClassModel / StudentMainClassModel */
    static JSONObject organizationClass(Store store, JSONObject c, AppServer.Request r) throws Exception {
        String id = c.optString("id");
        JSONObject row = new JSONObject();
        row.put("organization_class_id", id);
        for (String key : new String[]{"organization_class_name", "class_type", "price", "thumb_img", "lat", "lng", "organization_id",
                "start_time", "end_time", "apply_end_time", "real_name"}) {
            row.put(key, c.optString(key));
        }
        row.put("thumbimg", c.optString("thumb_img"));
        JSONObject org = store.byId("organization", c.optString("organization_id"));
        row.put("organization_name", org == null ? "" : org.optString("organization_name"));
        row.put("city_id", org == null ? "" : org.optString("city_id"));
        row.put("class_category_name", categoryName(store, c));
        String students = String.valueOf(students(store, id));
        row.put("student_count", students);
        row.put("stu_num", students);
        row.put("member_count", students);
        row.put("comment_score", score(store.select("class_comment", x -> x.optString("organization_class_id").equals(id))));
        row.put("distance", r == null ? "" : distance(r, c));
        return row;
    }

    /** StudentCourseInfoModel: the class page a student sees, with the student's own state. */
    static JSONObject classSummary(Store store, JSONObject c, JSONObject user) throws Exception {
        String id = c.optString("id");
        JSONObject row = organizationClass(store, c, null);
        for (String key : new String[]{"class_desc", "class_addresss", "min_people_num", "max_people_num", "total_hours",
                "share_fund", "max_use_fund"}) {
            row.put(key, c.optString(key));
        }
        row.put("class_detail_url", c.optString("detail_url"));
        row.put("share_url", c.optString("detail_url"));
        row.put("share_title", c.optString("organization_class_name"));
        row.put("share_content", c.optString("class_desc"));
        JSONObject org = store.byId("organization", c.optString("organization_id"));
        row.put("is_sign", org == null ? "0" : org.optString("is_sign"));
        row.put("comment_list", head(comments(store, "class_comment", "organization_class_id", id), 3));
        String userId = user == null ? "" : user.optString("id");
        row.put("is_collect", collected(store, userId, id, "3") ? "1" : "0");
        row.put("is_share", store.find("class_share", s -> s.optString("user_id").equals(userId)
                && s.optString("organization_class_id").equals(id)) == null ? "0" : "1");
        JSONObject member = member(store, id, userId);
        row.put("is_join", member != null && "2".equals(member.optString("order_state")) ? "1" : "0");
        row.put("order_state", member == null ? "0" : member.optString("order_state"));
        row.put("order_id", member == null ? "" : member.optString("id"));
        row.put("order_sn", member == null ? "" : member.optString("order_sn"));
        row.put("order_total_fees", member == null ? "0" : member.optString("order_total_fees"));
        row.put("is_info_complete", user != null && !user.optString("real_name").isEmpty()
                && !user.optString("birthday").isEmpty() ? "1" : "0");
        String fund = user == null ? "0.00" : user.optString("total_fund_fees", "0.00");
        row.put("total_fund_fees", fund);
        row.put("user_fund_fees", fund);
        row.put("is_receive_fund", user == null ? "0" : user.optString("is_receive_fund", "0"));
        return row;
    }

    // ---- comments ----

    private static JSONObject commentPage(Store store, AppServer.Request r, String table, String keyField, String keyId) throws Exception {
        JSONArray all = comments(store, table, keyField, keyId);
        JSONObject page = AppServer.page(r, all, 30);
        if (page.optInt("code") != AppServer.OK && r.getInt("page", 1) > 1) {
            return page;
        }
        JSONObject result = new JSONObject();
        result.put("comment_list", page.optInt("code") == AppServer.OK ? page.getJSONArray("result") : new JSONArray());
        JSONObject score = new JSONObject();
        score.put("comment_score", score(all));
        result.put("score_info", score);
        return AppServer.ok("获取成功", result);
    }

    private static JSONObject addComment(Store store, AppServer.Request r, String table, String keyField, String keyId,
                                         String filePrefix) throws Exception {
        JSONObject user = store.byId("user", r.get("user_id"));
        if (user == null) {
            return AppServer.fail(AppServer.FAILED, "请先登录");
        }
        String text = r.get("comment").trim();
        if (text.isEmpty()) {
            return AppServer.fail(AppServer.FAILED, "请输入评价内容");
        }
        JSONObject comment = new JSONObject();
        comment.put(keyField, keyId);
        comment.put("user_id", user.optString("id"));
        comment.put("comment", text);
        comment.put("comment_content", text);
        comment.put("score", stars(r));
        comment.put("comment_gallery_list", gallery(r, filePrefix));
        comment.put("add_time", now());
        store.insert(table, comment);
        return AppServer.ok("评价成功", null);
    }

    /** A table's comments on one thing, newest first, as OrganizationCommentListModel rows. */
    static JSONArray comments(Store store, String table, String keyField, String keyId) throws Exception {
        List<JSONObject> list = new ArrayList<>(store.table(table));
        list.removeIf(c -> !c.optString(keyField).equals(keyId));
        list.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("id", 0)).reversed());
        JSONArray rows = new JSONArray();
        for (JSONObject c : list) {
            JSONObject row = new JSONObject(c.toString());
            row.put(table.equals("class_comment") ? "class_comment_id" : "comment_id", c.optString("id"));
            row.put("comment_id", c.optString("id"));
            author(store, c.optString("user_id"), row);
            rows.put(row);
        }
        return rows;
    }

    static void author(Store store, String userId, JSONObject row) throws Exception {
        JSONObject user = store.byId("user", userId);
        row.put("nick_name", user == null ? "" : user.optString("nick_name"));
        row.put("real_name", user == null ? "" : user.optString("real_name"));
        row.put("head_img", user == null ? "" : user.optString("head_img"));
    }

    /** The uploaded pictures named prefix0, prefix1... in order, as gallery rows. */
    static JSONArray gallery(AppServer.Request r, String prefix) throws Exception {
        List<String> names = new ArrayList<>();
        for (String name : r.files.keySet()) {
            if (name.startsWith(prefix)) {
                names.add(name);
            }
        }
        names.sort(Comparator.comparingInt(n -> Integer.parseInt(n.substring(prefix.length()).replaceAll("\\D", "0"))));
        JSONArray rows = new JSONArray();
        for (String name : names) {
            JSONObject img = new JSONObject();
            img.put("gallery_id", String.valueOf(rows.length() + 1));
            img.put("big_img", r.files.get(name));
            img.put("source_img", r.files.get(name));
            img.put("thumb_img", r.files.get(name));
            rows.put(img);
        }
        return rows;
    }

    /** The score sent ("4" or "4.0"), whole stars 1 to 5. */
    static String stars(AppServer.Request r) {
        double score;
        try {
            score = Double.parseDouble(r.get("score").trim());
        } catch (NumberFormatException e) {
            score = 5;
        }
        return String.valueOf(Math.max(1, Math.min(5, (int) score)));
    }

    static JSONArray head(JSONArray rows, int count) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length() && i < count; i++) {
            out.put(rows.opt(i));
        }
        return out;
    }

    /** The average score "4.5" of comment rows, "0.0" when there are none. */
    static String score(JSONArray comments) {
        double sum = 0;
        for (int i = 0; i < comments.length(); i++) {
            sum += comments.optJSONObject(i).optDouble("score", 0);
        }
        return String.format(Locale.US, "%.1f", comments.length() == 0 ? 0 : sum / comments.length());
    }

    // ---- classes, members, collections ----

    /** The classes on shelf of an organization (null: every organization) in a category ("0"/"": any). */
    static List<JSONObject> classes(Store store, String organizationId, String categoryId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : store.table("organization_class")) {
            if ("0".equals(c.optString("is_shelf")) || "2".equals(c.optString("is_audit"))) {
                continue;
            }
            if (organizationId != null && !c.optString("organization_id").equals(organizationId)) {
                continue;
            }
            if (!all(categoryId) && !c.optString("class_category_id").equals(categoryId)) {
                continue;
            }
            list.add(c);
        }
        return list;
    }

    static String categoryName(Store store, JSONObject c) {
        JSONObject category = store.byId("class_category", c.optString("class_category_id"));
        return category == null ? "" : category.optString("class_category_name");
    }

    /** The joined (paid) members of a class. */
    static int students(Store store, String classId) {
        return store.select("class_member", m -> m.optString("organization_class_id").equals(classId)
                && "2".equals(m.optString("order_state"))).length();
    }

    static int organizationStudents(Store store, String organizationId) {
        int count = 0;
        for (JSONObject c : classes(store, organizationId, "0")) {
            count += students(store, c.optString("id"));
        }
        return count;
    }

    static JSONObject member(Store store, String classId, String userId) {
        return store.find("class_member", m -> m.optString("organization_class_id").equals(classId)
                && m.optString("user_id").equals(userId));
    }

    static boolean collected(Store store, String userId, String keyId, String type) {
        return store.find("collect", c -> c.optString("user_id").equals(userId) && c.optString("key_id").equals(keyId)
                && c.optString("collect_type").equals(type)) != null;
    }

    /** A user's collections of one type, newest first. */
    static List<JSONObject> collects(Store store, String userId, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : store.table("collect")) {
            if (c.optString("user_id").equals(userId) && c.optString("collect_type").equals(type)) {
                list.add(0, c);
            }
        }
        return list;
    }

    // ---- places and times ----

    /** "" and "0" mean no filter. */
    static boolean all(String value) {
        return value == null || value.isEmpty() || "0".equals(value);
    }

    private static double[] from(AppServer.Request r) {
        double lat = parse(r.get("lat"));
        double lng = parse(r.get("lng"));
        return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Kilometres between the caller's position and a row's lat/lng (great circle). */
    private static double km(double[] from, JSONObject row) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(parse(row.optString("lat")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(parse(row.optString("lng")) - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "2.3km" from the caller's position, "" when the caller's position is unknown. */
    static String distance(AppServer.Request r, JSONObject row) {
        double[] from = from(r);
        return from == null ? "" : String.format(Locale.US, "%.1fkm", km(from, row));
    }

    private static boolean inRange(AppServer.Request r, JSONObject row) {
        int index = Math.max(0, Math.min(4, r.getInt("distance_range_index", 0)));
        double[] from = from(r);
        return index == 0 || from == null || km(from, row) <= RANGES[index];
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
