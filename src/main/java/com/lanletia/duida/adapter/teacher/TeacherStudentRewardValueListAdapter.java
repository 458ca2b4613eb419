/*
 * Shows the selectable reward values as fixed-width cells, three per row, one
 * BaseStringWithSelectorModel per cell. The cell width is computed once in the constructor from
 * the screen width. getView builds a fresh padded LinearLayout holding one centered TextView on
 * every call. The text view is styled from the model's selected flag.
 */
package com.lanletia.duida.adapter.teacher;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.teacher.BaseStringWithSelectorModel;

import java.util.List;

/**
 * 学生列表的转赠价值列表适配器
 */
public class TeacherStudentRewardValueListAdapter extends HHBaseAdapter<BaseStringWithSelectorModel> {

	/**
	 * Cell width in pixels, derived from the screen width minus 30 dp converted to pixels, split
	 * into three. With a 1080 px screen and 30 dp equal to 90 px, this is (1080 - 90) / 3 = 330;
	 * integer division drops any remainder.
	 */
	private int width = 0;

	public TeacherStudentRewardValueListAdapter(Context context, List<BaseStringWithSelectorModel> list) {
		super(context, list);
		// 每行三列
		width = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 30.0F)) / 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds new views and no recycled state can leak
		// between cells.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(params);


		int padding = HHDensityUtils.dip2px(getContext(), 10.0F);
		layout.setPadding(padding, padding, padding, padding);


		LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(rewardParams);
		// The text gets half the 10 dp cell padding, top and bottom only, so the text still fills
		// the cell's width; setTextSize with a float uses sp units.
		padding = padding / 2;
		textView.setPadding(0, padding, 0, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(14.0F);


		BaseStringWithSelectorModel model = getList().get(position);
		// Selected cells get the yellow background with white text, and all others the white and
		// gray background with light gray text.
		if (model.isSelect()) {
			textView.setBackgroundResource(R.drawable.shape_bg_yellow_5);
			textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		} else {
			textView.setBackgroundResource(R.drawable.shape_bg_white_gray_5);
			textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text_light));
		}
		textView.setText(model.getValue());
		layout.addView(textView);
		return layout;
	}
}
