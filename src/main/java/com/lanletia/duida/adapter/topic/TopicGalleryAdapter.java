/*
 * Backs a photo grid for composing a post: each TopicGalleryModel becomes a square thumbnail. An
 * entry whose big-image value is "add" is drawn as the add-photo tile, with no delete button.
 * Tapping a delete button reports that row's position to the listener given at construction, which
 * handles any removal.
 */
package com.lanletia.duida.adapter.topic;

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
import com.lanletia.duida.model.topic.TopicGalleryModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 动态发布添加照片适配器
 */
public class TopicGalleryAdapter extends HHBaseAdapter<TopicGalleryModel> {

	private android.widget.FrameLayout.LayoutParams params;
	private AdapterViewClickListener clickListener;

	public TopicGalleryAdapter(Context context, List<TopicGalleryModel> list, AdapterViewClickListener listener) {
		super(context, list);
		// Screen width minus 32dp and 30dp, split into four squares. Example: 1080 px at density 3
		// gives (1080 - 96 - 90) / 4 = 223 px.
		int width = (HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 32) - HHDensityUtils.dip2px(context, 30)) / 4;
		// One params object is shared by every thumbnail and applied only when a row is first
		// inflated.
		params = new FrameLayout.LayoutParams(width, width);
		this.clickListener = listener;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_photo_layout, null);
			holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_add_photo);
			holder.imageView.setLayoutParams(params);
			holder.delImage = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_delete_photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopicGalleryModel model = getList().get(position);
		// The "add" value marks the add-photo tile; comparing from the literal side also handles a
		// null value.
		if ("add".equals(model.getTopic_big_img())) {
			holder.imageView.setImageResource(R.drawable.post_add_img);
			holder.delImage.setVisibility(View.GONE);
		} else {
			holder.delImage.setVisibility(View.VISIBLE);
			GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getTopic_big_img(), holder.imageView);
		}

		// The listener is rebound on every call so a recycled row reports its current position,
		// with null as the second argument.
		holder.delImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.adapterViewClick(position, null);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView, delImage;
	}

}
