/*
 * Settings screen for one conversation, opened with conversationType and targetId extras, with a
 * pin toggle, a notification mute switch and deletion of the message history. On start, it asks
 * the kit for the quiet-hours setting and the conversation's pinned state, and each answer sets a
 * flag and the icon on the matching row. Clicks toggle those flags through kit calls. Each flag
 * and icon changes only in a success callback, so errors leave both as they were. The map_on
 * drawable shows a row as enabled (pinned, or notifications not muted) and check_privacy_close as
 * not.
 */
package com.lanletia.duida.ui.rong;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDialogUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationSettingActivity extends HHBaseActivity implements View.OnClickListener {
    private TextView chatTopTextView;
    private TextView newBordCatTextView;
    private TextView delChatRecoedTextView;
    private RongIM rong;
    private io.rong.imlib.model.Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * Pinned state as last confirmed by the kit; false until getConversation answers.
     */
    private boolean isTop;
    /**
     * True while quiet hours are set; the quiet-hours calls take no targetId, so this flag is not
     * tied to this conversation.
     */
    private boolean isDontDisturb = false;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_conversation_setting, null);
        chatTopTextView = (TextView) view.findViewById(R.id.conversation_setting_chat_top);
        newBordCatTextView = (TextView) view.findViewById(R.id.conversation_setting_new_chat_bordcast);
        delChatRecoedTextView = (TextView) view.findViewById(R.id.conversation_setting_del_chat_record);
        setPageTitle(R.string.setting);
        return view;
    }

    @Override
    public void initValues() {
        rong = RongIM.getInstance();
        // Extras use the same keys ConversationActivity writes; a missing type extra leaves
        // conversationType null.
        conversationType = (io.rong.imlib.model.Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        targetId = getIntent().getStringExtra("targetId");

        rong.getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String s, int i) {
                HHLog.i("cyz", "免打扰起始时间==" + s);
                // An empty start time means no quiet hours are set, so the row shows notifications
                // as on.
                if (TextUtils.isEmpty(s)) {
                    isDontDisturb = false;
                    newBordCatTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.map_on, 0);
                } else {
                    isDontDisturb = true;
                    newBordCatTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.check_privacy_close, 0);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

        });

        rong.getConversation(conversationType, targetId, new RongIMClient.ResultCallback<io.rong.imlib.model.Conversation>() {
            @Override
            public void onSuccess(io.rong.imlib.model.Conversation conversation) {
                // A conversation the kit does not return counts as not pinned.
                if (conversation == null) {
                    isTop = false;
                } else {
                    isTop = conversation.isTop();
                }
                if (isTop) {
                    chatTopTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.map_on, 0);
                } else {
                    chatTopTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.check_privacy_close, 0);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

        });

    }

    @Override
    public void initListeners() {
        chatTopTextView.setOnClickListener(this);
        newBordCatTextView.setOnClickListener(this);
        delChatRecoedTextView.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.conversation_setting_del_chat_record:
                // Deleting history first asks for confirmation; the progress dialog shown on
                // confirm is closed by removeRecord's callbacks.
                HHDialogUtils.Builder builder = new HHDialogUtils.Builder(getPageContext());
                builder.setRightBottonText(getString(R.string.sure));
                builder.setLeftBottonText(getString(R.string.cancel));
                builder.setTitle(getString(R.string.sure_del_chat_record));
                builder.setPositiveListener(new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
                        removeRecord();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeListener(new HHDialogListener() {
                    @Override
                    public void onClick(Dialog v, View view) {
                        v.dismiss();
                    }
                });
                builder.isShowAllBotton(true);
                builder.createOptionDialog().show();
                break;
            case R.id.conversation_setting_new_chat_bordcast:

                // The switch follows the current flag: when muted it removes the quiet hours,
                // otherwise it sets them.
                if (isDontDisturb) {
                    setDisturb();
                } else {
                    setDontDisturb();
                }
                break;
            case R.id.conversation_setting_chat_top:
                // Asks for the opposite of isTop; the flag and icon flip only on success.
                rong.setConversationToTop(conversationType, targetId, ! isTop, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (isTop) {
                            isTop = false;
                            chatTopTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.check_privacy_close, 0);
                        } else {
                            isTop = true;
                            chatTopTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.map_on, 0);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                });
                break;
        }
    }

    private void setDisturb() {
        // Removing quiet hours unmutes notifications; the flag and icon update only on success.
        rong.removeNotificationQuietHours(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                isDontDisturb = false;
                newBordCatTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.map_on, 0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Mutes notifications through quiet hours that start at midnight; the flag and icon change
     * only on success.
     */
    private void setDontDisturb() {
        // Quiet hours span the whole day: 1439 minutes starting at midnight
        rong.setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                isDontDisturb = true;
                newBordCatTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.check_privacy_close, 0);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

        });
    }

    private void removeRecord() {
        // Deletes this conversation's stored messages; both outcomes close the progress dialog
        // opened on confirmation and report the result with a toast.
        rong.deleteMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                HHTipUtils.getInstance().dismissProgressDialog();
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_chat_success);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                HHTipUtils.getInstance().dismissProgressDialog();
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_chat_failed);
            }

        });
    }
}
