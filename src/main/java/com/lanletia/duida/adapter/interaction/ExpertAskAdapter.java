/*
 * Shows expert lecture items as list rows: a rounded cover image, the lecture time span, the
 * price, the title, the booked count and the speaker. The ViewHolder saved as the row's tag spares
 * recycled rows the six view lookups, and each bind rewrites all six views.
 */
package com.lanletia.duida.adapter.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.interaction.ExpertAskInfoModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class ExpertAskAdapter extends HHBaseAdapter<ExpertAskInfoModel> {

	public ExpertAskAdapter(Context context, List<ExpertAskInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_expert_ask_main, null);
			viewHolder.imageView = HHViewHelper.getViewByID(view, R.id.img_item_expert_ask_head);
			viewHolder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_item_expert_ask_time);
			viewHolder.moneyTextView = HHViewHelper.getViewByID(view, R.id.tv_item_expert_ask_money);
			viewHolder.titleTextView = HHViewHelper.getViewByID(view, R.id.tv_item_expert_ask_name);
			viewHolder.countTextView = HHViewHelper.getViewByID(view, R.id.tv_item_expert_ask_num);
			viewHolder.nameTextView = HHViewHelper.getViewByID(view, R.id.tv_item_expert_ask_expert_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ExpertAskInfoModel model = getList().get(i);
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_head_round_4_5, model.getThumb_img(), viewHolder.imageView);
		// Start and end times are joined by an em dash after the lecture_time label, so 10:00 and
		// 11:00 show as the label, then 10:00—11:00.
		viewHolder.timeTextView.setText(getContext().getString(R.string.lecture_time)+model.getStart_time()+"—"+model.getEnd_time());
		// The trailing empty string only forces string concatenation; the yuan sign comes first,
		// so a price of 99 shows ￥99.
		viewHolder.moneyTextView.setText("￥"+model.getLive_video_price()+"");
		viewHolder.titleTextView.setText(model.getLive_video_title());
		// The booked count comes before the people_marked suffix, while the speaker name comes
		// after the speaker label.
		viewHolder.countTextView.setText(model.getAppoint_count()+getContext().getString(R.string.people_marked));
		viewHolder.nameTextView.setText(getContext().getString(R.string.speaker)+model.getSpeaker());

		return view;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView timeTextView;
		TextView titleTextView;
		TextView nameTextView;
		TextView countTextView;
		TextView moneyTextView;
	}
}
