/*
 * Fills one page of the home class grid: each cell shows a class icon and name, and a tap on
 * either reports that class model to the OnGoodsIndexClassListener set through
 * setOnItemClickListener. Cell sizes are derived from the screen width when a cell is first
 * inflated, so recycled cells keep them. setOnItemClickListener returns the adapter for chaining,
 * and while no listener is set, taps do nothing.
 */
package com.lanletia.duida.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.OnGoodsIndexClassListener;
import com.lanletia.duida.model.shops.ShopsGoodsClassListModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 首页中商品一级分类的适配器
 */
public class GoodsIndexClassGridAdapter extends HHBaseAdapter<ShopsGoodsClassListModel> {
	// 分类点击监听
	private OnGoodsIndexClassListener listener;

	/**
	 * 构造函数
	 *
	 * @param context
	 * @param list
	 */
	public GoodsIndexClassGridAdapter(Context context, List<ShopsGoodsClassListModel> list) {
		super(context, list);
	}

	/**
	 * 设置数据监听器
	 *
	 * @param listener1
	 * @return
	 */
	public GoodsIndexClassGridAdapter setOnItemClickListener(OnGoodsIndexClassListener listener1) {
		listener = listener1;
		return this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods_class, null);
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.iv_goods_class);
			holder.textView = HHViewHelper.getViewByID(convertView, R.id.tv_goods_class);
			int screenWidth = HHScreenUtils.getScreenWidth(getContext());
			int margin = HHDensityUtils.dip2px(getContext(), 15);
			int top = HHDensityUtils.dip2px(getContext(), 3);
			// Five columns across the width, and two rows within two fifths of it minus 15dp; on a
			// 1080px screen at density 3, each cell is 1080 / 5 = 216px wide and (432 - 45) / 2 =
			// 193px high.
			int height = (screenWidth * 2 / 5 - margin) / 2;
			int size = HHDensityUtils.dip2px(getContext(), 35);
			int textSize = HHDensityUtils.sp2px(getContext(), 12);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1,-1);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth / 5, height);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(size, size);
			// The icon is a 35dp square pushed 3dp down from the top of the cell.
			params2.setMargins(0, top, 0, 0);
			holder.imageView.setLayoutParams(params2);
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 从集合中得到当前model
		ShopsGoodsClassListModel model = getList().get(position);
		// A new listener per bind ties the click to this row's model, so a recycled cell reports
		// the class it now shows.
		OnSingleClickListener listener = new OnSingleClickListener(model);

		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getThumb_img(), holder.imageView);
		holder.imageView.setOnClickListener(listener);
		holder.textView.setOnClickListener(listener);
		holder.textView.setText(model.getClass_name());

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView textView;
	}


	private class OnSingleClickListener implements View.OnClickListener {

		private ShopsGoodsClassListModel model;

		public OnSingleClickListener() {

		}

		public OnSingleClickListener(ShopsGoodsClassListModel model) {
			this.model = model;
		}

		@Override
		public void onClick(View v) {
			// This reads the adapter's listener field, not the local variable of the same name in
			// getView, so a listener set after binding still receives clicks.
			if (listener != null) {
				listener.onItemClick(model);
			}
		}

	}
}
