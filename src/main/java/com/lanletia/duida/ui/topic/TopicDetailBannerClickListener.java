/*
 * Opens the big-image viewer when a banner page is tapped. It passes the whole image list and the
 * tapped index, so the viewer starts at that picture.
 */
package com.lanletia.duida.ui.topic;

import android.content.Context;
import android.view.View;

import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;

/**
 * banner图片点击监听
 */

class TopicDetailBannerClickListener implements BannerView.BannerPageClickListener{

	/**
	 * Held as given; the click position is used as an index into it.
	 */
	private ArrayList<? extends HHSmallBigImageImp> list;
	private Context context;

	public TopicDetailBannerClickListener(Context context, ArrayList<? extends HHSmallBigImageImp> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public void onPageClick(View view, int position) {
		GlideImageUtils.getInstance().lookBigImage(context, list, position);
	}


}
