package com.lanletia.duida.ui.rong;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.huahan.hhbaseutils.frag.HHBaseFragment;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.lanletia.duida.R;
import com.lanletia.duida.utils.DialogUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 聊天列表
 */
public class ChatListFragment extends HHBaseFragment implements RongIM.ConversationListBehaviorListener{
    /**
     * Set in initValues and used by the long-press and dialog callbacks.
     */
    private RongIM rong;
    /**
     * A single pinned flag shared by the long-press callback and the dialog. It reflects the
     * conversation most recently long-pressed, not every conversation in the list.
     */
    private boolean isTop;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.rong_activity_chat_list,null);
        return view;
    }

    @Override
    public void initValues() {
        getBaseTopLayout().removeAllViews();
        // Adds the list into the fl_chat_list container through the activity's fragment manager,
        // and commits at once.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_chat_list,initConversationListFragment());
        transaction.commit();
        rong = RongIM.getInstance();
    }

    @Override
    public void initListeners() {
        RongIM.setConversationListBehaviorListener(this);
    }

    /**
     * 加载会话列表 ConversationListFragment
     */
    private Fragment initConversationListFragment(){
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话 不聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话 不聚合显示
                .appendQueryParameter(Conversation.ConversationType.CHATROOM.getName(), "false")//设置聊天室会话 不聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话 不聚合显示
                .build();
        fragment.setUri(uri);
        return fragment;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // Returning false does not claim the click, so the library's default action runs.
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, final UIConversation uiConversation) {
        // The lookup is asynchronous: the dialog appears only from onSuccess, and on an error
        // nothing is shown. The method returns true right away so the long press counts as
        // handled.
        rong.getConversation(
                uiConversation.getConversationType(),//获取会话类型
                uiConversation.getConversationTargetId(),//获取targetId
                new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        // A conversation that cannot be found counts as not pinned.
                        if (conversation == null) {
                            isTop = false;
                        } else {
                            isTop = conversation.isTop();
                        }
                        // A pinned conversation gets the cancel-top label, and any other
                        // conversation gets the top label.
                        String content = isTop ? getString(R.string.cancel_the_top) : getString(R.string.top_the_conversation);
                        rongDialog(content,uiConversation);
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        return true;
    }

    /**
     * 会话列表条目的操作弹窗（置顶/取消置顶、删除）
     * @param string 置顶按钮文字
     * @param uiConversation 会话
     */
    private void rongDialog(String string,final UIConversation uiConversation ){
        DialogUtils.showRongDialog(getPageContext(),uiConversation.getUIConversationTitle(), string, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                // Requests the opposite of the current isTop. Only on success is isTop flipped to
                // match the new pinned state, so a failed request leaves both the flag and the pin
                // unchanged.
                rong.setConversationToTop(uiConversation.getConversationType(),
                        uiConversation.getConversationTargetId(),
                        !isTop,
                        new RongIMClient.ResultCallback<Boolean>() {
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
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                // The second dialog button deletes the conversation from the list. Its success and
                // error results are both ignored.
                RongIM.getInstance().removeConversation(uiConversation.getConversationType(),
                        uiConversation.getConversationTargetId(), new RongIMClient.ResultCallback<Boolean>() {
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

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    /**
     * This fragment posts no handler messages, so there is nothing to process.
     */
    @Override
    public void processHandlerMsg(Message msg) {

    }
}
