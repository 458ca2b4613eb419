/*
 * Shows the photos chosen for a new review as a grid of square cells. An item whose thumb_img is
 * the literal "add" is drawn as an add-photo tile with no delete icon; every other item loads its
 * image through Glide and shows a delete icon. The cell size is computed once in the constructor
 * and shared by all rows. A tap on a delete icon reports that row's position to the listener given
 * at construction.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.shops.ShopsCommentImgListModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 添加评价的图片列表
 */
public class OrganizationAddCommentGalleryAdapter extends HHBaseAdapter<ShopsCommentImgListModel> {

	private FrameLayout.LayoutParams params;
	
	private AdapterViewClickListener clickListener;

	public OrganizationAddCommentGalleryAdapter(Context context, List<ShopsCommentImgListModel> list, AdapterViewClickListener listener) {
		super(context, list);
		
		// Fits three columns with four 10dp gaps. On a 1080px-wide screen where 10dp is 30px, this
		// gives (1080 − 120) / 3 = 320px per side.
		int width = (HHScreenUtils.getScreenWidth(context)-HHDensityUtils.dip2px(context, 10)*4)/3;
		params = new FrameLayout.LayoutParams(width, width);
		clickListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_photo_layout, null);
			holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_add_photo);
			// Set only when a cell is first inflated, since the size is the same for every item.
			holder.imageView.setLayoutParams(params);
			holder.delImage = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_delete_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopsCommentImgListModel model = getList().get(position);
		// The "add" value marks the tile used to pick another photo, so it gets a fixed drawable
		// and cannot be deleted.
		if ("add".equals(model.getThumb_img())) {
			holder.imageView.setImageResource(R.drawable.comment_gallery_add);
			// Both branches set the delete icon's visibility, because a reused cell may come from
			// the other kind of item.
			holder.delImage.setVisibility(View.GONE);
		} else {
			holder.delImage.setVisibility(View.VISIBLE);
			GlideImageUtils.getInstance().loadImage(getContext(),R.drawable.default_img,model.getThumb_img(),holder.imageView);
		}

		// 删除图片
		holder.delImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.adapterViewClick(position, null);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		ImageView imageView,delImage;
	}
}
