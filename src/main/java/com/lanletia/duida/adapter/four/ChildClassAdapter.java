/*
 * Fills each row of a list with one FindExpertAnswerModel, showing only its answer class name in
 * the item_child_question_class layout.
 */
package com.lanletia.duida.adapter.four;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.fragment.interaction.FindExpertAnswerModel;

import java.util.List;

/**
 * 子类分类adapter
 */

public class ChildClassAdapter extends HHBaseAdapter<FindExpertAnswerModel> {

	public ChildClassAdapter(Context context, List<FindExpertAnswerModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A new row is inflated only when the list passes no recycled view. The TextView is looked
		// up once and kept in the view's tag, so a reused row skips the lookup and only gets new
		// text.
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_child_question_class, null);
			viewHolder.titleTextView = HHViewHelper.getViewByID(view, R.id.tv_child_question_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		FindExpertAnswerModel model = getList().get(i);
		viewHolder.titleTextView.setText(model.getAnswer_class_name());
		return view;
	}

	private class ViewHolder {
		TextView titleTextView;

	}
}
