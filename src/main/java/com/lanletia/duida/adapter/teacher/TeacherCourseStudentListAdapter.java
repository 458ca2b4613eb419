/*
 * Lists the students of a course with avatar, name, coin amount, a selection mark, an unread
 * marker and a comment button whose look depends on whether the student has already been commented
 * on. A type of 1, which only the four-argument constructor sets, turns on a greyed-out mode for
 * students whose is_class is "0". Those rows get a grey background and coin icon and a greyscale
 * avatar, and lose the unread marker and the listeners on the coin, select and comment views.
 * Other rows attach a per-row listener that reports the position and the tapped view to the
 * AdapterViewClickListener, and the avatar stays clickable on every row.
 */
package com.lanletia.duida.adapter.teacher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.teacher.TeacherCourseStudentListModel;
import com.lanletia.duida.utils.glide.GlideGreyTransform;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 老师端课程学生列表数据适配器
 */
public class TeacherCourseStudentListAdapter extends HHBaseAdapter<TeacherCourseStudentListModel> {
    /**
     * Receives clicks on the avatar, coin, selection and comment views; when it is null, clicks do
     * nothing.
     */
    private AdapterViewClickListener clickListener;
    private Bitmap bitmap;
    /**
     * The default 0 keeps every row in the normal style; only the value 1 enables greyed handling
     * of students outside the class.
     */
    private int type = 0;

    public TeacherCourseStudentListAdapter(Context context, List<TeacherCourseStudentListModel> list, AdapterViewClickListener clickListener) {
        super(context, list);
        this.clickListener = clickListener;
    }

    public TeacherCourseStudentListAdapter(Context context, List<TeacherCourseStudentListModel> list, AdapterViewClickListener clickListener, int type) {
        super(context, list);
        this.clickListener = clickListener;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_teacher_course_student_list, null);

            holder.selectImageView = HHViewHelper.getViewByID(convertView, R.id.iv_student_list_select);
            holder.headImageView = HHViewHelper.getViewByID(convertView, R.id.iv_student_list_head);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_student_list_name);
            holder.coinTextView = HHViewHelper.getViewByID(convertView, R.id.tv_student_list_coin);
            holder.giftImageView = HHViewHelper.getViewByID(convertView, R.id.iv_student_list_gift);
            holder.commentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_student_list_comment);
            holder.itemLinearLayout = HHViewHelper.getViewByID(convertView, R.id.llayout_teacher_course);
            holder.isReadTextView = HHViewHelper.getViewByID(convertView, R.id.tv_student_list_is_read);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TeacherCourseStudentListModel model = getList().get(position);

        holder.nameTextView.setText(model.getUser_real_name());
        holder.coinTextView.setText(model.getAccount_change_fees());

        // Built on every bind so that a recycled row reports its current position; all clickable
        // views of the row share it.
        OnSingleClickListener singleClickListener = new OnSingleClickListener(position);
        // The branches are checked in order. A student already commented on gets the comment_yes
        // style in blue even in greyed mode. Otherwise a greyed student gets comment_go in
        // white_text on the light grey shape, and everyone else gets comment_go in white on
        // yellow. For example, is_comment "0" with is_class "0" and type 1 falls to the second
        // branch.
        if ("1".equals(model.getIs_comment())) {//已经评论过
            holder.commentTextView.setText(R.string.comment_yes);
            holder.commentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
            holder.commentTextView.setBackgroundResource(R.drawable.shape_gray_light_round_90);
        } else if ("0".equals(model.getIs_class())&&1==type) {
            holder.commentTextView.setText(R.string.comment_go);
            holder.commentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text));
            holder.commentTextView.setBackgroundResource(R.drawable.shape_gray_light_round_90);
        } else {//未评论过
            holder.commentTextView.setText(R.string.comment_go);
            holder.commentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            holder.commentTextView.setBackgroundResource(R.drawable.shape_yellow_round_90);
        }

        // The mark comes from the model, so it survives recycling; for greyed rows it is
        // overwritten below.
        if (model.isSelected()) {
            holder.selectImageView.setImageResource(R.drawable.teacher_course_student_item_select_yes);
        } else {
            holder.selectImageView.setImageResource(R.drawable.teacher_course_student_item_select_no);
        }

        //如果未加入班级为灰色背景
        if ("0".equals(model.getIs_class())&&1==type) {
            // Repeats the greyed condition from the comment button check. The selection mark is
            // forced to unselected even when the model is selected. Listeners are cleared because
            // a recycled row may still hold those set for a normal student. The avatar is then
            // loaded as a bitmap, center-cropped and passed through GlideGreyTransform, with
            // default_head_circle as both the placeholder and the error image.
            holder.itemLinearLayout.setBackgroundResource(R.drawable.teacher_course_student_gray_item_bg);
            holder.selectImageView.setImageResource(R.drawable.teacher_course_student_item_select_no);
            holder.coinTextView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.teacher_course_student_gray_item_coin), null, null, null);
            holder.coinTextView.setOnClickListener(null);
            holder.selectImageView.setOnClickListener(null);
            holder.commentTextView.setOnClickListener(null);
            // The unread marker is hidden for greyed rows whatever is_read holds.
            holder.isReadTextView.setVisibility(View.GONE);

            //灰色头像
            Glide.with(getContext())
                    .load(model.getHead_img())
                    .asBitmap()
                    .placeholder(R.drawable.default_head_circle)
                    .error(R.drawable.default_head_circle)
                    .transform(new CenterCrop(getContext()), new GlideGreyTransform(getContext()))
                    .into(holder.headImageView);



        } else {

            //显示圆角
            GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHead_img(), holder.headImageView);
            // Normal rows restore the background, the coin icon and all three listeners, since the
            // view may have been a greyed row with them cleared.
            holder.itemLinearLayout.setBackgroundResource(R.drawable.teacher_course_student_item_bg);
            holder.coinTextView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.teacher_course_student_item_coin), null, null, null);
            holder.coinTextView.setOnClickListener(singleClickListener);

            holder.selectImageView.setOnClickListener(singleClickListener);
            holder.commentTextView.setOnClickListener(singleClickListener);

            //已读标记为0时不显示红点，否则显示红点
            if (model.getIs_read().equals("0")){
                // Only the exact string "0" hides the marker; any other value shows it.
                holder.isReadTextView.setVisibility(View.GONE);
            }else{
                holder.isReadTextView.setVisibility(View.VISIBLE);
            }
        }

        // Set outside both branches, so avatar taps are reported for greyed and normal rows alike.
        holder.headImageView.setOnClickListener(singleClickListener);

        return convertView;
    }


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
     * Returns a new ARGB_8888 bitmap of the input's size, drawn through a color matrix with
     * saturation 0 so each pixel becomes its grey equivalent. The input bitmap is only read.
     */
    public static Bitmap grey(Bitmap bitmap) {
        Bitmap faceIconGreyBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(faceIconGreyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
                colorMatrix);
        paint.setColorFilter(colorMatrixFilter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return faceIconGreyBitmap;

    }

    /**
     * 用于维护当前适配器中对应的View对象的类
     */
    private class ViewHolder {

        /**
         * 选择
         */
        ImageView selectImageView;
        /**
         * 头像
         */
        ImageView headImageView;
        /**
         * 姓名
         */
        TextView nameTextView;
        /**
         * 邦币
         */
        TextView coinTextView;
        /**
         * 礼物
         */
        ImageView giftImageView;
        /**
         * 评价
         */
        TextView commentTextView;

        /**
         * The row root, whose background switches between the normal and the grey drawable on each
         * bind.
         */
        LinearLayout itemLinearLayout;

        /**
         * 是否已读
         */
        TextView isReadTextView;
    }

}
