/*
 * Shows the replies under one comment. Each row has an avatar, nickname, praise icon and count,
 * text, time, a reply-count badge and a delete or report label. The constructor fixes the current
 * user id and the id of the parent comment that this list belongs to. getView compares each reply
 * with these two ids to decide how its text and its last label are shown. Taps on the praise,
 * reply and delete/report views go to the AdapterViewClickListener with the row position and the
 * tapped view.
 */
package com.lanletia.duida.adapter.news;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.news.NewsCommentInfoReplyModel;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class NewsCommentInfoReplyAdapter extends HHBaseAdapter<NewsCommentInfoReplyModel> {
    /**
     * Both fields start as "0" and are overwritten in the constructor. userId is read from
     * UserInfoUtils only once, so every row is compared against the user who was signed in when
     * the adapter was built.
     */
    private String userId = "0", pcomment_id = "0";
    private AdapterViewClickListener adapterClickListener;

    public NewsCommentInfoReplyAdapter(Context context, List<NewsCommentInfoReplyModel> list, AdapterViewClickListener adapterClickListener, String pcomment_id) {
        super(context, list);
        this.adapterClickListener = adapterClickListener;
        this.userId = UserInfoUtils.getUserID(getContext());
        this.pcomment_id = pcomment_id;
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
        NewsCommentInfoReplyModel model = getList().get(position);
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHead_img(), holder.headImgImageView);
        holder.nicknameTextView.setText(model.getNick_name());
        // 是否已赞
        if ("1".equals(model.getIs_praise())) {
            holder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_praised, 0, 0, 0);
        } else {
            holder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_praise, 0, 0, 0);
        }
        holder.praiseTextView.setText(model.getPraise_count());
        // A reply whose parent is the comment this list was opened for shows only its own text. A
        // reply to another reply is filled into format_comment_reply with its content, the
        // parent's nickname and the parent's content, and the result is parsed as HTML.
        // getP_comment_id must not return null, because equals is called on it.
        if (model.getP_comment_id().equals(pcomment_id)) {
            holder.contentTextView.setText(model.getContent());
        } else {
            String fromHtml = String.format(getContext().getString(R.string.format_comment_reply), model.getContent(), model.getP_nick_name(), model.getP_content());
            holder.contentTextView.setText(Html.fromHtml(fromHtml));
        }
        // 显示时间
        String time = model.getAdd_time() + " · ";
        holder.timeTextView.setText(time);
        // 显示回复量
        int replyNum = TurnsUtils.getInt(model.getComment_count(), 0);
        // The count is converted with 0 as the default, and only a positive result gets the padded
        // badge. For example, if dip2px returns 10, the padding is 10 on the left and right and
        // 2*10/5 = 4 on the top and bottom.
        if (replyNum > 0) {
            holder.replyTextView.setBackgroundResource(R.drawable.shape_tv_topic_class);
            int padding = HHDensityUtils.dip2px(getContext(), 5);
            holder.replyTextView.setPadding(padding, 2 * padding / 5, padding, 2 * padding / 5);
            holder.replyTextView.setText(model.getComment_count() + " " + getContext().getString(R.string.reply));
        } else {
            // Padding and background are reset to none and white, and the text is cleared. Without
            // this, a reused row would keep the badge of a reply that had answers.
            holder.replyTextView.setPadding(0, 0, 0, 0);
            holder.replyTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.replyTextView.setText("");
        }
        // 显示删除和跳转举报
        if (userId.equals(model.getUser_id())) {
            holder.delOrReportTextView.setText(getContext().getString(R.string.delete));
        } else {
            holder.delOrReportTextView.setText(getContext().getString(R.string.report));
        }
        // 点击事件
        OnSingleClickListener onSingleClickListener = new OnSingleClickListener(position);
        holder.praiseTextView.setOnClickListener(onSingleClickListener);
        holder.replyTextView.setOnClickListener(onSingleClickListener);
        holder.delOrReportTextView.setOnClickListener(onSingleClickListener);
        return convertView;
    }

    private class OnSingleClickListener implements View.OnClickListener {
        private int posi = 0;

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            // A null listener is allowed, and in that case taps do nothing.
            if (null != adapterClickListener) {
                adapterClickListener.adapterViewClick(posi, v);
            }
        }
    }

    private class ViewHolder {
        ImageView headImgImageView;
        TextView nicknameTextView, praiseTextView, contentTextView, timeTextView, replyTextView, delOrReportTextView;
    }
}
