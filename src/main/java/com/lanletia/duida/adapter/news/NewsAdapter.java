/*
 * Binds a list of NewsModel items to rows inflated from item_news. Each row shows a title, a top
 * marker, a hot marker, a comment-count and publish-time line, and a rounded thumbnail. getView
 * reuses recycled row views through a ViewHolder stored in the view's tag. It rewrites every shown
 * field on each call, so no value from an earlier item survives the reuse.
 */
package com.lanletia.duida.adapter.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.news.NewsModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class NewsAdapter extends HHBaseAdapter<NewsModel> {
    private boolean isAllNews = false;

    public NewsAdapter(Context context, List<NewsModel> list, boolean isAllNews) {
        super(context, list);
        this.isAllNews = isAllNews;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when the list passes no recycled row. The holder is kept in the
        // tag so that a reused row skips these lookups.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news, null);
            holder.linearLayout = HHViewHelper.getViewByID(convertView, R.id.ll_news);
            holder.titleTextview = HHViewHelper.getViewByID(convertView, R.id.tv_news_title);
            holder.topTextView = HHViewHelper.getViewByID(convertView, R.id.tv_news_top);
            holder.hotTextView = HHViewHelper.getViewByID(convertView, R.id.tv_news_hot);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_news_time);
            holder.newsImageView = HHViewHelper.getViewByID(convertView, R.id.img_news);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsModel model = getList().get(position);
        holder.titleTextview.setText(model.getNews_title());
        // Is_top and is_hot are each compared with the string "1", and any other value, null
        // included, hides the marker. Both branches set the visibility, so a recycled row never
        // keeps the previous item's marker.
        if ("1".equals(model.getIs_top())) {
            holder.topTextView.setVisibility(View.VISIBLE);
        } else {
            holder.topTextView.setVisibility(View.GONE);
        }
        if ("1".equals(model.getIs_hot())) {
            holder.hotTextView.setVisibility(View.VISIBLE);
        } else {
            holder.hotTextView.setVisibility(View.GONE);
        }
        // The new_time format string receives the comment count first and the publish time second.
        String format = String.format(getContext().getString(R.string.new_time), model.getComment_count(), model.getPublish_time());
        holder.timeTextView.setText(format);
        // 设置图片
        GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_4_3, model.getThumb_img(), holder.newsImageView);
        return convertView;
    }

    private class ViewHolder {
        LinearLayout linearLayout;
        TextView titleTextview, topTextView, hotTextView;
        ImageView newsImageView;
        TextView timeTextView;
    }
}
