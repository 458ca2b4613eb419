/*
 * ListView adapter for system messages that shows title, content and time, plus an indicator image
 * that is hidden once a message is read. Rows follow the convertView pattern: they are inflated
 * once, their widget lookups are cached in a ViewHolder set as the tag, and they are refilled on
 * every bind.
 */
package com.lanletia.duida.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.SystemModel;

import java.util.List;

/**
 * 系统消息列表：标题、内容、时间，未读的消息显示红点
 */
public class SystemAdapter extends HHBaseAdapter<SystemModel> {

    public SystemAdapter(Context context, List<SystemModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated; a recycled row gives back its cached holder from the tag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_system, null);
            holder = new ViewHolder();
            holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_system_title);
            holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_system_content);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_item_system_time);
            holder.stateImageView = HHViewHelper.getViewByID(convertView, R.id.iv_item_system_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemModel model = getList().get(position);
        holder.titleTextView.setText(model.getTitle());
        holder.contentTextView.setText(model.getContent());
        holder.timeTextView.setText(model.getAdd_time());
        // state为1表示已读
        if ("1".equals(model.getState())) {
            // Visibility is set in both branches because a recycled row may still show the
            // previous message's state.
            holder.stateImageView.setVisibility(View.GONE);
        } else {
            // Any state other than "1", including null or empty, leaves the dot visible; the
            // constant-first equals keeps null from throwing.
            holder.stateImageView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView titleTextView;
        TextView contentTextView;
        TextView timeTextView;
        ImageView stateImageView;
    }
}
