/*
 * Pages the product classes ten at a time, each page a five-column GridView (two rows of five)
 * backed by a GoodsIndexClassGridAdapter over that page's slice of the list. Every page's grid
 * adapter gets the same click listener, so taps on any page report through it. The page's GridView
 * is itself the key object returned from instantiateItem, which isViewFromObject and destroyItem
 * rely on.
 */
package com.lanletia.duida.adapter.shops;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lanletia.duida.R;
import com.lanletia.duida.imp.OnGoodsIndexClassListener;
import com.lanletia.duida.model.shops.ShopsGoodsClassListModel;

import java.util.List;

public class GoodsIndexClassAdapter extends PagerAdapter {

	private Context context;
	//记录商品分类
	private List<ShopsGoodsClassListModel> list;
	private OnGoodsIndexClassListener listener;
	private final int maxCount = 10;

	public GoodsIndexClassAdapter(List<ShopsGoodsClassListModel> list, Context context,
			OnGoodsIndexClassListener listener) {
		this.list = list;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Ceiling division: 23 classes give (23 + 9) / 10 = 3 pages, and an empty list gives 0.
		return (list.size()+maxCount-1)/maxCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		GridView gridView = new GridView(context);
		// 列间距为0
		gridView.setHorizontalSpacing(0);
		// 行间距为0
		gridView.setVerticalSpacing(0);
		// 设置每页5列
		gridView.setNumColumns(5);
		//去掉背景色
		gridView.setSelector(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
		// 总的参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
		params.gravity = Gravity.CENTER;
		gridView.setLayoutParams(params);
		
		int start = position*maxCount;
		int end = (position+1)*maxCount;
		// Clamps the last page; with 23 classes page 2 covers indexes 20 up to, not including, 23.
		if (end > list.size()) {
			end = list.size();
		}
		// subList returns a view over the shared list, not a copy.
		List<ShopsGoodsClassListModel> subList = list.subList(start, end);
		
		GoodsIndexClassGridAdapter gridAdapter = new GoodsIndexClassGridAdapter(context, subList);
		gridAdapter.setOnItemClickListener(listener);
		gridView.setAdapter(gridAdapter);
		
		container.addView(gridView);
		return gridView;
	}
}
