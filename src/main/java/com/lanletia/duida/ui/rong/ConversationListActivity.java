/*
 * Shows the kit's conversation list in a fragment and adds a long-press dialog that pins, unpins
 * or deletes a conversation. A long press first fetches the conversation to learn whether it is
 * pinned and stores that in isTop. It then opens a dialog whose label and toggle action both
 * depend on that value. The activity is the kit's list behaviour listener from initListeners until
 * onDestroy.
 */
package com.lanletia.duida.ui.rong;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.utils.DialogUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListActivity extends HHBaseActivity implements
        RongIM.ConversationListBehaviorListener {
    /**
     * Pinned state of the conversation last long-pressed; the fetch callback and the dialog share
     * it, so the toggle asks for the opposite of what the label showed.
     */
    private boolean isTop;

    /**
     * Kit instance set in initValues and used by the long-press and dialog callbacks.
     */
    private RongIM rong;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.rong_activity_chat_list, null);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.chat_list);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The fragment goes into fl_chat_list, which comes from the layout inflated in initView.
        transaction.add(R.id.fl_chat_list, initConversationListFragment());
        transaction.commit();

        rong = RongIM.getInstance();
    }

    @Override
    public void initListeners() {
        RongIM.setConversationListBehaviorListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the global listener before teardown so the kit stops calling into this activity.
        RongIM.setConversationListBehaviorListener(null);
        super.onDestroy();
    }

    /**
     * Nothing on this screen posts handler messages, so there is nothing to handle.
     */
    @Override
    public void processHandlerMsg(Message msg) {

    }

    private Fragment initConversationListFragment() {
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(),
                        "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(),
                        "false")
                .build();

        fragment.setUri(uri);
        return fragment;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, final UIConversation uiConversation) {
        Log.i("zhang", "tid=" + uiConversation.getConversationTargetId());
        // Fetches the conversation asynchronously; the dialog opens only from the success
        // callback, a missing conversation counts as not pinned, and an error shows nothing.
        rong.getConversation(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
                    isTop = false;
                } else {
                    isTop = conversation.isTop();
                }
                String name = null;
                if (isTop) {
                    name = getString(R.string.cancel_the_top);
                } else {
                    name = getString(R.string.top_the_conversation);
                }
                rongDialog(name, uiConversation);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Returns true so the kit does no long-press handling of its own.
        return true;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    private void rongDialog(String name, final UIConversation uiConversation) {
        DialogUtils.showRongDialog(getPageContext(), uiConversation.getUIConversationTitle(), name, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {

                        // Asks for the opposite of isTop and flips isTop only after the kit
                        // reports success, so it matches the stored state.
                        rong.setConversationToTop(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), ! isTop, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (isTop) {
                                    isTop = false;
                                } else {
                                    isTop = true;
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                },
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        // The second choice removes the conversation; both outcomes are ignored.
                        RongIM.getInstance().removeConversation(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                });
    }
}
