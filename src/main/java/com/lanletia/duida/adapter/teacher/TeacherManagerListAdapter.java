/*
 * Shows the teacher's managed courses as list rows, one TeacherMangerModel per row. getView
 * inflates a row layout only when there is no recycled view, and keeps the looked-up child views
 * in a ViewHolder stored as the view's tag. It then fills in the cover image, time range,
 * class-type label, title, student count and, for some class types, the enrollment end date. The
 * status icon depends on the constructor's type string: it is fixed when type is "1", and
 * otherwise comes from the row's audit state.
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
import com.lanletia.duida.model.teacher.TeacherMangerModel;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 我的管理课程列表适配器
 */
public class TeacherManagerListAdapter extends HHBaseAdapter<TeacherMangerModel> {

	/**
	 * Labels for class types, indexed by the row's class_type after TurnsUtils.getInt converts it
	 * with a fallback of 0, so a class_type of "2" selects the third entry.
	 */
	private String[] mangerClazz = getContext().getResources().getStringArray(R.array.manger_class);
	/**
	 * Only "1" changes behaviour: every row then shows the state3 icon; any other value lets each
	 * row's is_audit pick the icon.
	 */
	private String type = "0";

	public TeacherManagerListAdapter(Context context, List<TeacherMangerModel> list, String type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = null;
		// Inflates and looks up the child views once per new row; recycled rows reuse the holder
		// from their tag, so every field below must be set on each call.
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_teacher_manager_list, null);
			holder.startTimeTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_manger_start_time);
			holder.typeTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_manger_type);
			holder.imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_teacher_manger);
			holder.imageView.setImageResource(R.drawable.default_head_round_4_5);
			holder.titleTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_manger_title);
			holder.countTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_manger_count);
			holder.endDateTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_manger_end_time);
			holder.stateImageView = (ImageView) HHViewHelper.getViewByID(view,
					R.id.img_teacher_manger_state);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}


		TeacherMangerModel model = getList().get(position);
		GlideImageUtils.getInstance().loadRoundImage(getContext(),
				R.drawable.default_head_round_4_5, model.getThumb_img(), holder.imageView);
		holder.startTimeTextView.setText(String.format(getContext().getString(R.string.start_time),
				model.getStart_time(), model.getEnd_time()));
		holder.typeTextView.setText(mangerClazz[TurnsUtils.getInt(model.getClass_type(), 0)]);
		holder.titleTextView.setText(String.format(getContext().getString(R.string.format_null),
				model.getOrganization_class_name(), model.getClass_category_name()));
		holder.countTextView.setText(String.format(
				getContext().getString(R.string.student_count), model.getStu_num()));
		// Only class_type "0" rows show the end date; other rows hide it so a recycled row does
		// not keep the previous row's date.
		if ("0".equals(model.getClass_type())) {
			holder.endDateTextView.setVisibility(View.VISIBLE);
			holder.endDateTextView.setText(String.format(getContext().getString(R.string.end_time),
					model.getApply_end_time()));
		} else {
			holder.endDateTextView.setVisibility(View.GONE);
		}

		// Hides the icon first because a recycled row may still show the last row's icon; with
		// type not "1", is_audit values other than "1" and "3" leave it hidden.
		holder.stateImageView.setVisibility(View.GONE);
		if("1".equals(type)){
			holder.stateImageView.setVisibility(View.VISIBLE);
			holder.stateImageView.setImageResource(R.drawable.teache_manger_state3);
		}else {
			if ("1".equals(model.getIs_audit())) {
				holder.stateImageView.setVisibility(View.VISIBLE);
				holder.stateImageView.setImageResource(R.drawable.teache_manger_state1);
			} else if ("3".equals(model.getIs_audit())) {
				holder.stateImageView.setVisibility(View.VISIBLE);
				holder.stateImageView.setImageResource(R.drawable.teache_manger_state2);
			}
		}
		return view;
	}

	private class ViewHolder {
		TextView startTimeTextView, typeTextView, titleTextView, countTextView, endDateTextView;
		ImageView imageView, stateImageView;// stateImageView是课程状态图标
	}
}
