/*
 * Lists comment templates, showing each template's text with edit and delete buttons and a header
 * view on the first row only. Rows are inflated once and their child views are cached in a
 * ViewHolder kept as the view tag. Both buttons share one listener per row that reports the row
 * position and the tapped view to the AdapterViewClickListener given in the constructor, so the
 * receiver tells edit from delete by the view it gets back.
 */
package com.lanletia.duida.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.teacher.TeacherMouldListModel;

import java.util.List;

/**
 * 教师端_班级评价_评论模版_列表子项
 */
public class TeacherCommentMouldListAdapter extends HHBaseAdapter<TeacherMouldListModel> {
    /**
     * Set once in the constructor; when it is null, button clicks do nothing.
     */
    private AdapterViewClickListener clickListener;

    public TeacherCommentMouldListAdapter(Context context, List<TeacherMouldListModel> list, AdapterViewClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(getContext(), R.layout.item_teacher_student_comment_mould_list, null);
            holder.viewTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mould_view);
            holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mould_content);
            holder.editTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mould_edit);
            holder.delTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mould_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row that once sat at position 0
        // would otherwise keep the header showing further down the list.
        if (position == 0) {
            holder.viewTextView.setVisibility(View.VISIBLE);
        } else {
            holder.viewTextView.setVisibility(View.GONE);
        }

        TeacherMouldListModel model = getList().get(position);


        holder.contentTextView.setText(model.getTemplate_content());
        // Created on every bind so that a reused row reports its current position; the edit and
        // delete buttons share this one instance.
        OnSingleClickListener singleClickListener = new OnSingleClickListener(position);

        holder.editTextView.setOnClickListener(singleClickListener);
        holder.delTextView.setOnClickListener(singleClickListener);

        return convertView;
    }


    /**
     * Holds the row position from bind time and passes it on together with the tapped view.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        int posi = 0;

        public OnSingleClickListener(int position) {
            posi = position;
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.adapterViewClick(posi, view);
            }
        }
    }

    /**
     * 用于维护当前适配器中对应的View对象的类
     */
    private class ViewHolder {

        /**
         * 顶部视图
         */
        TextView viewTextView;

        /**
         * 评论内容
         */
        TextView contentTextView;

        /**
         * 修改
         */
        TextView editTextView;

        /**
         * 删除
         */
        TextView delTextView;
    }

}
