/*
 * Fills the expert list rows with each FindExpertInfoModel's rounded head image, real name,
 * description and salary. New rows are inflated from item_find_expert_main and their views cached
 * in a ViewHolder tag; recycled rows reuse that holder and are rebound in full.
 */
package com.lanletia.duida.adapter.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.interaction.FindExpertInfoModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 专家列表adapter
 */

public class FindExpertAdapter extends HHBaseAdapter<FindExpertInfoModel> {

	public FindExpertAdapter(Context context, List<FindExpertInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_find_expert_main, null);
			viewHolder.imageView = HHViewHelper.getViewByID(view, R.id.img_item_find_expert_head);
			viewHolder.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_item_find_expert_name);
			viewHolder.jobTextView = HHViewHelper.getViewByID(view, R.id.tv_item_find_expert_job);
			viewHolder.moneyTextView = HHViewHelper.getViewByID(view, R.id.tv_item_find_expert_money);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		FindExpertInfoModel model = getList().get(i);
		// The head image is loaded through the shared GlideImageUtils instance, with the
		// default_head_round drawable passed next to the image address.
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_head_round, model.getHead_img(), viewHolder.imageView);
		viewHolder.nameTextView.setText(model.getReal_name());
		viewHolder.jobTextView.setText(model.getExpert_desc());
		// The salary is prefixed with the yuan sign, so 200 shows ￥200; a null salary would show
		// ￥null through string concatenation.
		viewHolder.moneyTextView.setText("￥"+model.getExpert_salary());

		return view;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView jobTextView;
		TextView moneyTextView;
		LinearLayout linearLayout;
	}
}
