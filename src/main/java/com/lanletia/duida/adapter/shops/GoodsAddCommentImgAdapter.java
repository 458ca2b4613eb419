/*
 * Shows the picked comment photos as square thumbnails, with an optional add button at the end,
 * and sends taps on each photo's delete icon to the hosting context. The list holds image paths or
 * URLs; when its last entry is the literal "add", that cell shows the add image instead of loading
 * a picture. For each cell, getView sets the size, picks the add case or the photo case, and
 * attaches a listener bound to that position which calls the context's adapterViewClick.
 */
package com.lanletia.duida.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;

import java.util.List;

public class GoodsAddCommentImgAdapter extends BaseAdapter{

	private Context context;
	private List<String> list;
	private AdapterViewClickListener listener;
	
	/**
	 * 构造函数
	 * @param context
	 * @param list
	 */
	public GoodsAddCommentImgAdapter(Context context,List<String> list) {
		this.context = context;
		this.list = list;
		// The context must implement AdapterViewClickListener, or this cast throws
		// ClassCastException when the adapter is built.
		listener = (AdapterViewClickListener) context;
	}
	
	@Override
	public int getCount() {
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_photo_layout,null);
			holder.imageView=HHViewHelper.getViewByID(convertView, R.id.iv_add_photo);
			holder.delImageView=HHViewHelper.getViewByID(convertView, R.id.iv_delete_photo);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Four cells share the screen width minus 60dp; on a 1080px screen at density 3, (1080 -
		// 180) / 4 = 225px per side.
		int side = (HHScreenUtils.getScreenWidth(context)- HHDensityUtils.dip2px(context, 60))/4;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(side, side);
		holder.imageView.setLayoutParams(layoutParams);
		// Only the last cell, and only when it holds "add", becomes the add button with its delete
		// icon hidden; every other cell loads its image at the computed size.
		if ((position == list.size()-1) && "add".equals(list.get(list.size()-1))) {
			holder.imageView.setImageResource(R.drawable.topic_gallery_add);
			holder.delImageView.setVisibility(View.GONE);
		}else {
			Glide.with(context).load(list.get(position)).placeholder(R.drawable.default_img).override(side,side).error(R.drawable.default_img).into(holder.imageView);
			holder.delImageView.setImageResource(R.drawable.del_gray);
			holder.delImageView.setVisibility(View.VISIBLE);
		}
		
		// The listener is set on every bind so a recycled row never keeps the listener of its
		// earlier position.
		holder.delImageView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private class ViewHolder{
		ImageView imageView;
		ImageView delImageView;
	}
	
	private class MyClickListener implements View.OnClickListener{
		int position;
		public MyClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.adapterViewClick(position, v);
			}
		}
	}
}
