/*
 * Lists class records as rows showing a running number, the course theme and the course time.
 * getView inflates the row layout only when no recycled view is passed, caches the three text
 * views in a ViewHolder kept as the view tag, and then fills them from the ClassRecordModel at
 * that position.
 */
package com.lanletia.duida.second.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.second.model.ClassRecordModel;

import java.util.List;

/**
 * 开课-查看上课记录
 */

public class ClassRecordAdapter extends HHBaseAdapter<ClassRecordModel> {

    public ClassRecordAdapter(Context context, List<ClassRecordModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen once per row view; a recycled view brings its holder
        // back through getTag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.second_item_class_record, null);
            holder.positionTextView = HHViewHelper.getViewByID(convertView, R.id.tv_class_record_position);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_class_record_course_theme);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_class_record_course_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassRecordModel model = getList().get(position);
        // The number is the 1-based list position, not the record id: position 0 shows "1" and
        // position 29 shows "30".
        holder.positionTextView.setText(String.valueOf(position + 1));
        holder.nameTextView.setText(model.getCourse_theme());
        holder.timeTextView.setText(model.getCourse_time());
        return convertView;
    }

//===============================================================================================================================================================================
//                                              内部类
//===============================================================================================================================================================================

    private class ViewHolder {

        TextView positionTextView;
        TextView nameTextView;
        TextView timeTextView;
    }
}
