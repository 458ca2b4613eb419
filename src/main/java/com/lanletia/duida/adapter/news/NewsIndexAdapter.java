/*
 * Binds NewsModel items to item_news_index rows. Each row shows a title, a hot marker, a
 * comment-count and publish-time line, and a rounded thumbnail. Rows are recycled through a
 * ViewHolder kept in the tag. On every bind, the image view is resized to a 2:1 box that spans the
 * screen width less a fixed margin, and then the picture is loaded into it.
 */
package com.lanletia.duida.adapter.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.news.NewsModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class NewsIndexAdapter extends HHBaseAdapter<NewsModel> {
    private boolean isAllNews = false;

    public NewsIndexAdapter(Context context, List<NewsModel> list, boolean isAllNews) {
        super(context, list);
        this.isAllNews = isAllNews;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news_index, null);
            holder.titleTextview = HHViewHelper.getViewByID(convertView, R.id.tv_index_news_title);
            holder.hotTextView = HHViewHelper.getViewByID(convertView, R.id.tv_index_news_hot);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_index_news_time);
            holder.newsImageView = HHViewHelper.getViewByID(convertView, R.id.iv_index_news);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsModel model = getList().get(position);
        holder.titleTextview.setText(model.getNews_title());
        // Only the string "1" shows the hot marker. Both branches set the visibility, so a reused
        // row is always reset.
        if ("1".equals(model.getIs_hot())) {
            holder.hotTextView.setVisibility(View.VISIBLE);
        } else {
            holder.hotTextView.setVisibility(View.GONE);
        }
        // The comment count goes first and the publish time second into new_time, in the same
        // order as the plain news list.
        String format = String.format(getContext().getString(R.string.new_time), model.getComment_count(), model.getPublish_time());
        holder.timeTextView.setText(format);
        // 获取宽度
        int width = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 46);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
        holder.newsImageView.setLayoutParams(params);
        // 设置图片
        GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_round_2_1, model.getThumb_img(), holder.newsImageView);
        return convertView;
    }

    private class ViewHolder {
        LinearLayout linearLayout;
        TextView titleTextview, hotTextView;
        ImageView newsImageView;
        TextView timeTextView;
    }
}
