/*
 * Lists topic classes in an AdapterView, one text row per TopicClassListModel showing its class
 * name. Each row is inflated once and reused through a holder stored in the view's tag.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.topic.TopicClassListModel;

import java.util.List;

/**
 * 社区分类适配器
 */

public class TopicClassAdapter extends HHBaseAdapter<TopicClassListModel> {

	public TopicClassAdapter(Context context, List<TopicClassListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder in its tag, so only new rows inflate the
		// layout and look up the text view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_topic_topic_class, null);
			holder.classTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_community_class);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopicClassListModel model = getList().get(position);
		holder.classTextView.setText(model.getTopic_class_name());
		return convertView;
	}

	private class ViewHolder {
		TextView classTextView;
	}

}
