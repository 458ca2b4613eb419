/*
 * Shows the top-level comments of an article. Each row has an avatar, nickname, praise icon and
 * count, text with emotion markup, time, a reply-count badge and a delete or report label. It uses
 * the same item_news_comment_list layout and ViewHolder scheme as the reply list. getView rebinds
 * every field on each call and attaches fresh click listeners, which forward the row position and
 * the tapped view to the AdapterClickListener. The article id and the OnSendClickListener are
 * stored from the constructor.
 */
package com.lanletia.duida.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.imp.OnSendClickListener;
import com.lanletia.duida.model.news.NewsCommentListModel;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 文章评论列表
 */
public class NewsCommentListAdapter extends HHBaseAdapter<NewsCommentListModel> {
    private String newsId;
    private AdapterClickListener adapterClickListener;
    private OnSendClickListener listener;

    public NewsCommentListAdapter(Context context, List<NewsCommentListModel> list, String newsId, AdapterClickListener adapterClickListener
            , OnSendClickListener listener) {
        super(context, list);
        this.newsId = newsId;
        this.adapterClickListener = adapterClickListener;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news_comment_list, null);
            holder.headImgImageView = HHViewHelper.getViewByID(convertView, R.id.iv_news_comment_list_head_img);
            holder.nicknameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_news_comment_list_nickname);
            holder.praiseTextView = HHViewHelper.getViewByID(convertView, R.id.tv_news_comment_list_praise);
            holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_news_comment_list_content);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_news_comment_list_time);
            holder.replyTextView = HHViewHelper.getViewByID(convertView, R.id.tv_news_comment_list_reply);
            holder.delOrReportTextView = HHViewHelper.getViewByID(convertView, R.id.tv_news_comment_list_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsCommentListModel model = getList().get(position);
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHead_img(), holder.headImgImageView);
        holder.nicknameTextView.setText(model.getNick_name());
        // 是否已赞
        if ("1".equals(model.getIs_praise())) {
            holder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_praised, 0, 0, 0);
        } else {
            holder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_praise, 0, 0, 0);
        }
        holder.praiseTextView.setText(model.getPraise_count());
        // The content is handed, together with the TextView, to EmotionUtils.replaceEmotion
        // instead of being set directly here.
        EmotionUtils.replaceEmotion(holder.contentTextView, model.getContent(), true);
        String time = model.getAdd_time() + " · ";
        holder.timeTextView.setText(time);
        // 显示回复量
        int replyNum = TurnsUtils.getInt(model.getComment_count(), 0);
        if (replyNum > 0) {
            holder.replyTextView.setBackgroundResource(R.drawable.shape_tv_topic_class);
            int padding = HHDensityUtils.dip2px(getContext(), 5);
            holder.replyTextView.setPadding(padding, 2 * padding / 5, padding, 2 * padding / 5);
            holder.replyTextView.setText(model.getComment_count() + " " + getContext().getString(R.string.reply));
        } else {
            // With no replies, the badge styling is undone and the bare reply label is shown,
            // whereas the reply list leaves the text empty. Resetting both the padding and the
            // background keeps a recycled row from showing the previous comment's badge.
            holder.replyTextView.setPadding(0, 0, 0, 0);
            holder.replyTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.replyTextView.setText(getContext().getString(R.string.reply));
        }
        // 显示删除和跳转举报
        if (UserInfoUtils.getUserID(getContext()).equals(model.getUser_id())) {
            holder.delOrReportTextView.setText(getContext().getString(R.string.delete));
        } else {
            holder.delOrReportTextView.setText(getContext().getString(R.string.report));
        }
        // 设置事件监听
        holder.praiseTextView.setOnClickListener(new MyAdapterViewClickListener(position));
        holder.replyTextView.setOnClickListener(new MyAdapterViewClickListener(position));
        holder.delOrReportTextView.setOnClickListener(new MyAdapterViewClickListener(position));
        return convertView;
    }

    private class MyAdapterViewClickListener implements View.OnClickListener {
        int position;

        private MyAdapterViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped when no AdapterClickListener was given.
            if (null != adapterClickListener) {
                adapterClickListener.onAdapterClick(position, v);
            }
        }
    }

    private class ViewHolder {
        ImageView headImgImageView;
        TextView nicknameTextView, praiseTextView, contentTextView, timeTextView, replyTextView, delOrReportTextView;
    }
}
