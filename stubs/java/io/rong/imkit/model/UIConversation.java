// Stand-in for the RongCloud IM kit's conversation-list row (not on any registry): a plain value holder (type, target,
// title, top flag, unread count and latest message body).
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * Holds one conversation-list row's values; obtain copies them from a Conversation, callers may
 * overwrite the title afterwards, and toString falls back to the target id when the title is null.
 */
public class UIConversation {

    private Conversation.ConversationType conversationType;
    private String conversationTargetId;
    private String uiConversationTitle;
    private boolean isTop;
    private int unReadMessageCount;
    private MessageContent messageContent;

    public UIConversation(Conversation.ConversationType conversationType, String conversationTargetId, String uiConversationTitle) {
        this.conversationType = conversationType;
        this.conversationTargetId = conversationTargetId;
        this.uiConversationTitle = uiConversationTitle;
    }

    public static UIConversation obtain(Conversation conversation) {
        UIConversation ui = new UIConversation(conversation.getConversationType(), conversation.getTargetId(),
                conversation.getConversationTitle());
        ui.setTop(conversation.isTop());
        ui.setUnReadMessageCount(conversation.getUnreadMessageCount());
        ui.setMessageContent(conversation.getLatestMessage());
        return ui;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public String getUIConversationTitle() {
        return uiConversationTitle;
    }

    public void setUIConversationTitle(String title) {
        this.uiConversationTitle = title;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    /** the latest message's body, null when there is none */
    public MessageContent getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(MessageContent messageContent) {
        this.messageContent = messageContent;
    }

    @Override
    public String toString() {
        return uiConversationTitle == null ? String.valueOf(conversationTargetId) : uiConversationTitle;
    }
}
