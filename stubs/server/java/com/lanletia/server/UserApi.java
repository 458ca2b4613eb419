// Part of the stand-in server: accounts (user/*): verify codes, registration, sign-in (with the user's chat token, the
// device it binds, a notice to the device signed in before), passwords, the first-login form and the user info the app
// reads back.
package com.lanletia.server;

import org.json.JSONObject;

import java.security.SecureRandom;

class UserApi {
    /** oper_type of user/getverifycodebyusertel, as the app sends it */
    static final String REGISTER = "1";
    static final String FIND_LOGIN_PWD = "3";
    static final String BIND_NEW_PHONE = "4";
    static final String LOGIN = "5";

    /** user_type of a teacher; any other is a student's family */
    private static final String TEACHER = "1";

    /** student_relation values 1.. as the app's relation list (R.array.user_relation) numbers them */
    private static final String[] RELATIONS = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"};

    private static final SecureRandom RANDOM = new SecureRandom();
    /** the server's data, for the checks other modules make */
    private static Store users;

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        users = store;
        store.seed("user.json");
        server.route("user/getverifycodebyusertel", r -> {
            String tel = r.get("user_tel");
            String operType = r.get("oper_type");
            if (tel.length() != 11) {
                return AppServer.fail(AppServer.FAILED, "请输入正确的手机号");
            }
            boolean known = user(store, tel) != null;
            if ((REGISTER.equals(operType) || BIND_NEW_PHONE.equals(operType)) && known) {
                return AppServer.fail(AppServer.FAILED, "该手机号已注册");
            }
            if ((FIND_LOGIN_PWD.equals(operType) || LOGIN.equals(operType)) && !known) {
                return AppServer.fail(AppServer.FAILED, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            // the last code sent to a phone for a purpose is the good one; kept as the SMS log
            store.delete("verify_code", c -> c.optString("user_tel").equals(tel) && c.optString("oper_type").equals(operType));
            JSONObject sent = new JSONObject();
            sent.put("user_tel", tel);
            sent.put("oper_type", operType);
            sent.put("verify_code", code);
            store.insert("verify_code", sent);
            // printed in place of an SMS, and left where the start command's user reads it (step sms:)
            System.out.println("[server] SMS to " + tel + ": verify code " + code);
            System.setProperty("duida.sms." + tel, code);
            return AppServer.ok("验证码已发送", null);
        });
        server.route("user/regist", r -> {
            String tel = r.get("login_name");
            if (tel.length() != 11) {
                return AppServer.fail(AppServer.FAILED, "请输入正确的手机号");
            }
            if (user(store, tel) != null) {
                return AppServer.fail(AppServer.FAILED, "该手机号已注册");
            }
            if (!checkCode(store, tel, REGISTER, r.get("verify_code"))) {
                return AppServer.fail(AppServer.FAILED, "验证码错误");
            }
            if (r.get("login_pwd").isEmpty()) {
                return AppServer.fail(AppServer.FAILED, "请输入密码");
            }
            JSONObject user = new JSONObject();
            user.put("login_name", tel);
            user.put("login_pwd", r.get("login_pwd"));
            user.put("user_type", "0");
            user.put("nick_name", tel.substring(0, 3) + "****" + tel.substring(7));
            for (String key : new String[]{"head_img", "real_name", "sex", "birthday", "blood_type", "school_name",
                    "student_relation", "student_relation_value", "home_address", "second_contact_tel", "id_card_no",
                    "signature", "province_name", "city_name", "district_name", "organization_name"}) {
                user.put(key, "");
            }
            for (String key : new String[]{"province_id", "city_id", "district_id", "organization_id"}) {
                user.put(key, "0");
            }
            user.put("is_first_login", "1");
            user.put("is_show_page", "0");
            user.put("device_token", r.get("device_token"));
            store.insert("user", user);
            return AppServer.ok("注册成功", null);
        });
        server.route("user/login", r -> {
            JSONObject user = user(store, r.get("login_name"));
            if ("1".equals(r.get("login_type"))) {
                if (user == null || r.get("login_pwd").isEmpty() || !user.optString("login_pwd").equals(r.get("login_pwd"))) {
                    return AppServer.fail(AppServer.FAILED, "账号或密码错误");
                }
            } else if (user == null || !checkCode(store, r.get("login_name"), LOGIN, r.get("verify_code"))) {
                return AppServer.fail(AppServer.FAILED, "验证码错误");
            }
            // the account signed in on another device: the one it was signed in on is told so (type -1), and is its no more
            String device = r.get("device_token"), before = user.optString("device_token");
            if (!device.isEmpty() && !before.isEmpty() && !device.equals(before)) {
                Notices.push(before, new JSONObject().put("type", Notices.SIGNED_IN_ELSEWHERE).put("title", "下线通知")
                        .put("content", "您的账号已在其他设备登录"));
            }
            Notices.bind(store, user, device);
            // after the first sign-in, a family whose basic information is still missing is sent to the form again
            boolean first = "1".equals(user.optString("is_first_login"));
            user.put("is_show_page", !first && !TEACHER.equals(user.optString("user_type"))
                    && user.optString("real_name").isEmpty() ? "1" : "0");
            JSONObject info = loginInfo(store, user);
            user.put("is_first_login", "0");
            return AppServer.ok("登录成功", info);
        });
        server.route("user/findloginpwd", r -> {
            JSONObject user = user(store, r.get("login_name"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "该手机号未注册");
            }
            if (!checkCode(store, r.get("login_name"), FIND_LOGIN_PWD, r.get("verify_code"))) {
                return AppServer.fail(AppServer.FAILED, "验证码错误");
            }
            user.put("login_pwd", r.get("login_pwd"));
            return AppServer.ok("密码已重置", null);
        });
        // the first-login form (ForceActivity)
        server.route("user/addbasicmsg", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            for (String key : new String[]{"real_name", "birthday", "sex", "blood_type", "school_name", "home_address",
                    "second_contact_tel", "id_card_no", "nick_name"}) {
                user.put(key, r.get(key));
            }
            String relation = r.get("student_relation");
            int index = r.getInt("student_relation", 0);
            user.put("student_relation_value", relation);
            user.put("student_relation", index >= 1 && index <= RELATIONS.length ? RELATIONS[index - 1] : "");
            String head = r.files.containsKey("user_head") ? r.files.get("user_head") : r.get("user_head");
            if (!head.isEmpty()) {
                user.put("head_img", head);
            }
            SystemApi.setRegion(store, user, r.get("province_id"), r.get("city_id"), r.get("district_id"));
            user.put("is_first_login", "0");
            user.put("is_show_page", "0");
            return AppServer.ok("提交成功", null);
        });
        server.route("user/editusercitydistrict", r -> {
            JSONObject user = store.byId("user", r.get("user_id"));
            if (user == null) {
                return AppServer.fail(AppServer.FAILED, "用户不存在");
            }
            SystemApi.setRegion(store, user, r.get("province_id"), r.get("city_id"), r.get("district_id"));
            return AppServer.ok("修改成功", null);
        });
        // a family's own information (StudentInfoModel) and a user's (TeacherInfoModel)
        server.route("user/stuuserinfo", r -> info(store, r.get("user_id")));
        server.route("user/userinfo", r -> info(store, r.get("user_id")));
    }

    static JSONObject user(Store store, String tel) {
        return store.find("user", u -> u.optString("login_name").equals(tel));
    }

    /** A code is good once: the last one sent to that phone for that purpose. */
    static boolean checkCode(String tel, String operType, String code) {
        return checkCode(users, tel, operType, code);
    }

    /** A code is good once: the last one sent to that phone for that purpose. */
    static boolean checkCode(Store store, String tel, String operType, String code) {
        int used = store.delete("verify_code", c -> c.optString("user_tel").equals(tel)
                && c.optString("oper_type").equals(operType) && c.optString("verify_code").equals(code));
        return used > 0 && !code.isEmpty();
    }

    /** The user row as the info calls answer it: everything but the password and the device. */
    private static JSONObject info(Store store, String userId) throws Exception {
        JSONObject user = store.byId("user", userId);
        if (user == null) {
            return AppServer.fail(AppServer.NO_DATA, "暂无数据");
        }
        JSONObject info = new JSONObject(user.toString());
        info.remove("login_pwd");
        info.remove("device_token");
        info.put("user_id", user.optString("id"));
        info.put("is_relative", user.optString("is_relative", "0"));
        info.put("is_have_relative", user.optString("is_have_relative", "0"));
        // the family number the user bound (user_relative), whose classes "查看TA的家庭动态" lists
        JSONObject relative = store.find("user_relative", x -> x.optString("user_id").equals(userId));
        info.put("relative_user_id", relative == null ? "" : relative.optString("relative_user_id"));
        return AppServer.ok("获取成功", info);
    }

    /** What the app keeps of a signed-in user (LoginModel). */
    static JSONObject loginInfo(Store store, JSONObject user) throws Exception {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"user_type", "head_img", "nick_name", "is_first_login", "is_show_page",
                "city_id", "city_name", "organization_id", "organization_name"}) {
            info.put(key, user.optString(key));
        }
        info.put("user_id", user.optString("id"));
        info.put("user_rong_token", Notices.chatToken(user));
        // the fund on offer until it is received, as user/getuserinfo tells it
        info.put("total_fund_fees", "1".equals(user.optString("is_receive_fund"))
                ? user.optString("total_fund_fees", "0.00") : MainApi.fundAmount(store));
        info.put("is_receive_fund", user.optString("is_receive_fund", "0"));
        return info;
    }
}
