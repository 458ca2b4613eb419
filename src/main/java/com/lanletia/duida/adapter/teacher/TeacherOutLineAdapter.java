/*
 * Lists registration applications for review, one TeacheCheckRegisterOnLineModel per row, with
 * allow and refuse buttons. getView inflates the layout only for new rows, caches the child views
 * in a ViewHolder tag and fills in the time, name, memo and avatar. Apply state "1" or "2" turns
 * the refuse button into a gray, non-clickable label. Any other state hides nothing and restores
 * the button's original look. Taps on either button are forwarded to the AdapterClickListener with
 * the row position and the tapped view, so the listener tells the two buttons apart by the view.
 */
package com.lanletia.duida.adapter.teacher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.teacher.TeacheCheckRegisterOnLineModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 审核报名列表适配器
 */
public class TeacherOutLineAdapter extends
		HHBaseAdapter<TeacheCheckRegisterOnLineModel> {
	/**
	 * Receives button taps; may be null, in which case taps are ignored.
	 */
	private AdapterClickListener adapterClickListener;

	public TeacherOutLineAdapter(Context context, List list,
			AdapterClickListener adapterClickListener) {
		super(context, list);
		this.adapterClickListener = adapterClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A holder is created on every call, but on a recycled row it is replaced by the tagged
		// one, so the new instance is only used for fresh rows.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			view = View.inflate(getContext(),
					R.layout.item_teacher_check_register_on_line, null);
			holder.timeTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_register_stime);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_real_name);
			holder.iconImageView = (ImageView) HHViewHelper.getViewByID(view,
					R.id.img_teacher_student_icon);
			holder.allowTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_allow);
			holder.refuseTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_refuse);
			// Captures the refuse button's background and text as inflated from the layout, so
			// that pending rows can restore them after the view was reused for an allowed or
			// refused row.
			holder.refuseBackground = holder.refuseTextView.getBackground();
			holder.refuseText = holder.refuseTextView.getText();
			holder.memoTextView = (TextView) HHViewHelper.getViewByID(view,
					R.id.tv_teacher_memo);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		TeacheCheckRegisterOnLineModel teacheCheckRegisterOnLineModel = getList()
				.get(position);
		// "1" shows the gray allowed label and "2" the gray refused label, both with the allow
		// button hidden; every other state is pending and shows both buttons in their original
		// look.
		if (teacheCheckRegisterOnLineModel.getApply_state().equals("1")) {
			holder.allowTextView.setVisibility(View.GONE);
			holder.refuseTextView.setBackgroundResource(R.drawable.shape_bg_gray_5);
			holder.refuseTextView.setText(R.string.allowed);
		}else if (teacheCheckRegisterOnLineModel.getApply_state().equals("2")){
			holder.allowTextView.setVisibility(View.GONE);
			holder.refuseTextView.setBackgroundResource(R.drawable.shape_bg_gray_5);
			holder.refuseTextView.setText(R.string.refused);
		}else {
			holder.allowTextView.setVisibility(View.VISIBLE);
			holder.refuseTextView.setBackgroundDrawable(holder.refuseBackground);
			holder.refuseTextView.setText(holder.refuseText);
		}
		holder.timeTextView.setText(String.format(
				getContext().getString(R.string.apply_time),teacheCheckRegisterOnLineModel.getAdd_time()));
		holder.nameTextView.setText(teacheCheckRegisterOnLineModel
				.getReal_name());
		holder.memoTextView.setText(String.format(getContext().getString(R.string.apply_memo),teacheCheckRegisterOnLineModel.getMemo()));
		GlideImageUtils.getInstance().loadCircleImage(getContext(),
				R.drawable.default_img_round_4_5,
				teacheCheckRegisterOnLineModel.getHead_img(),
				holder.iconImageView);
		// A new listener is attached on each bind, so the position it reports is always the row
		// currently shown, not the one the view was first made for.
		holder.allowTextView.setOnClickListener(new MyAdapterViewClickListener(
				position));
		holder.refuseTextView.setOnClickListener(new MyAdapterViewClickListener(
				position));

		// Must run after setOnClickListener, because setting a click listener makes a view
		// clickable again; for pending rows that same call restores clickability after reuse.
		if (teacheCheckRegisterOnLineModel.getApply_state().equals("1") ||teacheCheckRegisterOnLineModel.getApply_state().equals("2")){
			holder.refuseTextView.setClickable(false);
		}
		return view;
	}

	private class ViewHolder {
		TextView timeTextView, nameTextView, allowTextView, refuseTextView, memoTextView;
		ImageView iconImageView;
		Drawable refuseBackground;
		CharSequence refuseText;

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
