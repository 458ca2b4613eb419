/*
 * Shows relatives as rows of a head image and a real name, taken from a list of FamilyNumMode
 * items. getView inflates the item layout only when no recycled view is passed, keeps both child
 * views in a ViewHolder stored as the view tag, and then rebinds them from the item at the given
 * position.
 */
package com.lanletia.duida.second.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.second.model.FamilyNumMode;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 亲属会列表--适配器
 *
 */

public class FamilyNumListAdapter extends HHBaseAdapter<FamilyNumMode> {

    public FamilyNumListAdapter(Context context, List<FamilyNumMode> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(getContext(), R.layout.second_item_family_num, null);
            holder = new ViewHolder();
            //头像
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_item_family_num_head);
            //姓名
            holder.textView = HHViewHelper.getViewByID(convertView, R.id.tv_item_family_num_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        FamilyNumMode mode = getList().get(position);
        // The image and the name are both set on every bind, so a recycled row never keeps the
        // previous item's head image or name.
        GlideImageUtils.getInstance().loadCircleImage(getContext(),R.drawable.default_head_circle
                ,mode.getHead_img(),holder.imageView);
        holder.textView.setText(mode.getReal_name());
        return convertView;
    }

    private class ViewHolder {
        //头像
        ImageView imageView;
        //姓名
        TextView textView;
    }

}
