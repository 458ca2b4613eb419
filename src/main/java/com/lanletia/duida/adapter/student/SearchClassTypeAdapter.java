/*
 * Shows each class category from a ClassTypeModel list as one line of text, colored by whether it
 * is the chosen category, and reuses row views through a ViewHolder kept in the view tag.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.student.ClassTypeModel;

import java.util.List;

public class SearchClassTypeAdapter extends HHBaseAdapter<ClassTypeModel>{
	public SearchClassTypeAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			convertView = View.inflate(getContext(), R.layout.item_window_class_type,null);
			holder = new ViewHolder();
			holder.textView = (TextView)HHViewHelper.getViewByID(convertView,R.id.tv_item_window_choose_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassTypeModel classTypeModel = getList().get(position);
		// Only the exact string "1" marks the chosen entry and gets the main theme color. Any
		// other value, null included, gets black text, and because both branches set the color, a
		// recycled row never keeps the previous item's color.
		if ("1".equals(classTypeModel.getIs_choose())){
			holder.textView.setTextColor(ContextCompat.getColor(getContext(),R.color.main_base_color));
		}else{
			holder.textView.setTextColor(ContextCompat.getColor(getContext(),R.color.black_text));
		}
		holder.textView.setText(classTypeModel.getClass_category_name());

		return convertView;
	}

	private class ViewHolder{
		TextView textView;
	}
}
