/*
 * Lists location points by name and address. It also tracks one selected index beside the list so
 * the caller can read back the chosen point.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.Poi;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;

import java.util.List;

/**
 * 搜索位置列表切换
 */

public class PositionSearchAdapter extends HHBaseAdapter<Poi> {

    /**
     * -1 means nothing is selected; any other value is used directly as a list index by
     * getCheckedItem.
     */
    private int checkedPosi = -1;

    public PositionSearchAdapter(Context context, List<Poi> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_position_list, null);

            holder = new ViewHolder();
            holder.nameTextView = convertView.findViewById(R.id.tv_position_name);
            holder.desTextView = convertView.findViewById(R.id.tv_position_des);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Poi info = getList().get(position);
        holder.nameTextView.setText(info.getName());
        holder.desTextView.setText(info.getAddr());
        return convertView;
    }

    public void setCheckedPosi(int checkedPosi) {
        this.checkedPosi = checkedPosi;
        // Redraws the list after the selection changes.
        notifyDataSetChanged();
    }

    /**
     * Returns null while nothing is selected; otherwise returns the point at the stored index,
     * which must still lie inside the current list.
     */
    public Poi getCheckedItem() {
        if (-1 == checkedPosi) {
            return null;
        }
        return getList().get(checkedPosi);
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView desTextView;
    }

}
