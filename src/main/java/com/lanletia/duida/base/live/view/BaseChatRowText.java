/*
 * Text chat row that picks a received or sent bubble layout from the message direction. Sent text
 * is shown as it is, and received text is shown with the sender's name through a formatted HTML
 * string when user info is present. The sender's avatar is loaded as a circle. The bubble
 * background depends on the line count cached in the model, where 0 means not measured yet; in
 * that case a pre-draw listener measures the text once and stores the result.
 */
package com.lanletia.duida.base.live.view;

import android.content.Context;
import android.text.Html;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanletia.duida.R;
import com.lanletia.duida.base.live.LiveMessageModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class BaseChatRowText extends BaseChatRow {
    private LinearLayout bgLayout;
    private TextView contentTextView;
    private ImageView headImageView;
    private Message message;

    public BaseChatRowText(Context context, LiveMessageModel model) {
        super(context, model);
    }

    @Override
    protected void onInflatView() {
        // message is assigned here, not in the constructor, because this runs from the superclass
        // constructor before this class's constructor body.
        message = messageModel.getMessage();
        // RECEIVE selects the receive layout; any other direction, SEND included, gets the send
        // layout.
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            mInflater.inflate(R.layout.item_base_chat_receive_text, this);
        } else {
            mInflater.inflate(R.layout.item_base_chat_send_text, this);
        }
    }

    @Override
    protected void onFindViewById() {
        bgLayout = (LinearLayout) findViewById(R.id.ll_chat_bg);
        contentTextView = (TextView) findViewById(R.id.tv_chat_content);
        headImageView = (ImageView) findViewById(R.id.iv_chat_head);
    }

    @Override
    protected void onSetValue() {
        //统计行数，根据行数改变背景图
        if (messageModel.getLine_count() == 0) {
            // Pre-draw runs after layout, so getLineCount reflects the real wrapped text at that
            // point.
            contentTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    // Storing the count in the model lets rows rebuilt later for the same message
                    // skip measuring, since the adapter creates a new row on every bind.
                    messageModel.setLine_count(contentTextView.getLineCount());
                    // For example, a count of 1 gives the _90 shape, and 2 or more give the _5
                    // shape.
                    if (1 == messageModel.getLine_count()) {
                        bgLayout.setBackgroundResource(R.drawable.live_shape_bg_black_half_90);
                    } else {
                        bgLayout.setBackgroundResource(R.drawable.live_shape_bg_black_half_5);
                    }
                    // Returning true lets this frame draw as usual.
                    return true;
                }
            });
        }
        // Content that is not a TextMessage leaves the text, avatar and background as the layout
        // inflated them.
        if (message.getContent() instanceof TextMessage) {
            UserInfo userInfo = message.getContent().getUserInfo();
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                contentTextView.setText(((TextMessage) message.getContent()).getContent());
            } else {
                if (userInfo != null) {
                    String text = String.format(getContext().getString(R.string.format_live_name), userInfo.getName(),
                            ((TextMessage) message.getContent()).getContent());
                    // Html.fromHtml renders the markup in the format string, and the sender name
                    // and message text pass through it as well.
                    contentTextView.setText(Html.fromHtml(text));
                } else {
                    contentTextView.setText(((TextMessage) message.getContent()).getContent());
                }
            }
            if (userInfo != null) {
                GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, userInfo.getPortraitUri(), headImageView);
            }
            // On the first build the count is still 0, so the _5 background is used until the
            // pre-draw listener replaces it.
            if (1 == messageModel.getLine_count()) {
                bgLayout.setBackgroundResource(R.drawable.live_shape_bg_black_half_90);
            } else {
                bgLayout.setBackgroundResource(R.drawable.live_shape_bg_black_half_5);
            }
        }
    }

    /**
     * Tapping the bubble has no effect for text rows.
     */
    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void onBubbleLongClick() {
    }
}
