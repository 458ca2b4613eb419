/*
 * Lists MyAskListModel questions using the same item_every_ask_main layout and view ids as the
 * daily-question list, so both lists look alike. Rows are recycled through a ViewHolder kept in
 * the tag, and each bind writes the time, content, watch count and answer count.
 */
package com.lanletia.duida.adapter.interaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.interaction.MyAskListModel;

import java.util.List;

public class MyAskListAdapter extends HHBaseAdapter<MyAskListModel> {

	public MyAskListAdapter(Context context, List<MyAskListModel> list) {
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

		// Changing item_every_ask_main or its ids affects this adapter and EveryAskAdapter at the
		// same time.
		MyAskListModel model = getList().get(i);
		viewHolder.timeTextView.setText(getContext().getString(R.string.ask_time)+"  "+model.getAdd_time());
		viewHolder.contentTextView.setText(model.getQuestion_content());
		// The look and answer counts come from watch_times and answer_times, so a watch_times of 3
		// gives 3 followed by people_look.
		viewHolder.numTextView.setText(model.getWatch_times()+getContext().getString(R.string.people_look));
		viewHolder.countTextView.setText(model.getAnswer_times()+getContext().getString(R.string.num_answer));

		return view;
	}

	private class ViewHolder {
		TextView timeTextView;
		TextView contentTextView;
		TextView numTextView;
		TextView countTextView;
	}
}
