// Stand-in for the RongCloud IM kit's conversation view (not on any registry), in its plainest form: the messages of
// the conversation its screen's rong:// link names (…/conversation/<type>?targetId=…), a text box with its send button,
// and a "+" panel of the input plugins the registered extension modules give (RongExtensionManager), for whom it asks
// another app (the phone's album, its file picker) and hands them the answer. It shows what the user and the other side
// send while it is up (reloading what the service keeps when the conversation changes through the kit): a text, a
// place, a picture (fetched from where the chat service serves it), a file's name and size; marks the conversation read
// while it is on screen, and hands a tapped message to the app's conversation behaviour listener (nothing more).
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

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
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {

    /** the pictures fetched so far, by address, and the addresses being fetched */
    private static final Map<String, Bitmap> PICTURES = new HashMap<String, Bitmap>();
    private static final Set<String> FETCHING = new HashSet<String>();

    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<Message>();
    private ArrayAdapter<Message> adapter;
    private boolean onScreen;
    private final Runnable reloader = this::reload;
    /** the plugin waiting for each request's answer */
    private final Map<Integer, IPluginModule> asking = new HashMap<Integer, IPluginModule>();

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

    /** How a message body reads in a list: its text, a place, a picture, a file's name, or another kind's type name. */
    public static String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof LocationMessage) {
            String poi = ((LocationMessage) content).getPoi();
            return "[位置] " + (poi == null ? "" : poi);
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof FileMessage) {
            return "[文件] " + ((FileMessage) content).getName();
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
        // the latest message in view, at the bottom, as messages come
        list.setStackFromBottom(true);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<Message>(context, 0, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(context, getItem(position));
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

    /**
     * Asks another app (the phone's album, its file picker) for what the plugin sends; the answer goes to the plugin's
     * onActivityResult.
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        asking.put(requestCode, plugin);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = asking.remove(requestCode);
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * What a picker answered (one thing, or several where it allowed several), each copied into the kit's folder under
     * its name, as file:// uris to send from; one that can't be read is left out.
     */
    public List<Uri> keepPicked(Intent data) {
        List<Uri> picked = new ArrayList<Uri>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                picked.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        List<Uri> kept = new ArrayList<Uri>();
        for (Uri uri : picked) {
            File folder = new File(getActivity().getCacheDir(), "rong/" + System.nanoTime());
            File copy = new File(folder, name(uri));
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                folder.mkdirs();
                try (OutputStream out = new FileOutputStream(copy)) {
                    copy(in, out);
                }
                kept.add(Uri.fromFile(copy));
            } catch (Exception e) {
                Toast.makeText(getActivity(), "无法读取：" + uri, Toast.LENGTH_SHORT).show();
            }
        }
        return kept;
    }

    /** The name a picked thing shows under: its provider's display name, else its path's last part. */
    private String name(Uri uri) {
        String[] columns = {OpenableColumns.DISPLAY_NAME};
        try (Cursor row = getActivity().getContentResolver().query(uri, columns, null, null, null)) {
            if (row != null && row.moveToFirst() && row.getString(0) != null) {
                return row.getString(0);
            }
        } catch (Exception e) {
            // no provider answers for it (a file:// uri)
        }
        return uri.getLastPathSegment();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        for (int len; (len = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, len);
        }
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

    /** A message's row: who said what (a file with its size), and under it a picture's picture. */
    private View row(Context context, Message message) {
        MessageContent content = message.getContent();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        String said = summary(content);
        if (content instanceof FileMessage) {
            said += " " + size(((FileMessage) content).getSize());
        }
        row.addView(text(context, android.R.id.text1, sender(message) + "：" + said, 10));
        if (content instanceof ImageMessage && ((ImageMessage) content).getMediaUrl() != null) {
            ImageView picture = new ImageView(context);
            picture.setId(android.R.id.icon);
            picture.setAdjustViewBounds(true);
            picture.setScaleType(ImageView.ScaleType.FIT_START);
            picture.setPadding(30, 0, 30, 20);
            picture.setImageBitmap(picture(((ImageMessage) content).getMediaUrl().toString()));
            row.addView(picture, new LinearLayout.LayoutParams(240, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }

    /** The picture fetched from that address, null while it is fetched (the rows show it once it has come). */
    private Bitmap picture(final String url) {
        synchronized (PICTURES) {
            if (PICTURES.containsKey(url) || !FETCHING.add(url)) {
                return PICTURES.get(url);
            }
        }
        new Thread(() -> {
            Bitmap fetched = null;
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes);
                fetched = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
            } catch (Exception e) {
                // not served: the row shows no picture
            }
            final Bitmap shown = fetched;
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (PICTURES) {
                    PICTURES.put(url, shown);
                    FETCHING.remove(url);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            });
        }, "rong-picture").start();
        return null;
    }

    /** A file's size as the row shows it. */
    private static String size(long bytes) {
        return bytes < 1024 ? bytes + " B" : bytes < 1024 * 1024 ? String.format(Locale.US, "%.1f KB", bytes / 1024.0)
                : String.format(Locale.US, "%.1f MB", bytes / 1024.0 / 1024.0);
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
