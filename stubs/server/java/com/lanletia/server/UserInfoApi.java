// Part of the stand-in server: a user's own profile and settings (user/singleedituserinfo, head image, password,
// phone, family phone) and system/addfeedbackinfo, system/checksoftversion. The user rows are UserApi's: these calls
// edit them in place.
package com.lanletia.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class UserInfoApi {
    /** the fields of user/singleedituserinfo by modify_type (6, the relation, is an index into RELATIONS) */
    private static final String[] FIELDS = {null, "nick_name", "sex", "birthday", "signature", "school_name",
            "student_relation", "home_address", "second_contact_tel", "real_name", "id_card_no"};
    /** the app's user_relation array: student_relation 1 to 7 */
    private static final String[] RELATIONS = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"};
    /** oper_type of the code sent to a family member's phone (UserStudentFamilyPhoneActivity) */
    private static final String FAMILY_PHONE = "2";

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        store.seed("version.json");
        server.route("user/singleedituserinfo", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            int type = r.getInt("modify_type", 0);
            String value = r.get("modify_key").trim();
            if (type <= 0 || type >= FIELDS.length) {
                return AppServer.fail(AppServer.FAILED, "修改类型错误");
            }
            if (value.isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入内容");
            }
            switch (type) {
                case 1:
                case 9:
                    if (value.length() > 16) {
                        return AppServer.fail(AppServer.FAILED, "最多16个字");
                    }
                    break;
                case 2:
                    if (!value.equals("0") && !value.equals("1")) {
                        return AppServer.fail(AppServer.FAILED, "性别错误");
                    }
                    break;
                case 3:
                    if (!value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                        return AppServer.fail(AppServer.FAILED, "请选择正确的出生日期");
                    }
                    break;
                case 6:
                    int index = r.getInt("modify_key", 0);
                    if (index < 1 || index > RELATIONS.length) {
                        return AppServer.fail(AppServer.FAILED, "请选择关系");
                    }
                    user.put("student_relation_value", String.valueOf(index));
                    value = RELATIONS[index - 1];
                    break;
                case 8:
                    if (!value.matches("1\\d{10}")) {
                        return AppServer.fail(AppServer.FAILED, "请输入正确的手机号");
                    }
                    break;
                case 10:
                    if (!value.matches("\\d{17}[0-9Xx]")) {
                        return AppServer.fail(AppServer.FAILED, "请输入正确的身份证号");
                    }
                    value = value.toUpperCase();
                    break;
                default:
                    break;
            }
            user.put(FIELDS[type], value);
            return AppServer.ok("修改成功", null);
        });
        server.route("user/edituserheadimg", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            String head = r.files.get("user_head");
            if (head == null) {
                return AppServer.fail(AppServer.FAILED, "请选择头像");
            }
            user.put("head_img", head);
            JSONObject result = new JSONObject();
            result.put("head_img", head);
            return AppServer.ok("头像修改成功", result);
        });
        server.route("user/edituserloginpwd", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            if (!user.optString("login_pwd").equals(r.get("old_pwd"))) {
                return AppServer.fail(AppServer.FAILED, "原密码错误");
            }
            user.put("login_pwd", r.get("new_pwd"));
            return AppServer.ok("密码修改成功", null);
        });
        server.route("user/editusertel", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            String tel = r.get("user_tel");
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            if (!user.optString("login_pwd").equals(r.get("login_pwd"))) {
                return AppServer.fail(AppServer.FAILED, "登录密码错误");
            }
            if (UserApi.user(store, tel) != null) {
                return AppServer.fail(AppServer.FAILED, "该手机号已注册");
            }
            if (!UserApi.checkCode(store, tel, UserApi.BIND_NEW_PHONE, r.get("verify_code"))) {
                return AppServer.fail(AppServer.FAILED, "验证码错误");
            }
            user.put("login_name", tel);
            return AppServer.ok("手机号修改成功，请重新登录", null);
        });
        // binds a family member's registered phone to the user (the list is TeacherApi's user/relativeuserlist)
        server.route("user/addrelative", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            JSONObject relative = UserApi.user(store, r.get("user_tel"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            if (relative == null) {
                return AppServer.fail(AppServer.FAILED, "该手机号未注册");
            }
            if (relative == user) {
                return AppServer.fail(AppServer.FAILED, "不能绑定自己的手机号");
            }
            if (!UserApi.checkCode(store, r.get("user_tel"), FAMILY_PHONE, r.get("verify_code"))) {
                return AppServer.fail(AppServer.FAILED, "验证码错误");
            }
            String userId = user.optString("id");
            String relativeId = relative.optString("id");
            if (store.find("user_relative", x -> x.optString("user_id").equals(userId)
                    && x.optString("relative_user_id").equals(relativeId)) != null) {
                return AppServer.fail(AppServer.FAILED, "该亲情号已绑定");
            }
            JSONObject row = new JSONObject();
            row.put("user_id", userId);
            row.put("relative_user_id", relativeId);
            store.insert("user_relative", row);
            String name = relative.optString("real_name").isEmpty() ? relative.optString("nick_name") : relative.optString("real_name");
            user.put("is_have_relative", "1");
            user.put("is_relative", "1");
            user.put("relative_user_id", relativeId);
            user.put("relative_real_name", name);
            JSONObject result = new JSONObject();
            result.put("real_name", name);
            result.put("relative_user_id", relativeId);
            return AppServer.ok("绑定成功", result);
        });
        server.route("system/addfeedbackinfo", r -> {
            String content = r.get("feed_back_content").trim();
            if (content.isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请详细描述您的问题");
            }
            JSONObject row = new JSONObject();
            row.put("user_id", r.get("user_id"));
            row.put("feed_back_type", r.get("feed_back_type"));
            row.put("feed_back_content", content);
            row.put("tel_phone", r.get("tel_phone"));
            row.put("gallery_list", new JSONArray(r.files.values()));
            row.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            store.insert("feed_back", row);
            return AppServer.ok("提交成功，感谢您的反馈", null);
        });
        // the user's push setting (on unless turned off), toggled by editispush
        server.route("system/getispush", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            JSONObject result = new JSONObject();
            result.put("is_push", user.optString("is_push", "1"));
            return AppServer.ok("获取成功", result);
        });
        server.route("system/editispush", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            String isPush = "1".equals(user.optString("is_push", "1")) ? "0" : "1";
            user.put("is_push", isPush);
            JSONObject result = new JSONObject();
            result.put("is_push", isPush);
            return AppServer.ok("1".equals(isPush) ? "已开启消息提醒" : "已关闭消息提醒", result);
        });
        // the current version of the app for a category (1: Android), as VersionModel reads it
        server.route("system/checksoftversion", r -> {
            JSONObject version = store.find("soft_version", v -> v.optString("category").equals(r.get("category")));
            if (version == null) {
                return AppServer.fail(AppServer.NO_DATA, "暂无数据");
            }
            return AppServer.ok("获取成功", version);
        });
    }
}
