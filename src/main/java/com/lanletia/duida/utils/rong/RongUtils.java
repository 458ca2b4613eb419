/*
 * Connects to RongCloud, opens conversations and closes conversation screens already open. connect
 * keeps the outcome in user info: it clears the value on success and stores the SDK error code on
 * failure. startChat refuses to open anything while the value it reads under "rong_error" is
 * non-empty. Before opening, startChat calls destroyChat, which matches open screens by the
 * targetId query parameter that startChat's own private-chat URI carries.
 */
package com.lanletia.duida.utils.rong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huahan.hhbaseutils.HHActivityUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.lanletia.duida.R;
import com.lanletia.duida.ui.rong.ConversationActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Locale;

/**
 * Helpers for connecting to RongCloud, opening its conversations and closing conversation
 * screens that are already open.
 */
public class RongUtils {
    /**
     * 用登录时得到的融云token连接聊天服务器：成功时清空rong_error，失败时存入错误码（startChat据此提示）
     * @param context
     */
    public static void connect(Context context) {
        // The application context is captured so the callbacks, which run later, hold no reference
        // to the context passed in.
        final Context app = context.getApplicationContext();
        RongIM.connect(UserInfoUtils.getUserInfo(app, UserInfoUtils.USER_RONG_TOKEN), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // A rejected token is stored as the SDK's user/password error code in the same
                // numeric-string form as onError, so startChat reports it like any other failure.
                UserInfoUtils.saveUserInfo(app, UserInfoUtils.RONG_ERROR,
                        RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR.getValue() + "");
            }

            @Override
            public void onSuccess(String userId) {
                // Clearing the stored error is what lets later startChat calls get past the error
                // check.
                UserInfoUtils.resetUserInfo(app, UserInfoUtils.RONG_ERROR);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                UserInfoUtils.saveUserInfo(app, UserInfoUtils.RONG_ERROR, errorCode.getValue() + "");
            }
        });
    }

    /**
     * 开启
     * @param context
     * @param type
     * @param id
     * @param title
     */
    public static void startChat(Context context, Conversation.ConversationType type, String id, String title) {
        // An id of "0" is refused with a toast before any other check.
        if ("0".equals(id)) {
            HHTipUtils.getInstance().showToast(context, R.string.they_do_not_exist);
            return;
        }
        if (UserInfoUtils.getUserID(context).equals(id)) {
            HHTipUtils.getInstance().showToast(context, R.string.chat_with_myself);
            return;
        }

        // Any non-empty stored value blocks the chat. "000" shows the connecting message, and any
        // other value is put into the failure format string. A stored "12", for example, is
        // formatted into that message as "12".
        String error = UserInfoUtils.getUserInfo(context, "rong_error");
        if (!TextUtils.isEmpty(error)) {
            if (error.equals("000")) {
                error = context.getString(R.string.connecting_chat_server);
            } else {
                error = String.format(context.getString(R.string.failed_to_connect_to_the_chat_server), error);
            }
            HHTipUtils.getInstance().showToast(context, error);
            return;
        }

        // Any open conversation screen for the same id is finished first, so the new one replaces
        // it rather than stacking a second copy.
        RongUtils.destroyChat(id);

        if (type.equals(Conversation.ConversationType.PRIVATE)) {
            if (context == null || TextUtils.isEmpty(id))
                throw new IllegalArgumentException();
            if (RongContext.getInstance() == null) {
                throw new ExceptionInInitializerError("RongCloud SDK not init");
            }
            Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                    .appendQueryParameter("targetId", id).appendQueryParameter("title", title)
                    .build();
            // Whichever activity handles this ACTION_VIEW URI receives it, and destroyChat later
            // reads targetId back from this intent's data.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (type.equals(Conversation.ConversationType.GROUP)) {
            //群聊
            RongIM.getInstance().startGroupChat(context, id, title);
        } else if (type.equals(Conversation.ConversationType.CHATROOM)) {
            //聊天室
            RongIM.getInstance().startChatRoomChat(context, id, true);
        }
    }


    /**
     * destroy chat
     */
    public static void destroyChat(String id) {
        // Only activities that HHActivityUtils reports as alive are scanned, and every
        // ConversationActivity whose targetId equals id is finished.
        List<Activity> activities = HHActivityUtils.getInstance().getAliveActivity();
        for (Activity activity : activities) {
            if (activity instanceof ConversationActivity) {
                ConversationActivity ca = (ConversationActivity) activity;
                if (id.equals(ca.getIntent().getData().getQueryParameter("targetId"))) {
                    ca.finish();
                }
            }
        }
    }
}
