// Stand-in for the RongCloud IM kit's conversation list (not on any registry): the connected user's conversations of
// the types its rong://…/conversationlist link names, the top ones first, each with its title (a private chat's: the
// partner's name as the app gave it to the kit, its user cache or its user info provider, else the chat service's
// record), its latest message and its unread count. It reloads when it shows, when a message comes and when a
// conversation changes through the kit. A tap or a long press goes to the app's list behaviour listener first; a tap it
// leaves opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private final List<UIConversation> rows = new ArrayList<UIConversation>();
    private ArrayAdapter<UIConversation> adapter;
    private final Runnable refresher = this::refresh;
    private final RongIMClient.OnReceiveMessageListener receiver = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            if (left == 0) {
                refresh();
            }
            return false;
        }
    };

    /** rong://&lt;package&gt;/conversationlist?&lt;type&gt;=&lt;merge&gt;... : which types to show, merged or not */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new ArrayAdapter<UIConversation>(context, 0, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(context, getItem(position));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation conversation = rows.get(position);
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            if (listener == null || !listener.onConversationClick(context, view, conversation)) {
                RongIM.getInstance().startConversation(context, conversation.getConversationType(),
                        conversation.getConversationTargetId(), conversation.getUIConversationTitle());
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            return listener != null && listener.onConversationLongClick(context, view, rows.get(position));
        });
        RongContext.watch(refresher);
        RongIMClient.addOnReceiveMessageListener(receiver);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongContext.unwatch(refresher);
        RongIMClient.removeOnReceiveMessageListener(receiver);
        super.onDestroyView();
    }

    /** the rows shown */
    public int getConversationCount() {
        return rows.size();
    }

    private void refresh() {
        List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (uri != null && uri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                rows.clear();
                for (Conversation conversation : conversations) {
                    UIConversation row = UIConversation.obtain(conversation);
                    UserInfo partner = conversation.getConversationType() == Conversation.ConversationType.PRIVATE
                            ? RongIM.getInstance().getUserInfo(conversation.getTargetId()) : null;
                    if (partner != null && partner.getName() != null && !partner.getName().isEmpty()) {
                        row.setUIConversationTitle(partner.getName());
                    }
                    rows.add(row);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types.toArray(new Conversation.ConversationType[0]));
    }

    /** A row: title and latest message, then "置顶" for a top one and the unread count. */
    private static View row(Context context, UIConversation conversation) {
        LinearLayout row = new LinearLayout(context);
        row.setPadding(30, 24, 30, 24);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(ConversationFragment.text(context, android.R.id.text1, conversation.getUIConversationTitle(), 4));
        texts.addView(ConversationFragment.text(context, android.R.id.text2,
                ConversationFragment.summary(conversation.getMessageContent()), 4));
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (conversation.isTop()) {
            row.addView(ConversationFragment.text(context, android.R.id.hint, "置顶", 4));
        }
        if (conversation.getUnReadMessageCount() > 0) {
            row.addView(ConversationFragment.text(context, android.R.id.summary,
                    String.valueOf(conversation.getUnReadMessageCount()), 4));
        }
        return row;
    }
}
