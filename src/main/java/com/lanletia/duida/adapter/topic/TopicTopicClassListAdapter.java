/*
 * Shows category images, one per row, using the same recycled-row and ViewHolder pattern as the
 * other list adapters. Each image is given explicit layout params on every bind: its width is the
 * screen width minus a 30dp margin and its height is a third of that width. The image is then
 * loaded with a placeholder drawable.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.topic.TopicTopicClassAllListModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 话题分类列表的适配器
 */
public class TopicTopicClassListAdapter extends HHBaseAdapter<TopicTopicClassAllListModel> {

	public TopicTopicClassListAdapter(Context context,
			List<TopicTopicClassAllListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int currentPosition, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_community_topic_class, null);
			
			holder.classImageView = HHViewHelper.getViewByID(convertView, R.id.iv_community_topic_class_img);
			
			// The holder is stored on the row so a recycled row can skip the view lookup.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		TopicTopicClassAllListModel model = getList().get(currentPosition);
		
		// For example, on a 1080px-wide screen where 30dp converts to 90px, the width is 990 and
		// the height 330, giving a 3:1 box.
		int imageWidth = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 30);
		// RelativeLayout params assume the image sits directly inside a RelativeLayout in the row
		// layout. The params are rebuilt on each bind, even for recycled rows.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth / 3);
		holder.classImageView.setLayoutParams(imageParams);
		
		//加载图片
		GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img_3_1, model.getThumb_img(), holder.classImageView);
		return convertView;
	}

	private class ViewHolder {
		/**
		 * 分类图片
		 */
		ImageView classImageView;
	}
}
