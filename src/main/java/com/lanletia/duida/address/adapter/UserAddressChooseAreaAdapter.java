/*
 * Binds a list of area models to list rows, showing only each model's region name. A row is
 * inflated once, and its holder is cached in the view's tag so that a recycled row skips the view
 * lookup.
 */
package com.lanletia.duida.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.address.model.UserAddressAreaModel;

import java.util.List;

/** 用户地址的选择区域 */
public class UserAddressChooseAreaAdapter extends HHBaseAdapter<UserAddressAreaModel> {

	/**
	 * @param context 上下文
	 * @param list 数据集合
	 */
	public UserAddressChooseAreaAdapter(Context context,
			List<UserAddressAreaModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries the holder that was stored in its tag when the row was
		// first inflated below.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.address_item_user_address_choose_area, null);
			holder = new ViewHolder();
			holder.areaNameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_iuaca_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddressAreaModel areaModel = getList().get(position);
		holder.areaNameTextView.setText(areaModel.getRegion_name());
		return convertView;
	}
	
	private class ViewHolder{
		/**	区域名称 */
		TextView areaNameTextView;
	}

}
