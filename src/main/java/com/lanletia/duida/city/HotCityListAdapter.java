package com.lanletia.duida.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;

import java.util.List;

/**
 * 热门城市的适配器
 */
public class HotCityListAdapter extends HHBaseAdapter<HotCityModel> {

	public HotCityListAdapter(Context context, List<HotCityModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_choose_city_district, null);
			holder = new ViewHolder();
			holder.textView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_choose_city_district);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(getList().get(position).getCity_name());
		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}
}
