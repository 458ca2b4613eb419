/*
 * Supplies the thumbnails for one comment's image grid, each cell sized to a square and loaded as
 * a rounded image with a default placeholder resource.
 */
package com.lanletia.duida.adapter.shops;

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
 * 商品评论图片的适配器
 */
public class GoodsCommentGalleryAdapter extends HHBaseAdapter<ShopsCommentImgListModel> {

	public GoodsCommentGalleryAdapter(Context context,
			List<ShopsCommentImgListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_goods_comment_gallery, null);
			holder.imageView = HHViewHelper.getViewByID(convertView,
					R.id.iv_comment_goods_gallery);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopsCommentImgListModel model = getList().get(position);
		
		int screenWidth = HHScreenUtils.getScreenWidth(getContext());
		int width = HHDensityUtils.dip2px(getContext(), 10);
		// Three squares with four 10dp gaps across the screen; on a 1080px screen at density 3,
		// (1080 - 4 * 30) / 3 = 320px per side.
		int side = (screenWidth - width * 4) / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
		// The size is set on each bind, so recycled cells also get it recomputed from the current
		// screen width.
		holder.imageView.setLayoutParams(params);
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, model.getThumbImage(), holder.imageView);

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
	}

}
