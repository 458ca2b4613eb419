/*
 * Shows the first-level product class names in a list, highlighting the one whose isChooseIgnore
 * flag is "1". Rows get a fixed 40dp height when first inflated, and each bind sets both the
 * selected and the unselected look so recycled rows never carry over the wrong style.
 */
package com.lanletia.duida.adapter.shops;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.shops.ShopsFirstClassModel;

import java.util.List;

public class GoodsFirstClassAdapter extends HHBaseAdapter<ShopsFirstClassModel>{
	public GoodsFirstClassAdapter(Context context,
			List<ShopsFirstClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.account_item_add_bank_list, null);
			holder.lineView = HHViewHelper.getViewByID(convertView,
					R.id.view_goods_class);
			holder.textView = HHViewHelper.getViewByID(convertView,
					R.id.tv_hot_city);
			holder.layout = HHViewHelper.getViewByID(convertView,
					R.id.ll_itv);
			// Height and zero padding are applied only when a row is created, since recycled rows
			// already have them.
			int height = HHDensityUtils.dip2px(getContext(), 40);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			holder.textView.setLayoutParams(params);
			holder.textView.setPadding(0, 0, 0, 0);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopsFirstClassModel model = getList().get(position);

		holder.textView.setText(model.getClass_name());

		// Selected means white background, main color text and the indicator line shown; any other
		// value, including null, gets the class background, black text and a hidden line.
		if ("1".equals(model.getIsChooseIgnore())) {
			holder.textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
			holder.textView.setTextColor(ContextCompat.getColor(getContext(),R.color.main_base_color));
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.goods_class));
			holder.textView.setTextColor(ContextCompat.getColor(getContext(),R.color.black_text));
			holder.lineView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
		LinearLayout layout;
		View lineView;
	}

}
