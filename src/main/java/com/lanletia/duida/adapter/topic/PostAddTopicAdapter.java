/*
 * Lists topics that can be added to a post, showing each topic's name and join count in an
 * item_post_topic row.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.topic.PostTopicModel;

import java.util.List;

public class PostAddTopicAdapter extends HHBaseAdapter<PostTopicModel> {
    private class ViewHolder {
        TextView nameTextView;
        TextView numTextView;
    }

    public PostAddTopicAdapter(Context context, List<PostTopicModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is none to recycle; its two text views are looked up
        // once and kept in the tag for later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(),
                    R.layout.item_post_topic, null);

            holder.nameTextView = (TextView) convertView
                    .findViewById(R.id.tv_post_topic_name);
            holder.numTextView = (TextView) convertView
                    .findViewById(R.id.tv_post_topic_add_num);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows follow list order, so the position indexes the adapter's list directly.
        PostTopicModel info = getList().get(position);

        holder.nameTextView.setText(info.getTalk_name());
        holder.numTextView.setText(info.getJoin_count());
        return convertView;
    }
}
