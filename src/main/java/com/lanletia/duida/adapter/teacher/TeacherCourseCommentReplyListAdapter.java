/*
 * Lists the replies to one course comment, each row showing a formatted name line and either a
 * text reply or a voice clip. getView fills the format_cpurse_comment_reply string with the
 * reply's real name and renders the result as HTML, then picks which content view to show from the
 * comment type. The course comment list adapter builds one instance for each comment row with that
 * comment's reply list, and this adapter has no click handling of its own.
 */
package com.lanletia.duida.adapter.teacher;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.teacher.TeacherCourseCommentReplyListModel;
import com.lanletia.duida.view.VoiceLayout;

import java.util.List;

/**
 * 老师端课程评论回复列表数据适配器
 */
public class TeacherCourseCommentReplyListAdapter extends HHBaseAdapter<TeacherCourseCommentReplyListModel> {


    public TeacherCourseCommentReplyListAdapter(Context context, List<TeacherCourseCommentReplyListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(getContext(), R.layout.item_teacher_course_comment_reply_list, null);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_course_comment_reply_name);
            holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_course_comment_reply_content);
            holder.voiceLayout = HHViewHelper.getViewByID(convertView, R.id.ll_course_comment_reply_voice);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TeacherCourseCommentReplyListModel model = getList().get(position);
        // The real name fills the placeholder in the format string, and Html.fromHtml then turns
        // any markup in the filled string into styled text.
        String value = String.format(getContext().getString(R.string.format_cpurse_comment_reply), model.getReal_name());
        holder.nameTextView.setText(Html.fromHtml(value));

        // Type "1" shows the voice layout and hides the text. Any other value, including null,
        // shows the text. Both views get an explicit visibility because rows are recycled between
        // replies of different types.
        if ("1".equals(model.getComment_type())) {
            holder.contentTextView.setVisibility(View.GONE);
            holder.voiceLayout.setVisibility(View.VISIBLE);
            holder.voiceLayout.bindVoiceValue(0, model, null);
        } else {
            holder.voiceLayout.setVisibility(View.GONE);
            holder.contentTextView.setVisibility(View.VISIBLE);
            holder.contentTextView.setText(model.getComment_content());
        }

        return convertView;
    }


    /**
     * 用于维护当前适配器中对应的View对象的类
     */
    private class ViewHolder {
        /**
         * 回复名字
         */
        TextView nameTextView;
        /**
         * 评论回复内容
         */
        TextView contentTextView;
        /**
         * 语音评论
         */
        VoiceLayout voiceLayout;

    }

}
