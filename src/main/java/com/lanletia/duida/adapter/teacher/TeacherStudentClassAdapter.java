/*
 * Lists the students of a managed course, one TeacherClassStudentListModel per row. getView
 * inflates the layout only for new rows, caches the child views in a ViewHolder tag, and fills in
 * the name, payment-state label, end time and avatar. The hours column is shown only when the
 * adapter was built with a non-zero type. Taps on the row's edit icon go to the
 * AdapterClickListener with the row position and the tapped view.
 */
package com.lanletia.duida.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.teacher.TeacherClassStudentListModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 教师端管理课程中的学生列表适配器
 */
public class TeacherStudentClassAdapter extends HHBaseAdapter<TeacherClassStudentListModel> {

	private AdapterClickListener adapterClickListener;
	/**
	 * Set only through the four-argument constructor; with the three-argument one it stays 0 and
	 * the hours column stays hidden.
	 */
	private int type = 0;// 为0时不显示课时

	public TeacherStudentClassAdapter(Context context, List list,
			AdapterClickListener adapterClickListener) {
		super(context, list);
		this.adapterClickListener = adapterClickListener;
	}

	public TeacherStudentClassAdapter(Context context, List list,
			AdapterClickListener adapterClickListener, int type) {
		super(context, list);
		this.adapterClickListener = adapterClickListener;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Created on every call, but replaced by the tagged holder when a view is recycled.
		ViewHolder holder = new ViewHolder();
		View view = null;
		if (convertView == null) {
			view = View.inflate(getContext(), R.layout.item_teacher_class_student_list, null);
			holder.studentIconImageView = (ImageView) HHViewHelper.getViewByID(view,
					R.id.img_teacher_class_student_icon);
			holder.studentNametextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_class_student_name);
			holder.studentStateTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_class_student_state);
			holder.imageView = (ImageView) HHViewHelper.getViewByID(view,
					R.id.img_teacher_class_student_edit);
			holder.studentEndTimeTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_end_time);
			holder.overHourTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_over_hour);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		TeacherClassStudentListModel model = getList().get(position);
		holder.studentNametextView.setText(model.getUser_real_name());
		// A fresh listener per bind keeps the reported position in step with the row now shown; a
		// null adapterClickListener makes the tap do nothing.
		holder.imageView.setOnClickListener(new MyAdapterViewClickListener(position));

		// Pay state "1" maps to the pay_state0 text, "2" to pay_state1, and anything else,
		// including null, to pay_state2.
		if ("1".equals(model.getPay_state())) {
			holder.studentStateTextView.setText(R.string.pay_state0);
		} else if ("2".equals(model.getPay_state())) {
			holder.studentStateTextView.setText(R.string.pay_state1);
		} else {
			holder.studentStateTextView.setText(R.string.pay_state2);
		}

		// Visibility is set in both branches so a recycled row never keeps the previous row's
		// hours setting.
		if(type == 0){
			holder.overHourTextView.setVisibility(View.GONE);
		}else {
			holder.overHourTextView.setVisibility(View.VISIBLE);
			holder.overHourTextView.setText(model.getHours());
		}

		holder.studentEndTimeTextView.setText(model.getEnd_time());

		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle,
				model.getHead_img(), holder.studentIconImageView);
		return view;
	}

	private class ViewHolder {
		ImageView studentIconImageView, imageView;
		TextView studentNametextView, studentStateTextView, studentEndTimeTextView,overHourTextView;
	}

	private class MyAdapterViewClickListener implements View.OnClickListener {
		int position;

		public MyAdapterViewClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (adapterClickListener != null) {
				adapterClickListener.onAdapterClick(position, view);
			}
		}

	}
}
