// Part of the stand-in server: accounts (user/*): verify codes, registration, sign-in, passwords.
package com.lanletia.server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class UserApi {
    /** oper_type of user/getverifycodebyusertel: 1 register, 2 forgotten password, 3 pay password, 4 find pay password, 5 sign in */
    private static final String REGISTER = "1";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** the last code sent to each phone, "tel/oper_type" -> code */
    private static final Map<String, String> CODES = new HashMap<>();

    static void register(AppServer server) throws Exception {
        Store store = server.store();
        store.seed("user.json");
        server.route("user/getverifycodebyusertel", r -> {
            String tel = r.get("user_tel");
            if (tel.length() != 11) {
                return AppServer.fail(AppServer.FAILED, "请输入正确的手机号");
            }
            boolean known = user(store, tel) != null;
            if (REGISTER.equals(r.get("oper_type")) && known) {
                return AppServer.fail(AppServer.FAILED, "该手机号已注册");
            }
            if (!REGISTER.equals(r.get("oper_type")) && !known) {
                return AppServer.fail(AppServer.FAILED, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            CODES.put(tel + "/" + r.get("oper_type"), code);
            // printed in place of an SMS
            System.out.println("[server] SMS to " + tel + ": verify code " + code);
            return AppServer.ok("验证码已发送", null);
        });
        server.route("user/regist", r -> {
            String tel = r.get("login_name");
            if (user(store, tel) != null) {
                return AppServer.fail(AppServer.FAILED, "该手机号已注册");
            }
            if (!checkCode(tel, REGISTER, r.get("verify_code"))) {
                return AppServer.fail(AppServer.FAILED, "验证码错误");
            }
            JSONObject user = new JSONObject();
            user.put("login_name", tel);
            user.put("login_pwd", r.get("login_pwd"));
            user.put("user_type", "0");
            user.put("nick_name", tel.substring(0, 3) + "****" + tel.substring(7));
            user.put("head_img", "");
            user.put("is_first_login", "1");
            user.put("is_show_page", "0");
            user.put("city_id", "0");
            user.put("city_name", "");
            user.put("device_token", r.get("device_token"));
            store.insert("user", user);
            return AppServer.ok("注册成功", null);
        });
        server.route("user/login", r -> {
            JSONObject user = user(store, r.get("login_name"));
            if ("1".equals(r.get("login_type"))) {
                if (user == null || !user.optString("login_pwd").equals(r.get("login_pwd"))) {
                    return AppServer.fail(AppServer.FAILED, "账号或密码错误");
                }
            } else if (user == null || !checkCode(r.get("login_name"), "5", r.get("verify_code"))) {
                return AppServer.fail(AppServer.FAILED, "验证码错误");
            }
            user.put("device_token", r.get("device_token"));
            return AppServer.ok("登录成功", loginInfo(store, user));
        });
        server.route("user/findloginpwd", r -> {
            JSONObject user = user(store, r.get("login_name"));
            if (user == null || !checkCode(r.get("login_name"), "2", r.get("verify_code"))) {
                return AppServer.fail(AppServer.FAILED, "验证码错误");
            }
            user.put("login_pwd", r.get("login_pwd"));
            return AppServer.ok("密码已重置", null);
        });
    }

    static JSONObject user(Store store, String tel) {
        return store.find("user", u -> u.optString("login_name").equals(tel));
    }

    /** A code is good once: the last one sent to that phone for that purpose. */
    private static boolean checkCode(String tel, String operType, String code) {
        String sent = CODES.get(tel + "/" + operType);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        CODES.remove(tel + "/" + operType);
        return true;
    }

    /** What the app keeps of a signed-in user (LoginModel). */
    static JSONObject loginInfo(Store store, JSONObject user) throws Exception {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"user_type", "head_img", "nick_name", "is_first_login", "is_show_page",
                "city_id", "city_name", "organization_id", "organization_name"}) {
            info.put(key, user.optString(key));
        }
        info.put("user_id", user.optString("id"));
        info.put("user_rong_token", "");
        info.put("total_fund_fees", user.optString("total_fund_fees", "0.00"));
        info.put("is_receive_fund", user.optString("is_receive_fund", "0"));
        return info;
    }
}
