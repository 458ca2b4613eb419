/*
 * Binds each topic of the list into a recycled row. getView inflates item_topic_list only for a
 * new row, caches its child views in a ViewHolder stored as the row's tag, and then fills in the
 * avatar, nickname, time, reward amount, text, view count, media area, praise and comment counts
 * and up to two comment previews. Clicks leave the adapter through the two callbacks given to the
 * constructor: the praise label goes to the BaseCallBack with a TopicPraiseModel, and the operate
 * icon and avatar go to the AdapterViewClickListener with the row position. A tap on the video
 * cover starts TopicVideoPlayActivity directly.
 */
package com.lanletia.duida.adapter.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acode.emoji.AcodeEmojiView;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.topic.TopicPraiseModel;
import com.lanletia.duida.model.topic.TopicTopicModel;
import com.lanletia.duida.ui.topic.TopicVideoPlayActivity;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.HHMultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表的adapter
 */
public class TopicTopicListAdapter extends HHBaseAdapter<TopicTopicModel> {
    /**
     * Receives clicks on the operate icon and the avatar together with the row position; when it
     * is null those taps do nothing.
     */
    private AdapterViewClickListener listener;
    /**
     * Only the four-argument constructor sets this. With the three-argument constructor it stays
     * null, so a tap on praise neither changes the label nor calls back.
     */
    private BaseCallBack onPraiseListener;

    public TopicTopicListAdapter(Context context, List<TopicTopicModel> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    public TopicTopicListAdapter(Context context, List<TopicTopicModel> list, AdapterViewClickListener listener, BaseCallBack onPraiseListener) {
        super(context, list);
        this.listener = listener;
        this.onPraiseListener = onPraiseListener;
    }

    /**
     * A recycled convertView still shows whatever the previous position put into it, so every
     * branch below sets visibility, text and listeners explicitly. For example, the image branch
     * hides the video frame, and the comment container is emptied with removeAllViews before new
     * previews are added.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a brand-new row inflates the layout and looks up its views; a recycled row reuses
        // the holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_topic_list, null);
            holder.emojiView = HHViewHelper.getViewByID(convertView, R.id.ev_topic_list_emoji);
            holder.lineView = HHViewHelper.getViewByID(convertView, R.id.v_topic_list_top_margin);
            holder.headImageView = HHViewHelper.getViewByID(convertView, R.id.iv_topic_list_head_img);
            holder.nicknameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_list_nickname);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_list_time);
            holder.incomeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_list_income);
            holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_list_content);
            holder.videoFrameLayout = HHViewHelper.getViewByID(convertView, R.id.fl_topic_list_video);
            holder.videoImageView = HHViewHelper.getViewByID(convertView, R.id.iv_topic_list_video);
            holder.multiImageView = HHViewHelper.getViewByID(convertView, R.id.miv_topic_list_picture);
            holder.praiseTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_list_praise);
            holder.commentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_list_comment);
            holder.viewTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_list_view);
            holder.operateTextView = HHViewHelper.getViewByID(convertView, R.id.iv_topic_list_operate);
            holder.commentListLinearLayout = HHViewHelper.getViewByID(convertView, R.id.ll_topic_list_comment_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TopicTopicModel model = getList().get(position);
        // Only the first row shows the top margin view, so the list gets spacing above position 0
        // and none between later rows.
        if (position == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }//分割线
        GlideImageUtils.getInstance().loadCircleImage(getContext(),
                R.drawable.default_head_circle, model.getUser_image(), holder.headImageView);//头像
        holder.nicknameTextView.setText(model.getNick_name());//用户昵称
        holder.timeTextView.setText(model.getPublish_time());//时间
        // The reward label appears only when TurnsUtils.getDouble yields a value above 0.
        // Otherwise it is set to GONE, so a reused row cannot keep an amount from an earlier
        // topic.
        if (TurnsUtils.getDouble(model.getTopic_income(), 0) > 0) {//赞赏
            holder.incomeTextView.setVisibility(View.VISIBLE);
            holder.incomeTextView.setText(getContext().getString(R.string.topic_income, model.getTopic_income()));
        } else {
            holder.incomeTextView.setVisibility(View.GONE);
        }
        holder.contentTextView.setText(EmotionUtils.replaceEmotion(getContext(), model.getTopic_content(), true));//文本内容
        UserInfoUtils.getUserID(getContext());
        holder.viewTextView.setText(model.getVisit_count());

        // 图片视频区域
        int imageWidth = HHScreenUtils.getScreenWidth(getContext())
                - HHDensityUtils.dip2px(getContext(), 44);
        // The media width is the screen width minus 44dp. A non-empty video_url takes priority
        // over any gallery images, and its frame is sized imageWidth by imageWidth*7/13 with a
        // 10dp left margin. For example, a width of 1036px gives a height of 7252/13 = 557px after
        // integer division.
        if (!TextUtils.isEmpty(model.getVideo_url())) {//显示视频部分
            holder.videoFrameLayout.setVisibility(View.VISIBLE);
            holder.multiImageView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth * 7 / 13);
            params.setMargins(HHDensityUtils.dip2px(getContext(), 10), 0, 0, 0);
            holder.videoFrameLayout.setLayoutParams(params);
            GlideImageUtils.getInstance().loadRoundImage(getContext(),
                    R.drawable.default_img_round_2_1, model.getVideo_img(), holder.videoImageView);
            // The listener is rebuilt on every bind so that it captures this position's model. It
            // passes the video url and cover image along with an empty title.
            holder.videoFrameLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent videoPlay = new Intent(getContext(), TopicVideoPlayActivity.class);
                    videoPlay.putExtra("url", model.getVideo_url());
                    videoPlay.putExtra("title", "");
                    videoPlay.putExtra("img", model.getVideo_img());
                    getContext().startActivity(videoPlay);
                }
            });
        } else {//显示图片内容
            holder.videoFrameLayout.setVisibility(View.GONE);
            // If the gallery is null or empty, the image grid is hidden.
            if (model.getTopic_gallery() != null && model.getTopic_gallery().size() > 0) {
                holder.multiImageView.setVisibility(View.VISIBLE);
                // Only the first three gallery entries are handed to the multi-image view. A topic
                // with 5 images shows entries 0, 1 and 2.
                if (model.getTopic_gallery().size() > 3) {
                    ArrayList<com.lanletia.duida.model.topic.TopicGalleryModel> list3 = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        list3.add(model.getTopic_gallery().get(i));
                    }
                    holder.multiImageView.setListMatchParent(list3, imageWidth);
                } else {
                    holder.multiImageView.setListMatchParent(model.getTopic_gallery(), imageWidth);
                }
            } else {
                holder.multiImageView.setVisibility(View.GONE);
            }
        }
        //底部功能区域
        holder.praiseTextView.setText(model.getPraise_count());
        // The liked icon is set as the left drawable only when is_praise equals "1". Resource 0
        // clears the drawable, so a recycled row does not keep the icon from a praised topic.
        holder.praiseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                "1".equals(model.getIs_praise()) ? R.drawable.post_liked : 0, 0, 0, 0);
        holder.commentTextView.setText(model.getComment_count());
        //评论区域
        if (model.getComment_list() != null && model.getComment_list().size() > 0) {
            holder.commentListLinearLayout.setVisibility(View.VISIBLE);
            holder.commentListLinearLayout.removeAllViews();
            // The number of previews is capped at two. Five comments give 2 TextViews, and one
            // comment gives 1.
            int size = (model.getComment_list().size() >= 2) ? 2 : model.getComment_list().size();
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(getContext());
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);//省略后缀
                textView.setIncludeFontPadding(false);
                textView.setPadding(0, HHDensityUtils.dip2px(getContext(), 8), 0, 0);
                // Each preview puts the commenter's nickname and the content into the
                // topic_list_comment_list_content format and passes the result through
                // Html.fromHtml, so markup in that string resource is shown as styled text. Each
                // line is cut to one line with a trailing ellipsis.
                textView.setText(Html.fromHtml(String.format(getContext()
                                .getString(R.string.topic_list_comment_list_content),
                        model.getComment_list().get(i).getNick_name(),
                        model.getComment_list().get(i).getContent())));
                holder.commentListLinearLayout.addView(textView);
            }
        } else {
            holder.commentListLinearLayout.setVisibility(View.GONE);
        }

        // Ties this position to the row's emoji view and praise label, so the praise callback can
        // act on the row that is visible.
        TopicPraiseModel topicPraiseModel = new TopicPraiseModel(position, holder.emojiView, holder.praiseTextView);
        // The praise count is captured as text at bind time, and the click handler computes the
        // new label from this captured value.
        holder.praiseTextView.setOnClickListener(new OnPraiseClickListener(topicPraiseModel, model.getPraise_count()));
        // New listener objects are created on every bind so that the index they carry always
        // matches the position the row currently shows.
        holder.operateTextView.setOnClickListener(new MyClickListener(position));
        holder.headImageView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    /**
     * 点赞监听
     */
    private class OnPraiseClickListener implements View.OnClickListener {
        /**
         * Holds the position and views handed to the callback, plus the praise count as it was
         * when the row was bound.
         */
        TopicPraiseModel praiseModel;
        String praiseCount;

        /**
         * Leaves praiseCount unset. getView in this adapter always uses the two-argument form.
         */
        public OnPraiseClickListener(TopicPraiseModel praiseModel) {
            this.praiseModel = praiseModel;
        }

        public OnPraiseClickListener(TopicPraiseModel praiseModel, String praiseCount) {
            this.praiseModel = praiseModel;
            this.praiseCount = praiseCount;
        }

        /**
         * Updates the label before calling back: it switches to the liked icon and shows the
         * captured count plus one (a "7" becomes "8"), then passes praiseModel on. Because
         * praiseCount itself is never changed, a second tap still shows "8". Nothing happens when
         * onPraiseListener is null.
         */
        @Override
        public void onClick(View v) {
            if (onPraiseListener != null) {
                TextView v1 = (TextView) v;
                v1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.post_liked, 0, 0, 0);
                v1.setText("" + (Integer.parseInt(praiseCount) + 1));
                onPraiseListener.callBack(praiseModel);
            }
        }
    }

    /**
     * Forwards the bound position and the clicked view to listener, so the receiver can tell the
     * operate icon from the avatar by the view it gets.
     */
    private class MyClickListener implements View.OnClickListener {
        int index = 0;

        private MyClickListener(int position) {
            this.index = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterViewClick(index, v);
            }
        }

    }

    /**
     * 声明组件
     */
    private class ViewHolder {
        /**
         * Passed into TopicPraiseModel together with the praise label, so the praise callback
         * receives this row's instance.
         */
        AcodeEmojiView emojiView; //点赞控制器
        ImageView headImageView, operateTextView, videoImageView; //头像
        TextView praiseTextView, commentTextView, viewTextView;//点赞 评论按钮 浏览量
        View lineView;//第一条的分割线
        TextView nicknameTextView, //用户昵称
                timeTextView, //时间
                incomeTextView, //赞赏
                contentTextView;//文本内容
        FrameLayout videoFrameLayout; //视频布局
        HHMultiImageView multiImageView;//图片
        /**
         * Emptied and refilled on every bind, because reused rows would otherwise pile up
         * TextViews from earlier positions.
         */
        private LinearLayout commentListLinearLayout;//评论列表
    }
}
