/*
 * ListView adapter that shows each Baidu POI search result as a name line and an address line. It
 * uses the convertView pattern: a row is inflated and its two TextViews are found once, then
 * cached in a ViewHolder stored as the view's tag, and on reuse only the texts are replaced.
 */
package com.lanletia.duida.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;

import java.util.List;

/**
 * 定位附近的地点列表：名称和地址
 */
public class PoiAdapter extends HHBaseAdapter<PoiInfo> {

    public PoiAdapter(Context context, List<PoiInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so the lookups are skipped.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_position_list, null);
            holder = new ViewHolder();
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_position_name);
            holder.addressTextView = HHViewHelper.getViewByID(convertView, R.id.tv_position_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiInfo info = getList().get(position);
        // Both texts are set on every bind, so a recycled row never keeps the previous place.
        holder.nameTextView.setText(info.name);
        holder.addressTextView.setText(info.address);
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView addressTextView;
    }
}
