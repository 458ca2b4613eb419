// The start command's other phone: the same app on another phone, as far as its steps need it (AppStart's elsewhere
// steps). It has its own push client id from the push service; an account signs in there by SMS code, through the app's
// own calls (LoginDataManager) with that client id as the device token; its app's calls to the server go out with that
// account's user_id unless the step gives one.
package com.lanletia.start;

import android.content.Context;

import com.lanletia.duida.data.BaseDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.utils.UserInfoUtils;

import com.lanletia.server.AppServer;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class OtherPhone {
    private static String clientId;
    private static String userId = "0";

    private OtherPhone() {
    }

    /** elsewhere: the account of this phone signs in there; elsewhere:<phone> that one; elsewhere:<path>?<form> a call. */
    static void step(Context app, String arg) throws Exception {
        if (arg.contains("/")) {
            call(arg);
        } else {
            signIn(arg.isEmpty() ? UserInfoUtils.getUserInfo(app, UserInfoUtils.LOGIN_NAME) : arg);
        }
    }

    private static void signIn(String phone) throws Exception {
        if (clientId == null) {
            // registers with the push service (getui.cloud), as its push SDK does
            try (InputStream in = new URL(System.getProperty("getui.cloud") + "register").openStream()) {
                clientId = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("cid");
            }
        }
        LoginDataManager.getPhoneCode(phone, "5");
        String json = LoginDataManager.userLogin("2", phone, "", System.getProperty("duida.sms." + phone, ""), clientId, true);
        if (JsonParse.getResponceCode(json) == AppServer.OK) {
            userId = JsonParse.getResult(json, "result", "user_id");
        }
        System.out.println("  [other phone] " + phone + " signs in (device " + clientId + "): " + JsonParse.getResponceCode(json));
    }

    private static void call(String arg) throws Exception {
        int query = arg.indexOf('?');
        Map<String, String> form = new HashMap<>();
        form.put("user_id", userId);
        for (String pair : (query < 0 ? "" : arg.substring(query + 1)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = query < 0 ? arg : arg.substring(0, query);
        String json = BaseDataManager.getResultWithVersion(path, form);
        System.out.println("  [other phone] " + path + " " + form + " -> " + JsonParse.getResponceCode(json) + " "
                + JsonParse.getParamInfo(json, "msg"));
    }
}
