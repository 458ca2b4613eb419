/*
 * Shows a student's class sign-up records, one StudentSignUpOutLineModel per row, with class and
 * organization names, sign-up time, class kind, application state icon and memo. Rows are recycled
 * through a ViewHolder stored in the view's tag, and each bind writes the texts straight from the
 * model's fields. The class kind and the application state arrive as string codes that are mapped
 * to fixed string and drawable resources.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.student.StudentSignUpOutLineModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class StudentSignUpOutLineAdapter extends HHBaseAdapter<StudentSignUpOutLineModel> {

	public StudentSignUpOutLineAdapter(Context context, List<StudentSignUpOutLineModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_student_sign_up_outline,null);
			holder.imgImageView = (ImageView)HHViewHelper.getViewByID(convertView,R.id.iv_sign_up_outline_img);
			holder.classNameTextView = (TextView)HHViewHelper.getViewByID(convertView,R.id.tv_sign_up_outline_class_name);
			holder.organizationNameTextView = (TextView)HHViewHelper.getViewByID(convertView,R.id.tv_sign_up_outline_organization_name);
			holder.addTimeTextView = (TextView)HHViewHelper.getViewByID(convertView,R.id.tv_sign_up_outline_add_time);
			holder.classTypeTextView = (TextView)HHViewHelper.getViewByID(convertView,R.id.tv_sign_up_outline_class_type);
			holder.stateImageView = (ImageView)HHViewHelper.getViewByID(convertView,R.id.iv_sign_up_outline_apply_state);
			holder.memoTextView = (TextView)HHViewHelper.getViewByID(convertView,R.id.tv_sign_up_outline_memo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		StudentSignUpOutLineModel model = getList().get(position);
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, model.getThumb_img(), holder.imgImageView);
		// Class name and category name are separated by two spaces.
		holder.classNameTextView.setText(model.getOrganization_class_name() + "  " + model.getClass_category_name());
		// Organization name and real name are joined by a full-width colon, so "A" and "B" give
		// "A：B".
		holder.organizationNameTextView.setText(model.getOrganization_name() + "：" + model.getReal_name());
		// The add time is inserted into the R.string.sign_up_time format string.
		holder.addTimeTextView.setText(String.format(getContext().getString(R.string.sign_up_time), model.getAdd_time()));

		// class_type "1" maps to the any-time text and "0" to the regular text; any other value,
		// null included, falls through to the R.string.remain_class text.
		if ("1".equals(model.getClass_type())){
			holder.classTypeTextView.setText(getContext().getString(R.string.any_time_class));
		}else if("0".equals(model.getClass_type())){
			holder.classTypeTextView.setText(getContext().getString(R.string.regular_class));
		} else {
			holder.classTypeTextView.setText(R.string.remain_class);
		}
		// A switch on a String compares with equals; codes "0", "1" and "2" each pick their own
		// state image, and any other code matches no case, so setImageResource is not called.
		switch (model.getApply_state()){
			case "0":
				holder.stateImageView.setImageResource(R.drawable.apply_state_0);
				break;
			case "1":
				holder.stateImageView.setImageResource(R.drawable.apply_state_1);
				break;
			case "2":
				holder.stateImageView.setImageResource(R.drawable.apply_state_2);
				break;
		}
		// The memo is inserted into the R.string.sign_up_memo format string.
		holder.memoTextView.setText(String.format(getContext().getString(R.string.sign_up_memo),model.getMemo()));
		return convertView;
	}

	private class ViewHolder{
		ImageView imgImageView;
		TextView  classNameTextView;
		TextView  organizationNameTextView;
		TextView  addTimeTextView;
		TextView  classTypeTextView;
		ImageView stateImageView;
		TextView  memoTextView;
	}
}
