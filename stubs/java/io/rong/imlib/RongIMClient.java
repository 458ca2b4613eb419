// Stand-in for the RongCloud IM client (not on any registry): no IM server is reachable, so every remote call answers ErrorCode.NOT_CONNECTED.
package io.rong.imlib;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        NOT_CONNECTED(30001, "not connected"),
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

    private static final RongIMClient INSTANCE = new RongIMClient();

    private OnReceiveMessageListener receiveMessageListener;

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (callback != null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        }
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveMessageListener = listener;
    }

    public OnReceiveMessageListener getOnReceiveMessageListener() {
        return receiveMessageListener;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return ConnectionStatus.DISCONNECTED;
    }

    public void disconnect() {
    }

    public void logout() {
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        fail(callback);
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        fail(callback);
    }

    public void getChatRoomInfo(String chatRoomId, int memberCount, ChatRoomInfo.ChatRoomMemberOrder order,
            ResultCallback<ChatRoomInfo> callback) {
        fail(callback);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        fail(callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
            ResultCallback<Boolean> callback) {
        fail(callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        fail(callback);
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        fail(callback);
    }

    public void getNotificationQuietHours(GetNotificationQuietHoursCallback callback) {
        if (callback != null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        }
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback callback) {
        fail(callback);
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        fail(callback);
    }

    /**
     * The message is attached locally, then fails to go out.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (callback != null) {
            callback.onAttached(message);
            callback.onError(message, ErrorCode.NOT_CONNECTED);
        }
    }

    private static void fail(OperationCallback callback) {
        if (callback != null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        }
    }

    private static void fail(ResultCallback<?> callback) {
        if (callback != null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
        }
    }
}
