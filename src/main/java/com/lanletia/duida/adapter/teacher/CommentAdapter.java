/*
 * Binds each CommentModel to a comment row showing avatar, nickname, star score, time and
 * emoji-rendered text. The type given at construction decides whether the row shows the class
 * comment content or the course comment content. getView inflates item_comment only when there is
 * no row to recycle and caches the child views in a ViewHolder stored as the view tag, so reused
 * rows only rebind data. The edit button is shown only on the current user's own comments, and
 * tapping it passes the row position to the listener registered through setAdapterClickListener.
 */
package com.lanletia.duida.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.teacher.CommentModel;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 用于展示课程评价的数据适配器
 */
public class CommentAdapter extends HHBaseAdapter<CommentModel> {
    /**
     * Receives edit-button clicks; it may stay null, in which case clicks are ignored.
     */
    private AdapterClickListener adapterClickListener;
    /**
     * Read on every bind: the value 1 selects class comment content, and any other value selects
     * course comment content.
     */
    int type;//1为班级评论列表
    /**
     * 用于展示课程评价的数据适配器的构造器
     *
     * @param context 适配器上下文
     * @param list    适配器需要的列表数据集合
     */
    public CommentAdapter(Context context, List<CommentModel> list, int type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentModel commentModel;
        final ViewHolder holder;//维护对象

        // A null convertView means no row can be recycled, so a new row is inflated and its child
        // views are looked up once; the else branch gets them back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_comment, null);
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_comment_head);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_comment_name);
            holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_comment);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_comment_time);
            holder.editTextView = HHViewHelper.getViewByID(convertView, R.id.tv_comment_edit);
            holder.ratingBar = HHViewHelper.getViewByID(convertView, R.id.rb_comment_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        commentModel = getList().get(position);
        // A new listener is built on every bind so that a recycled row reports the position it
        // currently shows, not the position it was first bound to.
        OnSingleClickListener singleClickListener = new OnSingleClickListener(position);
        holder.editTextView.setOnClickListener(singleClickListener);
        //显示头像图片
        GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, commentModel.getHead_img(), holder.imageView);
        //显示用户名
        holder.nameTextView.setText(commentModel.getNick_name());
        //显示评论的评分值
        holder.ratingBar.setRating(TurnsUtils.getFloat(commentModel.getScore(), 0));
        //显示评论时间
        holder.timeTextView.setText(commentModel.getAdd_time());

        //这里判断用户id是否相等，如果是当前用户评论，则显示编辑按钮，否则隐藏编辑按钮
        if (commentModel.getUser_id().equals(UserInfoUtils.getUserID(getContext()))){
            // Visibility is set in both branches because a recycled row may still carry the edit
            // button state of the comment it showed before.
            holder.editTextView.setVisibility(View.VISIBLE);
        }else {
            holder.editTextView.setVisibility(View.GONE);
        }

        // type is fixed in the constructor, so every row in one adapter reads the same content
        // field.
        if (1==type){
            //班级评论，显示班级评论内容（含表情）
            holder.contentTextView.setText(EmotionUtils.replaceEmotion(getContext(),commentModel.getClass_comment_content(),true));
        }else {
            //课程评论，显示评论内容（含表情）
            holder.contentTextView.setText(EmotionUtils.replaceEmotion(getContext(),commentModel.getComment_content(),true));

        }

        return convertView;
    }

    /**
     * Forwards a click on the edit button to adapterClickListener with the captured position and
     * the clicked view.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int posi = 0;

        /**
         * Leaves posi at its default of 0.
         */
        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            // The field is read at click time, so a listener set after rows were bound still
            // receives clicks.
            if (adapterClickListener != null) {
                adapterClickListener.onAdapterClick(posi, v);
            }
        }
    }

    /**
     * 用于设置适配器点击监听器的调用方法
     *
     * @param adapterClickListener Adapter中点击监听器
     */
    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }


    /**
     * 用于维护当前适配器中对应的View对象的类
     */
    private class ViewHolder {
        ImageView imageView;//头像
        TextView nameTextView;//用户名
        TextView contentTextView;//点评
        TextView timeTextView;//评论时间
        TextView editTextView;//编辑按钮
        RatingBar ratingBar;//评分
    }
}
