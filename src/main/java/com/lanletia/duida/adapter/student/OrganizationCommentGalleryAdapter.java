/*
 * Sizes and loads the photo cells of a review's image grid. The constructor derives its layout
 * numbers from type. Type "3" gives 3 columns, a 20dp side margin and 5:4 cells loaded without
 * rounding; any other type gives 4 columns, a 24dp margin and square cells with rounded corners.
 * getView recomputes the cell size from the screen width on every call and applies it before
 * loading the thumbnail.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.shops.ShopsCommentImgListModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 机构评价：图片列表
 */
public class OrganizationCommentGalleryAdapter extends HHBaseAdapter<ShopsCommentImgListModel> {
	private String type;
	/**
	 * mWidth and mHeight form the width-to-height ratio of each cell; col is the number of columns
	 * that the screen width is divided among.
	 */
	private int mWidth;  // 比例
	private int mHeight;
	private int sideMargin;
	private int col;  // 列数

	public OrganizationCommentGalleryAdapter(Context context, List<ShopsCommentImgListModel> list, String type) {
		super(context, list);
		this.type = type;
		// Type "3" takes 20dp off the screen width for side margins, and every other type takes
		// 24dp.
		if ("3".equals(type)) {
			sideMargin = 20;
		}else {
			sideMargin = 24;
		}
		if ("3".equals(type)) {
			mWidth = 5;
			mHeight = 4;
			col = 3;
		} else {
			mWidth = 1;
			mHeight = 1;
			col = 4;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods_comment_gallery, null);
			holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_comment_goods_gallery); // 图片
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ShopsCommentImgListModel model = getList().get(position);
		// 计算图片宽高
		int mImageWidth = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 10) * (col +1)
				- HHDensityUtils.dip2px(getContext(), sideMargin))
				/ col;
		// Multiplying before dividing keeps the integer result exact enough. For type "3", 4·300/5
		// = 240, whereas dividing first would give 4/5 = 0.
		int mImageHeight = mHeight * mImageWidth / mWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
		// Applied on every bind rather than only at inflation, because the size is computed here
		// in getView.
		holder.imageView.setLayoutParams(params);

		// Type "3" loads the image without rounding over a 5:4 placeholder; other types use a
		// rounded load over the default placeholder.
		if ("3".equals(type)) {
			GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img_5_4, model.getThumbImage(),
					holder.imageView);
		} else {
			GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, model.getThumbImage(),
					holder.imageView);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}
}
