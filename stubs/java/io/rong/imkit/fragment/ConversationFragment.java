// Stand-in for the RongCloud IM kit's conversation view (not on any registry), in its plainest form: the messages of
// the conversation its screen's rong:// link names (…/conversation/<type>?targetId=…), a text box with its send button,
// and a "+" panel of the input plugins the registered extension modules give (RongExtensionManager). It shows what the
// user and the other side send while it is up (reloading what the service keeps when the conversation changes through
// the kit), marks the conversation read while it is on screen, and hands a tapped message to the app's conversation
// behaviour listener.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<Message>();
    private ArrayAdapter<Message> adapter;
    private boolean onScreen;
    private final Runnable reloader = this::reload;

    private final RongIMClient.OnReceiveMessageListener receiver = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
                messages.add(message);
                adapter.notifyDataSetChanged();
                if (onScreen) {
                    markRead();
                }
            }
            return false;
        }
    };

    /** How a message body reads in a list: its text, a place, or the type name of another kind. */
    public static String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof LocationMessage) {
            String poi = ((LocationMessage) content).getPoi();
            return "[位置] " + (poi == null ? "" : poi);
        }
        return content == null ? "" : "[" + content.getClass().getAnnotation(MessageTag.class).value() + "]";
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        conversationType = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
        targetId = data.getQueryParameter("targetId");
        final Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<Message>(context, android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Message message = getItem(position);
                row.setText(sender(message) + "：" + summary(message.getContent()));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
            if (listener != null) {
                listener.onMessageClick(context, view, messages.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        final LinearLayout plugins = new LinearLayout(context);
        plugins.setVisibility(View.GONE);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(conversationType)) {
                TextView entry = text(context, View.NO_ID, plugin.obtainTitle(context), 10);
                entry.setOnClickListener(v -> {
                    plugins.setVisibility(View.GONE);
                    plugin.onClick(this);
                });
                plugins.addView(entry);
            }
        }
        root.addView(plugins);

        LinearLayout bar = new LinearLayout(context);
        TextView more = text(context, android.R.id.button2, "+", 10);
        more.setOnClickListener(v -> plugins.setVisibility(plugins.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        bar.addView(more);
        final EditText edit = new EditText(context);
        edit.setId(android.R.id.edit);
        bar.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView send = text(context, android.R.id.button1, "发送", 10);
        send.setOnClickListener(v -> {
            String text = edit.getText().toString().trim();
            if (!text.isEmpty()) {
                edit.setText("");
                sendMessage(TextMessage.obtain(text));
            }
        });
        bar.addView(send);
        root.addView(bar);

        RongIMClient.addOnReceiveMessageListener(receiver);
        RongContext.watch(reloader);
        reload();
        return root;
    }

    /** The conversation's messages the service keeps (a chat room keeps none: it shows what comes while it is up). */
    private void reload() {
        if (conversationType == Conversation.ConversationType.CHATROOM) {
            return;
        }
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, 100,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> history) {
                        Collections.reverse(history);
                        messages.clear();
                        messages.addAll(history);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreen = true;
        markRead();
    }

    @Override
    public void onPause() {
        onScreen = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeOnReceiveMessageListener(receiver);
        RongContext.unwatch(reloader);
        super.onDestroyView();
    }

    /** Sends the body in this conversation; it shows once the service has taken it (a kept conversation reloads). */
    public void sendMessage(MessageContent content) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, content), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        if (conversationType == Conversation.ConversationType.CHATROOM) {
                            messages.add(message);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "发送失败：" + errorCode, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void markRead() {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
    }

    /** The sender's name as the app's user info provider tells it, else as the message carries it, else the id. */
    private static String sender(Message message) {
        UserInfo user = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        if (user == null || user.getName() == null || user.getName().isEmpty()) {
            user = message.getContent().getUserInfo();
        }
        return user == null || user.getName() == null || user.getName().isEmpty() ? message.getSenderUserId() : user.getName();
    }

    /** A plain text view of the kit's views, with that id and padding. */
    static TextView text(Context context, int id, String text, int padding) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setPadding(padding * 3, padding * 2, padding * 3, padding * 2);
        return view;
    }
}
