/*
 * Builds rows for a student's class list from StudentClassInteractionModel items, showing times, a
 * class type label, title, thumbnail, organization and teacher, and live status. The type string
 * given at construction switches optional parts: type "2" can show an application deadline, and
 * type "0" shows whether there is a lesson. Class type names come from the R.array.manger_class
 * array, loaded once in the constructor and indexed by the parsed class_type. The is_live flag
 * chooses between a blue live style and a gray style for the row background and label.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.StudentClassInteractionModel;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.wheelview.DensityUtil;

import java.util.List;

/**
 * 学员直播课堂列表
 */

public class StudentClassInteractionListAdapter extends HHBaseAdapter<StudentClassInteractionModel> {
	/**
	 * Starts as "0", but the constructor always overwrites it with the caller's value.
	 */
	private String type="0";
	/**
	 * Filled once in the constructor, so getView does not read the resource array again for every
	 * row.
	 */
	private String[] mangerClazz;
	public StudentClassInteractionListAdapter(Context context, List list,String type) {
		super(context, list);
		this.type = type;
		mangerClazz = getContext().getResources().getStringArray(R.array.manger_class);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_student_classroom_interaction, null);
			holder.startTimeTextView = (TextView)HHViewHelper.getViewByID(convertView, R.id.tv_student_class_start_time);
			holder.typeTextView = (TextView)HHViewHelper.getViewByID(convertView, R.id.tv_student_class_type);
			holder.imageView = (ImageView)HHViewHelper.getViewByID(convertView, R.id.img_student_icon);
			holder.endTimeTextView = (TextView)HHViewHelper.getViewByID(convertView, R.id.tv_student_class_end_time);
			holder.titleTextView = (TextView)HHViewHelper.getViewByID(convertView, R.id.tv_student_class_title);
			holder.organizationTextView = (TextView)HHViewHelper.getViewByID(convertView, R.id.tv_organization_name);
			holder.isHavaCourseTextView = (TextView)HHViewHelper.getViewByID(convertView, R.id.tv_student_is_hava_course);
			holder.linearLayout = (LinearLayout)HHViewHelper.getViewByID(convertView, R.id.linearlayout_student_classroom);
			holder.labelTextView = (TextView)HHViewHelper.getViewByID(convertView, R.id.tv_student_label_live);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		StudentClassInteractionModel studentClassInteractionModel = getList().get(position);
		// The start_time resource takes both the start and the end time as format arguments, so
		// this one text shows the whole range.
		holder.startTimeTextView.setText(String.format(getContext().getString(R.string.start_time), studentClassInteractionModel.getStart_time(), studentClassInteractionModel.getEnd_time()));
		// class_type is parsed to an int with 0 as the fallback argument and used as an array
		// index, so "1" shows the second entry of manger_class.
		holder.typeTextView.setText(mangerClazz[TurnsUtils.getInt(studentClassInteractionModel.getClass_type(), 0)]);
		holder.titleTextView.setText(String.format(getContext().getString(R.string.class_name), studentClassInteractionModel.getOrganization_class_name(), studentClassInteractionModel.getClass_category_name()));
		GlideImageUtils.getInstance().loadRoundImage(getContext(),R.drawable.default_head_circle,studentClassInteractionModel.getThumb_img(), holder.imageView);
		holder.organizationTextView.setText(String.format(getContext().getString(R.string.organization_teachername), studentClassInteractionModel.getOrganization_name(), studentClassInteractionModel.getTeacher_name()));
		// The deadline row needs both list type "2" and class_type "0"; in that case the thumbnail
		// is also capped at 70 by 90 dp. In every other case the row is set GONE, so a recycled
		// row drops it.
		if ("2".equals(type) && "0".equals(studentClassInteractionModel.getClass_type())){
			holder.imageView.setMaxWidth(DensityUtil.dip2px(getContext(),70));
			holder.imageView.setMaxHeight(DensityUtil.dip2px(getContext(),90));
			holder.endTimeTextView.setVisibility(View.VISIBLE);
			holder.endTimeTextView.setText(String.format(getContext().getString(R.string.have_apply_time),studentClassInteractionModel.getApply_end_time()));
		}else {
			holder.endTimeTextView.setVisibility(View.GONE);
		}
		// The has-lesson text is only written when type is "0"; for other types this view is left
		// untouched.
		if ("0".equals(type)){
			// Exactly "0" means no lesson and gets gray text; any other value, null included, is
			// shown as having a lesson, in red.
			if ("0".equals(studentClassInteractionModel.getIs_have_course())) {
				holder.isHavaCourseTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text));
				holder.isHavaCourseTextView.setText(R.string.is_none_class);
			}else {
				holder.isHavaCourseTextView.setText(R.string.is_have_class);
				holder.isHavaCourseTextView.setTextColor(getContext().getResources().getColor(R.color.cpb_red));
			}
		}
		// Each branch sets the background, the label color and the left icon together, so a
		// recycled row switches fully between the live and non-live styles.
		if ("1".equals(studentClassInteractionModel.getIs_live())){
			holder.linearLayout.setBackgroundResource(R.drawable.shape_bg_blue_90);
			holder.labelTextView.setTextColor(getContext().getResources().getColor(R.color.blue));
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.student_class_living);
			// setCompoundDrawablesWithIntrinsicBounds puts the icon at the left of the label at
			// its own size, with nothing on the other three sides.
			holder.labelTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}else{
			holder.linearLayout.setBackgroundResource(R.drawable.shape_bg_gray);
			holder.labelTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.student_class_live);
			holder.labelTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		if ("1".equals(studentClassInteractionModel.getIs_live()))
			return convertView;
		else
			return convertView;
	}

	private class ViewHolder {
		TextView startTimeTextView;//开始时间
		TextView typeTextView;//课程类型
		TextView isHavaCourseTextView;//是否有课
		ImageView imageView;
		TextView endTimeTextView;//结束时间
		TextView titleTextView;//标题
		TextView organizationTextView;//机构名称  教师名称
		LinearLayout linearLayout; //背景颜色
		TextView labelTextView;  //直播标签
	}

}
