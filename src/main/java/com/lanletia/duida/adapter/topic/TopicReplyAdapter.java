/*
 * Fills a ListView with notices about replies and likes on the user's posts. Each row is either a
 * like notice or a comment notice, alongside the post's author, its content, the time and an
 * optional thumbnail. getView reuses the ViewHolder kept in the convertView tag. For comment
 * notices it rebuilds the nested comment lines through addCommentToLayout. Taps on the reply
 * button and on nested comments go through OnSingleClickListener to the AdapterViewClickListener
 * set with setViewClickListener, except taps on the current user's own comments.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.topic.TopicReplyListModel;
import com.lanletia.duida.model.topic.TopicReplyModel;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * <p>Description:回复我的帖子 adapter  </p>
 */
public class TopicReplyAdapter extends HHBaseAdapter<TopicReplyModel> {

    private AdapterViewClickListener adapterClickListener;
    /**
     * Thumbnail edge in pixels (60dp). Field initializers run after super(context, list) returns,
     * so the superclass constructor has already run when getContext() is called here.
     */
    private final int width = HHDensityUtils.dip2px(getContext(), 60);

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public TopicReplyAdapter(Context context, List<TopicReplyModel> list) {
        super(context, list);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and cached in the holder; recycled rows only
        // rebind data.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_topic_my_reply, null);
            holder.userHeadImageView = HHViewHelper.getViewByID(convertView, R.id.img_topic_my_reply);
            holder.msgTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_reply_name);  //xxx回复了你
            holder.replyTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_topic_raply_reply); //评论按钮
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_reply_time); //时间
            holder.replyCommentTextView = HHViewHelper.getViewByID(convertView, R.id.reply_comment); //评论

            holder.topicImageView = HHViewHelper.getViewByID(convertView, R.id.img_topic_my_reply_topic);
            holder.topicMsgTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_reply_topic_msg);
            holder.commentLayout = HHViewHelper.getViewByID(convertView, R.id.ll_topic_my_reply_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicReplyModel model = getList().get(position);
        // A new listener on each bind carries the current position; the reply button has no tag,
        // so its taps are always forwarded.
        final OnSingleClickListener singleClickListener = new OnSingleClickListener(position);
        holder.replyTextView.setOnClickListener(singleClickListener);
        //加载用户头像
        GlideImageUtils.getInstance().loadCircleImage(getContext(),
                R.drawable.default_head, model.getUser_image(), holder.userHeadImageView);

        // topic_msg is filled with the author name and the post content and then parsed with
        // Html.fromHtml, so markup in either value is interpreted.
        holder.topicMsgTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.topic_msg),
                model.getPublish_user_name(), model.getTopic_content())));

        // "1" marks a like notice, and the comment text, nested comments and reply button are
        // hidden. Any other value, null included, is treated as a comment notice.
        if ("1".equals(model.getIs_praise())) {
            //点赞
            holder.replyCommentTextView.setVisibility(View.GONE); //评论不可见
            holder.msgTextView.setText(String.format(getContext().getString(R.string.topic_who_praise), model.getComment_nick_name()));//xxx赞了你的评论
            holder.commentLayout.setVisibility(View.GONE);
            holder.replyTextView.setVisibility(View.GONE);
        } else {
            holder.replyCommentTextView.setVisibility(View.VISIBLE);
            holder.replyCommentTextView.setText(model.getContent());
            holder.msgTextView.setText(model.getComment_nick_name());
            holder.commentLayout.setVisibility(View.VISIBLE);
            // The row position is passed rather than the model, and addCommentToLayout looks the
            // model up again from getList().
            addCommentToLayout(holder.commentLayout, position);
            holder.replyTextView.setVisibility(View.VISIBLE);
        }

        holder.timeTextView.setText(model.getPublish_time());

        // Visibility is set in both branches, so a recycled row never keeps the previous post's
        // thumbnail slot.
        if (TextUtils.isEmpty(model.getThumb_img())) {
            holder.topicImageView.setVisibility(View.GONE);
        } else {
            holder.topicImageView.setVisibility(View.VISIBLE);
            // Any exception thrown while starting the load is printed and the row is still
            // returned.
            try {
                //只在主线程中加载图片
                if (Util.isOnMainThread()) {
                    // Requests a width-by-width square, matching the crop applied to the thumbnail
                    // view.
                    Glide.with(getContext())
                            .load(model.getThumb_img())
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img)
                            .override(width, width)
                            .centerCrop()//对图片进行按比例缩小或者按比例放大来适应imageview的大小
                            .crossFade()
                            .into(holder.topicImageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * 动态添加评论
     */
    private void addCommentToLayout(LinearLayout layout, int posi) {
        // Starts from an empty layout because the row may be recycled and still hold the previous
        // row's comment lines.
        layout.removeAllViews();
        TextView txtTip;
        //文本参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One dp in pixels, used as the top and bottom padding of each comment line.
        int px = HHDensityUtils.dip2px(getContext(), 1);
        TopicReplyModel topicReplyModel = getList().get(posi);
        // getComment_list() must be non-null for comment notices; an empty list leaves the layout
        // empty.
        for (int i = 0; i < topicReplyModel.getComment_list().size(); i++) {
            // Each comment line gets its own listener holding the row position, and the line's tag
            // i lets that listener find which comment was tapped.
            final OnSingleClickListener singleClickListener1 = new OnSingleClickListener(posi);
            final TopicReplyListModel model = topicReplyModel.getComment_list().get(i);
            txtTip = new TextView(getContext());
            txtTip.setPadding(0, px, 0, px);
            String comment_nick_name = model.getComment_nick_name();//评论人
            SpannableString span = new SpannableString(comment_nick_name);
            span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)),
                    0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(span);
            String pcomment_nick_name = model.getPcomment_nick_name();//被评论人
            // The reply part is added only when the comment answers someone else: the target user
            // id must be non-empty, not "0" and not the commenter's own id. Example: A answering B
            // gives "A" + reply string + "B" + ":" + content, with both names in main_base_color;
            // A answering no one gives "A:" + content.
            if (!TextUtils.isEmpty(model.getPuser_id()) && !"0".equals(model.getPuser_id())
                    && !model.getPuser_id().equals(model.getUser_id())) {
                //回复两个字的颜色是正常的
                builder.append(getContext().getResources().getString(R.string.reply));

                SpannableString span2 = new SpannableString(pcomment_nick_name);
                span2.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)),
                        0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(span2);
            }

            builder.append(":");
            builder.append(model.getContent());   //评论内容
            txtTip.setTextColor(getContext().getResources().getColor(R.color.black_text));
            txtTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            txtTip.setText(builder);
            txtTip.setTag(i);
            txtTip.setOnClickListener(singleClickListener1);
            layout.addView(txtTip, layoutParams);
            // The entry at index 1 is then overwritten to show only its content in
            // main_base_color. Its tap opens TopicDetailActivity for this row's topic instead of
            // going to the reply listener, and its tag stays 1.
            if (i == 1) {
                txtTip.setText(model.getContent());
                txtTip.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
                txtTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), TopicDetailActivity.class);
                        intent.putExtra("topic_id", getList().get(posi).getTopic_id());
                        getContext().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 设置活动点击监听器
     *
     * @param lis
     */
    public void setViewClickListener(AdapterViewClickListener lis) {
        adapterClickListener = lis;
    }


    private class ViewHolder {
        ImageView userHeadImageView; //用户头像
        TextView msgTextView; //xxx回复了你
        TextView timeTextView;  //时间
        TextView replyTextView;  //回复按钮
        ImageView topicImageView;
        TextView topicMsgTextView;
        LinearLayout commentLayout;
        TextView replyCommentTextView; //自己评论的内容
    }

    private class OnSingleClickListener implements View.OnClickListener {
        /**
         * Index into getList(); it stays 0 with the no-argument constructor.
         */
        private int posi = 0;

        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            // No tag means the reply button, and the tap is always forwarded. A tag is a nested
            // comment's index, and the tap is forwarded only when that comment's user id differs
            // from the logged-in user's id, so tapping one's own comment does nothing.
            if (v.getTag() == null) {
                adapterClickListener.adapterViewClick(posi, v);
            } else {
                int tag = (int) v.getTag();
                if (!UserInfoUtils.getUserID(getContext())
                        .equals(getList().get(posi).getComment_list().get(tag).getUser_id())) {
                    adapterClickListener.adapterViewClick(posi, v);
                }
            }
        }
    }
}
