// Part of the stand-in server: what it asks of the chat and push services (the stand-ins in stubs/cloud, at the
// addresses the system properties rong.cloud and getui.cloud give), as the app's server does of RongCloud and Getui:
// a user's chat token; each device token (a Getui client id) bound to the one user signed in on it; and the notices of
// events, each a system message recorded for the receiving user (system_msg) and pushed to that user's device, unless
// the user turned pushes off (is_push "0"). A push carries what GetuiIntentService reads (PushModel): type, id (the
// system message's), title, content, logo_id (what it opens), info_url.
package com.lanletia.server;

import com.lanletia.standin.CloudForm;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Notices {
    /** GetuiIntentService's types: the account signed in elsewhere, a reward, an answer, a comment, a topic reward */
    static final int SIGNED_IN_ELSEWHERE = -1;
    static final int REWARD = 2;
    static final int ANSWER = 8;
    static final int TOPIC_COMMENT = 14;
    static final int TOPIC_REWARD = 30;

    private Notices() {
    }

    /** The user's chat token from the chat service, with the user's name and head; "" when the service can't be reached. */
    static String chatToken(JSONObject user) {
        try {
            JSONObject answer = CloudForm.post("rong.cloud", 0, "user/getToken", "userId", user.optString("id"),
                    "name", user.optString("nick_name"), "portraitUri", user.optString("head_img"));
            return answer.optString("token");
        } catch (Exception e) {
            return "";
        }
    }

    /** The device token is the user's alone now (null: no one's): the one who had it signed in there before has it no more. */
    static void bind(Store store, JSONObject user, String deviceToken) throws Exception {
        if (!deviceToken.isEmpty()) {
            for (JSONObject other : store.table("user")) {
                if (other != user && deviceToken.equals(other.optString("device_token"))) {
                    other.put("device_token", "");
                }
            }
        }
        if (user != null) {
            user.put("device_token", deviceToken);
        }
    }

    /** Records a system message for the user and pushes it to the user's device; returns the message. */
    static JSONObject notice(Store store, String userId, int type, String logoId, String title, String content) throws Exception {
        JSONObject message = new JSONObject();
        message.put("user_id", userId);
        message.put("type", String.valueOf(type));
        message.put("logo_id", logoId);
        message.put("title", title);
        message.put("content", content);
        message.put("info_url", "");
        message.put("state", "0");
        message.put("is_reward", type == REWARD || type == TOPIC_REWARD ? "1" : "0");
        message.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.insert(MainApi.SYSTEM_MSG, message);
        JSONObject user = store.byId("user", userId);
        if (user != null && !"0".equals(user.optString("is_push", "1"))) {
            push(user.optString("device_token"), new JSONObject().put("type", type).put("id", message.optString("id"))
                    .put("title", title).put("content", content).put("logo_id", logoId).put("info_url", ""));
        }
        return message;
    }

    /** Pushes the payload to a device, when there is one; what the push service answers is its own. */
    static void push(String deviceToken, JSONObject payload) {
        if (deviceToken.isEmpty()) {
            return;
        }
        try {
            CloudForm.post("getui.cloud", 0, "push", "cid", deviceToken, "payload", payload.toString());
        } catch (Exception e) {
            System.out.println("[server] push to " + deviceToken + " failed: " + e);
        }
    }
}
