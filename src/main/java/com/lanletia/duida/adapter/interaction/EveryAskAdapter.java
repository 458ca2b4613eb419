/*
 * Builds the rows of the daily-question list from EveryAskInfoModel items, showing the ask time,
 * the question text, how many people looked and how many answers exist. A ViewHolder stored as the
 * row's tag lets recycled rows skip the four view lookups.
 */
package com.lanletia.duida.adapter.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.interaction.EveryAskInfoModel;

import java.util.List;

/**
 * 每日一问页面Adapter
 */

public class EveryAskAdapter extends HHBaseAdapter<EveryAskInfoModel> {

	public EveryAskAdapter(Context context, List<EveryAskInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_every_ask_main, null);
			viewHolder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_time);
			viewHolder.contentTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_content);
			viewHolder.numTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_look);
			viewHolder.countTextView = HHViewHelper.getViewByID(view, R.id.tv_item_every_ask_answer);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Every bind sets all four texts, so nothing from a recycled row's earlier item stays
		// visible.
		EveryAskInfoModel model = getList().get(i);
		// The ask_time label and the time are joined with two spaces.
		viewHolder.timeTextView.setText(getContext().getString(R.string.ask_time)+"  "+model.getAdd_time());
		viewHolder.contentTextView.setText(model.getQuestion_content());
		// Counts are written number first with the resource text as a suffix, so a buy_num of 5
		// gives 5 followed by people_look.
		viewHolder.numTextView.setText(model.getBuy_num()+getContext().getString(R.string.people_look));
		viewHolder.countTextView.setText(model.getAnswer_num()+getContext().getString(R.string.num_answer));

		return view;
	}

	private class ViewHolder {
		TextView timeTextView;
		TextView contentTextView;
		TextView numTextView;
		TextView countTextView;
	}
}
