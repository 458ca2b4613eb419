// Stand-in for RongCloud's chat service, which can't be had here: a small HTTP server on this machine (CloudServer),
// keeping in memory, for the users of this machine, their conversations and messages, the files sent in them (a
// picture, a file), chat rooms with their members, each conversation's top flag and each user's quiet hours.
// The app's server asks it for a user's token (user/getToken, as RongCloud's server API does); the chat SDK connects
// with that token and makes its calls with it:
//   user/getToken   userId, name, portraitUri                     -> {code 200, userId, token}
//   connect         token                                         -> {code 200, userId}, or code 31004: no such token
//   disconnect      the connection ended: the user leaves the chat rooms he is in
//   send            type, targetId, objectName, content, user, counted -> {code 200, messageId, sentTime}
//   upload          name, data (base64): a picture or file a message will carry -> {code 200, url} where it is served
//   file            id (in the url): the uploaded bytes, to anyone who has the url (as a file server does)
//   pull            wait (ms): the messages others sent the user since its last pull, held up to wait for one
//   conversations   types (a comma list): the user's conversations, the top ones first, then the latest first
//   conversation, history, read, top (top 1/0), remove, clear     type, targetId: one conversation of the user's
//   quiet, quiet/set (startTime, spanMinutes), quiet/remove       the user's quiet hours
//   chatroom/join (roomId, count), chatroom/quit, chatroom/info   a chat room: its members and its last messages
// A conversation type is RongCloud's number (1 private, 4 chat room). A private message goes into the sender's and the
// receiver's conversation (the receiver's unread count grows for a counted one, and its pull brings it); a chat room's
// message goes to its other members' pulls and is kept among the room's last messages, which a joiner may ask for.
package com.lanletia.cloud;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongCloud extends CloudServer {
    private static final int PRIVATE = 1;
    private static final int CHATROOM = 4;
    /** RongCloud's codes: a token it didn't give, a bad parameter, a chat room the user isn't in */
    private static final int TOKEN_INCORRECT = 31004;
    private static final int PARAMETER_ERROR = 33003;
    private static final int NOT_IN_CHATROOM = 23406;

    /** One user's side of a conversation. */
    private static final class Conversation {
        final int type;
        final String targetId;
        boolean listed;
        boolean top;
        int unread;
        final List<JSONObject> messages = new ArrayList<>();

        Conversation(int type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private final Map<String, String> tokens = new HashMap<>();
    /** name and portrait of each user, as the app's server gave them */
    private final Map<String, JSONObject> users = new HashMap<>();
    /** each user's conversations by "type:targetId" */
    private final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    /** what each user's next pull brings */
    private final Map<String, List<JSONObject>> inboxes = new HashMap<>();
    private final Map<String, JSONObject> quietHours = new HashMap<>();
    private final Map<String, Set<String>> roomMembers = new HashMap<>();
    private final Map<String, List<JSONObject>> roomMessages = new HashMap<>();
    /** the uploaded files, by id */
    private final List<byte[]> files = new ArrayList<>();
    private int lastMessageId;

    public RongCloud() {
        super("rong");
        on("user/getToken", form -> {
            String userId = form.getOrDefault("userId", "");
            if (userId.isEmpty()) {
                return code(PARAMETER_ERROR);
            }
            users.put(userId, new JSONObject().put("name", form.getOrDefault("name", "")).put("portraitUri", form.getOrDefault("portraitUri", "")));
            String token = random(24);
            tokens.put(token, userId);
            return code(200).put("userId", userId).put("token", token);
        });
        on("connect", form -> signed(form, user -> code(200).put("userId", user)));
        // a connection ended: its user is in no chat room any more
        on("disconnect", form -> signed(form, user -> {
            for (Set<String> members : roomMembers.values()) {
                members.remove(user);
            }
            return code(200);
        }));
        on("send", form -> signed(form, user -> send(user, form)));
        on("upload", form -> signed(form, user -> {
            byte[] bytes = java.util.Base64.getDecoder().decode(form.getOrDefault("data", ""));
            files.add(bytes);
            return code(200).put("url", address() + "file?id=" + files.size() + "&name="
                    + java.net.URLEncoder.encode(form.getOrDefault("name", ""), "UTF-8"));
        }));
        on("file", form -> {
            int id = form.getOrDefault("id", "").matches("\\d+") ? Integer.parseInt(form.get("id")) : 0;
            return id < 1 || id > files.size() ? code(404) : files.get(id - 1);
        });
        on("pull", form -> signed(form, user -> {
            List<JSONObject> inbox = inbox(user);
            waitFor(() -> !inbox.isEmpty(), Math.min(20000, Long.parseLong(form.getOrDefault("wait", "0"))));
            if (inbox.isEmpty()) {
                return null;
            }
            JSONObject answer = code(200).put("messages", new JSONArray(inbox));
            inbox.clear();
            return answer;
        }));
        on("conversations", form -> signed(form, user -> {
            List<Conversation> listed = new ArrayList<>();
            for (Conversation c : mine(user).values()) {
                if (c.listed && ("," + form.get("types") + ",").contains("," + c.type + ",")) {
                    listed.add(c);
                }
            }
            listed.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(latest(b), latest(a)));
            JSONArray rows = new JSONArray();
            for (Conversation c : listed) {
                rows.put(row(c));
            }
            return code(200).put("conversations", rows);
        }));
        on("conversation", form -> signed(form, user -> {
            Conversation c = mine(user).get(key(form));
            return code(200).put("conversation", c == null || !c.listed ? JSONObject.NULL : row(c));
        }));
        on("history", form -> signed(form, user -> code(200).put("messages", new JSONArray(conversation(user, form).messages))));
        on("read", form -> signed(form, user -> {
            conversation(user, form).unread = 0;
            return code(200);
        }));
        on("top", form -> signed(form, user -> {
            Conversation c = conversation(user, form);
            c.listed = true;
            c.top = "1".equals(form.get("top"));
            return code(200);
        }));
        on("remove", form -> signed(form, user -> {
            Conversation c = mine(user).get(key(form));
            boolean removed = c != null && c.listed;
            if (c != null) {
                c.listed = false;
                c.top = false;
                c.unread = 0;
            }
            return code(200).put("removed", removed);
        }));
        on("clear", form -> signed(form, user -> {
            Conversation c = conversation(user, form);
            c.messages.clear();
            c.unread = 0;
            return code(200);
        }));
        on("quiet", form -> signed(form, user -> {
            JSONObject quiet = quietHours.get(user);
            return code(200).put("startTime", quiet == null ? "" : quiet.getString("startTime"))
                    .put("spanMinutes", quiet == null ? 0 : quiet.getInt("spanMinutes"));
        }));
        on("quiet/set", form -> signed(form, user -> {
            int span;
            try {
                span = Integer.parseInt(form.getOrDefault("spanMinutes", ""));
            } catch (NumberFormatException e) {
                span = 0;
            }
            if (!form.getOrDefault("startTime", "").matches("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d") || span <= 0 || span >= 1440) {
                return code(PARAMETER_ERROR);
            }
            quietHours.put(user, new JSONObject().put("startTime", form.get("startTime")).put("spanMinutes", span));
            return code(200);
        }));
        on("quiet/remove", form -> signed(form, user -> {
            quietHours.remove(user);
            return code(200);
        }));
        on("chatroom/join", form -> signed(form, user -> {
            String room = form.getOrDefault("roomId", "");
            if (room.isEmpty()) {
                return code(PARAMETER_ERROR);
            }
            roomMembers.computeIfAbsent(room, r -> new LinkedHashSet<>()).add(user);
            List<JSONObject> kept = roomMessages.computeIfAbsent(room, r -> new ArrayList<>());
            int count = Integer.parseInt(form.getOrDefault("count", "0"));
            for (int i = Math.max(0, kept.size() - count); count > 0 && i < kept.size(); i++) {
                inbox(user).add(received(kept.get(i), room));
            }
            notifyAll();
            return code(200);
        }));
        on("chatroom/quit", form -> signed(form, user -> {
            Set<String> members = roomMembers.get(form.get("roomId"));
            return code(members != null && members.remove(user) ? 200 : NOT_IN_CHATROOM);
        }));
        on("chatroom/info", form -> signed(form, user -> {
            Set<String> members = roomMembers.get(form.get("roomId"));
            return code(200).put("chatRoomId", form.get("roomId")).put("total", members == null ? 0 : members.size());
        }));
    }

    private interface Signed {
        JSONObject answer(String userId) throws Exception;
    }

    /** A client's call: the user its token names, or 31004. */
    private JSONObject signed(Map<String, String> form, Signed call) throws Exception {
        String user = tokens.get(form.getOrDefault("token", ""));
        return user == null ? code(TOKEN_INCORRECT) : call.answer(user);
    }

    private JSONObject send(String user, Map<String, String> form) throws Exception {
        int type = Integer.parseInt(form.getOrDefault("type", "0"));
        String target = form.getOrDefault("targetId", "");
        if (target.isEmpty() || (type != PRIVATE && type != CHATROOM)) {
            return code(PARAMETER_ERROR);
        }
        JSONObject message = new JSONObject().put("messageId", ++lastMessageId).put("type", type)
                .put("senderUserId", user).put("objectName", form.get("objectName")).put("content", form.get("content"))
                .put("user", form.getOrDefault("user", "")).put("sentTime", System.currentTimeMillis());
        if (type == CHATROOM) {
            Set<String> members = roomMembers.get(target);
            if (members == null || !members.contains(user)) {
                return code(NOT_IN_CHATROOM);
            }
            roomMessages.get(target).add(message);
            for (String member : members) {
                if (!member.equals(user)) {
                    inbox(member).add(received(message, target));
                }
            }
        } else {
            Conversation mine = conversation(user, type, target);
            mine.listed = true;
            mine.messages.add(new JSONObject(message.toString()).put("targetId", target).put("direction", "SEND"));
            JSONObject theirs = received(message, user);
            Conversation their = conversation(target, type, user);
            their.listed = true;
            their.messages.add(theirs);
            if ("1".equals(form.get("counted"))) {
                their.unread++;
            }
            inbox(target).add(theirs);
        }
        notifyAll();
        return code(200).put("messageId", message.getInt("messageId")).put("sentTime", message.getLong("sentTime"));
    }

    /** The message as its receiver has it: in the conversation with that target. */
    private static JSONObject received(JSONObject message, String targetId) throws Exception {
        return new JSONObject(message.toString()).put("targetId", targetId).put("direction", "RECEIVE");
    }

    private JSONObject row(Conversation c) throws Exception {
        JSONObject user = c.type == PRIVATE ? users.get(c.targetId) : null;
        return new JSONObject().put("type", c.type).put("targetId", c.targetId)
                .put("title", user == null || user.optString("name").isEmpty() ? c.targetId : user.optString("name"))
                .put("top", c.top).put("unread", c.unread)
                .put("latest", c.messages.isEmpty() ? JSONObject.NULL : c.messages.get(c.messages.size() - 1));
    }

    private static long latest(Conversation c) {
        return c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).optLong("sentTime");
    }

    private Map<String, Conversation> mine(String user) {
        return conversations.computeIfAbsent(user, u -> new HashMap<>());
    }

    private Conversation conversation(String user, Map<String, String> form) {
        return conversation(user, Integer.parseInt(form.getOrDefault("type", "0")), form.getOrDefault("targetId", ""));
    }

    private Conversation conversation(String user, int type, String targetId) {
        return mine(user).computeIfAbsent(type + ":" + targetId, k -> new Conversation(type, targetId));
    }

    private static String key(Map<String, String> form) {
        return form.getOrDefault("type", "0") + ":" + form.getOrDefault("targetId", "");
    }

    private List<JSONObject> inbox(String user) {
        return inboxes.computeIfAbsent(user, u -> new ArrayList<>());
    }

    private static JSONObject code(int code) throws Exception {
        return new JSONObject().put("code", code);
    }
}
