/*
 * Fills each row of the collected-topic list with a thumbnail, title, content, a source line and a
 * collect-time line. Rows are inflated from item_user_collect_topic_list once and their views are
 * cached in a ViewHolder tag; later binds only replace the data. The adapter sets no click
 * listeners of its own.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.topic.TopicCollectModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 我收藏的专题资料适配器
 */
public class UserTopicCollectAdapter extends HHBaseAdapter<TopicCollectModel> {

    public UserTopicCollectAdapter(Context context, List<TopicCollectModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row inflates the layout and looks up its views; a reused row takes the holder
        // from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_user_collect_topic_list, null);
            viewHolder.picImageView = HHViewHelper.getViewByID(convertView, R.id.img_pic);
            viewHolder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_title);
            viewHolder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_content);
            viewHolder.fromTextView = HHViewHelper.getViewByID(convertView, R.id.tv_from);
            viewHolder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TopicCollectModel model = getList().get(position);
        //设置数据
        GlideImageUtils.getInstance().loadImage(getContext(),
                R.drawable.default_img, model.getThumb_img(), viewHolder.picImageView);
        // The title shows topic_class_name, and the source line below puts that same value into
        // the my_collect_from format string.
        viewHolder.titleTextView.setText(model.getTopic_class_name());
        viewHolder.contentTextView.setText(model.getContent());
        String from=String.format(getContext().getString(R.string.my_collect_from),model.getTopic_class_name());
        viewHolder.fromTextView.setText(from);
        // The collect time is placed into the my_collect_time format string rather than shown as
        // it is.
        String time=String.format(getContext().getString(R.string.my_collect_time),model.getCollect_time());
        viewHolder.timeTextView.setText(time);
        return convertView;
    }

    /**
     * Caches the thumbnail and four text views so a recycled row skips the ID lookups.
     */
    private class ViewHolder {
        ImageView picImageView;
        TextView titleTextView, contentTextView, fromTextView, timeTextView;
    }
}
