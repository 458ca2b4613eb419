/*
 * Lists course comments, and each row shows the comment text, its time, a reply button and a
 * nested list of replies. For a row whose reply list is non-empty, getView builds a fresh
 * TeacherCourseCommentReplyListAdapter over that list and sets it on the row's HHAtMostListView.
 * Otherwise the nested list is hidden. A tap on the reply button sends the row position and the
 * tapped view to the AdapterViewClickListener passed to the constructor.
 */
package com.lanletia.duida.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.teacher.TeacherCourseCommentListModel;
import com.lanletia.duida.model.teacher.TeacherCourseCommentReplyListModel;

import java.util.List;

/**
 * 老师端课程评论列表数据适配器
 */
public class TeacherCourseCommentListAdapter extends HHBaseAdapter<TeacherCourseCommentListModel> {
    /**
     * Set once in the constructor; when it is null, taps on the reply button do nothing.
     */
    private AdapterViewClickListener clickListener;

    public TeacherCourseCommentListAdapter(Context context, List<TeacherCourseCommentListModel> list, AdapterViewClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(getContext(), R.layout.item_teacher_course_comment_list, null);
            holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_course_comment_list_content);
            holder.replyListView = HHViewHelper.getViewByID(convertView, R.id.lv_course_comment_list);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_course_comment_list_time);
            holder.replyTextView = HHViewHelper.getViewByID(convertView, R.id.tv_course_comment_list_reply);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TeacherCourseCommentListModel model = getList().get(position);
        holder.contentTextView.setText(model.getComment_content());

        List<TeacherCourseCommentReplyListModel> list = model.getReplay_list();
        // A null reply list and an empty one are handled alike, so a comment with zero replies
        // shows no reply area. Visibility is set in both branches because the row may be recycled
        // from a comment that had replies.
        if (list != null&&list.size()>0) {
            holder.replyListView.setVisibility(View.VISIBLE);

            // A new nested adapter on each bind means the nested list shows this comment's
            // replies, even when the row view is reused from another comment.
            TeacherCourseCommentReplyListAdapter adapter = new TeacherCourseCommentReplyListAdapter(getContext(), list);
            holder.replyListView.setAdapter(adapter);
        } else {
            holder.replyListView.setVisibility(View.GONE);
        }

        holder.timeTextView.setText(model.getAdd_time());
        // A fresh listener per bind keeps the reported position in step with the comment the
        // recycled row now shows.
        holder.replyTextView.setOnClickListener(new OnSingleClickListener(position));

        return convertView;
    }

    /**
     * Carries the row position from bind time into the click callback, together with the tapped
     * view.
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
         * 评论内容
         */
        TextView contentTextView;
        /**
         * 评论回复列表
         */
        HHAtMostListView replyListView;
        /**
         * 评论时间
         */
        TextView timeTextView;
        /**
         * 回复
         */
        TextView replyTextView;
    }

}
