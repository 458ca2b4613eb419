/*
 * Shows third-level product classes as an icon with its name below, resizing each icon from the
 * screen width on every bind and loading the class's web thumbnail into it.
 */
package com.lanletia.duida.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.shops.ShopsThirdClassModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 商品三级分类的适配器
 */
public class GoodsThirdClassAdapter extends HHBaseAdapter<ShopsThirdClassModel> {

	public GoodsThirdClassAdapter(Context context, List<ShopsThirdClassModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods_third_class, null);
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.iv_class_image);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_class_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopsThirdClassModel model = getList().get(position);
		
		// Three icons share the width left after 140dp; on a 1080px screen at density 3, (1080 -
		// 420) / 3 = 220px wide and 220 * 7 / 8 = 192px high, integer division dropping the
		// fraction.
		int width = (HHScreenUtils.getScreenWidth(getContext())-HHDensityUtils.dip2px(getContext(), 140))/3;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 7 /8);
		holder.imageView.setLayoutParams(params);
		
		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getWeb_thumb_img(), holder.imageView);
		holder.nameTextView.setText(model.getClass_name());
		
		return convertView;
	}

	private class ViewHolder {
		// 第三级分类的图标
		ImageView imageView;
		// 第三级分类的文字
		TextView nameTextView;
	}
}
