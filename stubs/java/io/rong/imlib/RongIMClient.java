// Stand-in for the RongCloud IM client (not on any registry): connects with a user's token to the chat service whose
// address the system property "rong.cloud" gives (the stand-in in stubs/cloud) and makes its calls there: chat rooms,
// conversations and their top flags, messages (a picture's or a file's body uploaded first: the service serves it),
// quiet hours. While connected it polls for the messages others send the user and hands each to the receive listeners.
// Calls run off the main thread; callbacks come on it. A call made while not connected answers NOT_CONNECTED; one the
// service can't be reached for, RC_NET_UNAVAILABLE.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.lanletia.standin.CloudForm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class RongIMClient {

    /** the system property naming the chat service's address */
    public static final String CLOUD = "rong.cloud";
    /** how long one poll of the service waits for a message */
    private static final int POLL_MS = 1000;

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        NOT_IN_CHATROOM(23406, "not in chat room"),
        NOT_CONNECTED(30001, "not connected"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode error : values()) {
                if (error.code == code) {
                    return error;
                }
            }
            return UNKNOWN;
        }

        @Override
        public String toString() {
            return code + " " + msg;
        }
    }

    public enum ConnectionStatus {
        CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetNotificationQuietHoursCallback {
        /**
         * @param startTime    start of the quiet hours, "HH:mm:ss", empty when none are set
         * @param spanMinutes  length in minutes
         */
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many more messages follow in this batch
         */
        boolean onReceived(Message message, int left);
    }

    /** What a call's answer gives its callback, on the main thread. */
    private interface Reply {
        void ok(JSONObject answer) throws Exception;

        void error(ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final List<Class<? extends MessageContent>> messageTypes = new CopyOnWriteArrayList<>();

    static {
        messageTypes.add(TextMessage.class);
        messageTypes.add(LocationMessage.class);
        messageTypes.add(ImageMessage.class);
        messageTypes.add(FileMessage.class);
    }

    private final ExecutorService calls = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "rong");
        thread.setDaemon(true);
        return thread;
    });
    private final List<OnReceiveMessageListener> receivers = new CopyOnWriteArrayList<>();
    private OnReceiveMessageListener receiveMessageListener;
    private volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private volatile String token;
    private volatile String userId;
    /** one a connection: a poll of an older one stops */
    private volatile int session;

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Adds a message body type the service may carry; the class needs a @MessageTag and a (byte[]) constructor. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (type == null || type.getAnnotation(MessageTag.class) == null) {
            throw new IllegalArgumentException("message type needs a @MessageTag: " + type);
        }
        if (!messageTypes.contains(type)) {
            messageTypes.add(type);
        }
    }

    public static List<Class<? extends MessageContent>> getRegisteredMessageTypes() {
        return new ArrayList<>(messageTypes);
    }

    /** Connects as the user the token names: onSuccess with the user's id, onTokenIncorrect for a token the service didn't give. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = INSTANCE;
        // a connection open before ends first
        client.disconnect();
        final int mine;
        synchronized (client) {
            mine = ++client.session;
            client.status = ConnectionStatus.CONNECTING;
        }
        client.calls.execute(() -> {
            ErrorCode failed;
            boolean incorrect = false;
            try {
                JSONObject answer = post("connect", "token", token);
                if (answer.optInt("code") == 200) {
                    synchronized (client) {
                        if (client.session != mine) {
                            return;
                        }
                        client.token = token;
                        client.userId = answer.getString("userId");
                        client.status = ConnectionStatus.CONNECTED;
                    }
                    client.poll(mine);
                    main(() -> {
                        if (callback != null) {
                            callback.onSuccess(client.userId);
                        }
                    });
                    return;
                }
                incorrect = answer.optInt("code") == ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR.getValue();
                failed = ErrorCode.valueOf(answer.optInt("code"));
            } catch (Exception e) {
                failed = ErrorCode.RC_NET_UNAVAILABLE;
            }
            synchronized (client) {
                if (client.session == mine) {
                    client.status = ConnectionStatus.DISCONNECTED;
                }
            }
            final boolean tokenIncorrect = incorrect;
            final ErrorCode error = failed;
            main(() -> {
                if (callback == null) {
                    return;
                }
                if (tokenIncorrect) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onError(error);
                }
            });
        });
        return client;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveMessageListener = listener;
    }

    public OnReceiveMessageListener getOnReceiveMessageListener() {
        return receiveMessageListener;
    }

    /** A further listener, beside the app's (the kit's views use them). */
    public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receivers.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receivers.remove(listener);
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The connected user's id, null when not connected. */
    public String getCurrentUserId() {
        return status == ConnectionStatus.CONNECTED ? userId : null;
    }

    /** Ends the connection: its polls stop, and the service hears of it (the user leaves the chat rooms he was in). */
    public void disconnect() {
        final String ended;
        synchronized (this) {
            session++;
            status = ConnectionStatus.DISCONNECTED;
            ended = token;
            token = null;
            userId = null;
        }
        if (ended != null) {
            calls.execute(() -> {
                try {
                    post("disconnect", "token", ended);
                } catch (Exception e) {
                    // the service out of reach: it ends the connection itself
                }
            });
        }
    }

    public void logout() {
        disconnect();
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        call("chatroom/join", done(callback), "roomId", chatRoomId, "count", String.valueOf(Math.max(0, defMessageCount)));
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        call("chatroom/quit", done(callback), "roomId", chatRoomId);
    }

    public void getChatRoomInfo(String chatRoomId, int memberCount, ChatRoomInfo.ChatRoomMemberOrder order,
            ResultCallback<ChatRoomInfo> callback) {
        call("chatroom/info", result(callback, answer -> {
            ChatRoomInfo info = new ChatRoomInfo();
            info.setChatRoomId(answer.getString("chatRoomId"));
            info.setTotalMemberCount(answer.getInt("total"));
            return info;
        }), "roomId", chatRoomId);
    }

    /** The conversation, or null when the user's list has none with that target. */
    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        call("conversation", result(callback, answer -> answer.isNull("conversation") ? null
                : conversation(answer.getJSONObject("conversation"))), conversationFields(type, targetId));
    }

    /** The user's conversations of those types, the top ones first, then the latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        StringBuilder numbers = new StringBuilder();
        for (Conversation.ConversationType type : types) {
            numbers.append(numbers.length() == 0 ? "" : ",").append(type.getValue());
        }
        call("conversations", result(callback, answer -> {
            List<Conversation> list = new ArrayList<>();
            JSONArray rows = answer.getJSONArray("conversations");
            for (int i = 0; i < rows.length(); i++) {
                list.add(conversation(rows.getJSONObject(i)));
            }
            return list;
        }), "types", numbers.toString());
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
            ResultCallback<Boolean> callback) {
        call("top", result(callback, answer -> true), conversationFields(type, targetId, "top", isTop ? "1" : "0"));
    }

    /** Takes the conversation off the list (its messages stay); true when it was on it. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        call("remove", result(callback, answer -> answer.getBoolean("removed")), conversationFields(type, targetId));
    }

    /** Deletes the conversation's messages. */
    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        call("clear", result(callback, answer -> true), conversationFields(type, targetId));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        call("read", result(callback, answer -> true), conversationFields(type, targetId));
    }

    /** The conversation's messages before the one with that id (-1: the latest), at most count, the latest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
            ResultCallback<List<Message>> callback) {
        call("history", result(callback, answer -> {
            List<Message> list = new ArrayList<>();
            JSONArray rows = answer.getJSONArray("messages");
            for (int i = rows.length() - 1; i >= 0 && list.size() < count; i--) {
                Message message = message(rows.getJSONObject(i));
                if (message != null && (oldestMessageId < 0 || message.getMessageId() < oldestMessageId)) {
                    list.add(message);
                }
            }
            return list;
        }), conversationFields(type, targetId));
    }

    public void getNotificationQuietHours(final GetNotificationQuietHoursCallback callback) {
        call("quiet", new Reply() {
            @Override
            public void ok(JSONObject answer) {
                if (callback != null) {
                    callback.onSuccess(answer.optString("startTime"), answer.optInt("spanMinutes"));
                }
            }

            @Override
            public void error(ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    /** Quiet hours from startTime ("HH:mm:ss") for spanMinutes (1 to 1439). */
    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        call("quiet/set", done(callback), "startTime", startTime, "spanMinutes", String.valueOf(spanMinutes));
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        call("quiet/remove", done(callback));
    }

    /**
     * Sends the message as the connected user: onAttached once it is made out (sender, direction, time), then onSuccess
     * with the id the service gave it, or onError. A picture's or a file's body goes up to the service first, from its
     * local file, and travels with the address the service serves it at.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
            final IRongCallback.ISendMessageCallback callback) {
        MessageContent content = message.getContent();
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        message.setSenderUserId(getCurrentUserId());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) {
            main(() -> callback.onAttached(message));
        }
        Reply reply = new Reply() {
            @Override
            public void ok(JSONObject answer) throws Exception {
                message.setMessageId(answer.getInt("messageId"));
                message.setSentTime(answer.getLong("sentTime"));
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void error(ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(message, errorCode);
                }
            }
        };
        if (tag == null || message.getConversationType() == null) {
            main(() -> reply.error(ErrorCode.PARAMETER_ERROR));
            return;
        }
        if (content instanceof MediaMessageContent && ((MediaMessageContent) content).getMediaUrl() == null) {
            upload((MediaMessageContent) content, reply, () -> send(message, tag, reply));
        } else {
            send(message, tag, reply);
        }
    }

    /** Uploads the body's local file to the service, keeps the address it is served at, then goes on. */
    private void upload(final MediaMessageContent media, final Reply reply, final Runnable then) {
        final File file = media.getLocalUri() == null ? null : new File(media.getLocalUri().getPath());
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            main(() -> reply.error(ErrorCode.PARAMETER_ERROR));
            return;
        }
        call("upload", new Reply() {
            @Override
            public void ok(JSONObject answer) throws Exception {
                media.setMediaUrl(Uri.parse(answer.getString("url")));
                then.run();
            }

            @Override
            public void error(ErrorCode errorCode) {
                reply.error(errorCode);
            }
        }, "name", file.getName(), "data", Base64.encodeToString(bytes, Base64.NO_WRAP));
    }

    private void send(Message message, MessageTag tag, Reply reply) {
        MessageContent content = message.getContent();
        UserInfo user = content.getUserInfo();
        String userJson = "";
        try {
            userJson = user == null ? "" : new JSONObject().put("id", user.getUserId()).put("name", user.getName())
                    .put("portrait", user.getPortraitUri() == null ? "" : user.getPortraitUri().toString()).toString();
        } catch (Exception ignored) {
            // constant keys: nothing to do
        }
        byte[] body = content.encode();
        call("send", reply, "type", String.valueOf(message.getConversationType().getValue()), "targetId", message.getTargetId(),
                "objectName", tag.value(), "content", body == null ? "" : new String(body, StandardCharsets.UTF_8),
                "user", userJson, "counted", tag.flag() == MessageTag.ISCOUNTED ? "1" : "0");
    }

    // ---- the calls ----

    private interface Answer<T> {
        T from(JSONObject answer) throws Exception;
    }

    private static <T> Reply result(final ResultCallback<T> callback, final Answer<T> answer) {
        return new Reply() {
            @Override
            public void ok(JSONObject json) throws Exception {
                T value = answer.from(json);
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void error(ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        };
    }

    private static Reply done(final OperationCallback callback) {
        return new Reply() {
            @Override
            public void ok(JSONObject answer) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void error(ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        };
    }

    private static String[] conversationFields(Conversation.ConversationType type, String targetId, String... more) {
        String[] fields = new String[4 + more.length];
        fields[0] = "type";
        fields[1] = type == null ? "0" : String.valueOf(type.getValue());
        fields[2] = "targetId";
        fields[3] = targetId;
        System.arraycopy(more, 0, fields, 4, more.length);
        return fields;
    }

    /** Makes the call as the connected user, off the main thread; its answer goes to the reply on the main thread. */
    private void call(final String path, final Reply reply, final String... fields) {
        final String signed = status == ConnectionStatus.CONNECTED ? token : null;
        if (signed == null) {
            main(() -> reply.error(ErrorCode.NOT_CONNECTED));
            return;
        }
        calls.execute(() -> {
            String[] all = new String[fields.length + 2];
            all[0] = "token";
            all[1] = signed;
            System.arraycopy(fields, 0, all, 2, fields.length);
            try {
                final JSONObject answer = post(path, all);
                main(() -> {
                    if (answer.optInt("code") != 200) {
                        reply.error(ErrorCode.valueOf(answer.optInt("code")));
                        return;
                    }
                    try {
                        reply.ok(answer);
                    } catch (Exception e) {
                        reply.error(ErrorCode.UNKNOWN);
                    }
                });
            } catch (Exception e) {
                main(() -> reply.error(ErrorCode.RC_NET_UNAVAILABLE));
            }
        });
    }

    /** While this connection lasts: polls for the messages others send the user and hands each to the listeners. */
    private void poll(final int mine) {
        Thread polling = new Thread(() -> {
            while (session == mine) {
                try {
                    JSONArray rows = post("pull", "token", token, "wait", String.valueOf(POLL_MS)).optJSONArray("messages");
                    List<Message> received = new ArrayList<>();
                    for (int i = 0; rows != null && i < rows.length(); i++) {
                        Message message = message(rows.getJSONObject(i));
                        if (message != null) {
                            received.add(message);
                        }
                    }
                    main(() -> {
                        for (int i = 0; i < received.size() && session == mine; i++) {
                            int left = received.size() - 1 - i;
                            if (receiveMessageListener != null) {
                                receiveMessageListener.onReceived(received.get(i), left);
                            }
                            for (OnReceiveMessageListener listener : receivers) {
                                listener.onReceived(received.get(i), left);
                            }
                        }
                    });
                } catch (Exception e) {
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        }, "rong-poll");
        polling.setDaemon(true);
        polling.start();
    }

    private static Conversation conversation(JSONObject row) throws Exception {
        Conversation conversation = new Conversation(Conversation.ConversationType.setValue(row.getInt("type")),
                row.getString("targetId"), row.optString("title"));
        conversation.setTop(row.optBoolean("top"));
        conversation.setUnreadMessageCount(row.optInt("unread"));
        if (!row.isNull("latest")) {
            Message latest = message(row.getJSONObject("latest"));
            conversation.setLatestMessage(latest == null ? null : latest.getContent());
            conversation.setSentTime(row.getJSONObject("latest").optLong("sentTime"));
        }
        return conversation;
    }

    /** The message the service keeps, its body decoded by its registered type; null for a type not registered here. */
    private static Message message(JSONObject row) throws Exception {
        MessageContent content = null;
        for (Class<? extends MessageContent> type : messageTypes) {
            if (type.getAnnotation(MessageTag.class).value().equals(row.optString("objectName"))) {
                content = type.getConstructor(byte[].class).newInstance((Object) row.optString("content").getBytes(StandardCharsets.UTF_8));
            }
        }
        if (content == null) {
            return null;
        }
        if (!row.optString("user").isEmpty()) {
            JSONObject user = new JSONObject(row.getString("user"));
            content.setUserInfo(new UserInfo(user.optString("id"), user.optString("name"), Uri.parse(user.optString("portrait"))));
        }
        Message message = Message.obtain(row.getString("targetId"), Conversation.ConversationType.setValue(row.getInt("type")), content);
        message.setMessageId(row.getInt("messageId"));
        message.setSenderUserId(row.getString("senderUserId"));
        message.setMessageDirection(Message.MessageDirection.valueOf(row.getString("direction")));
        message.setSentTime(row.getLong("sentTime"));
        message.setObjectName(row.optString("objectName"));
        return message;
    }

    private static void main(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static JSONObject post(String path, String... fields) throws Exception {
        return CloudForm.post(CLOUD, POLL_MS, path, fields);
    }
}
