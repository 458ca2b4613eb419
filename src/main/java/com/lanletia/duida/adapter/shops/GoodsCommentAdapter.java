/*
 * Binds product comments to rows showing the commenter's round avatar, nickname, time, star
 * rating, text and an optional grid of comment images. Each bind creates a fresh
 * GoodsCommentGalleryAdapter for that comment's images and makes a tap on an image open the list
 * in a large viewer at the tapped index. Passing false as isShow to the second constructor hides
 * the image grid for every row; the first constructor keeps it shown.
 */
package com.lanletia.duida.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.lanletia.duida.R;
import com.lanletia.duida.model.shops.ShopsGoodsCommentListModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 *商品详情评论的适配器
 */
public class GoodsCommentAdapter extends HHBaseAdapter<ShopsGoodsCommentListModel> {

	/**
	 * 是否显示图片的变量
	 */
	private boolean isShowPicture = true;
	
	public GoodsCommentAdapter(Context context,
			List<ShopsGoodsCommentListModel> list) {
		super(context, list);
	}
	
	public GoodsCommentAdapter(Context context,
			List<ShopsGoodsCommentListModel> list,boolean isShow) {
		super(context, list);
		isShowPicture = isShow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_shop_goods_comment, null);
			holder.userHeadImageView = HHViewHelper.getViewByID(convertView,
					R.id.img_comment_user);
			holder.bar = HHViewHelper.getViewByID(convertView,
					R.id.rat_shop_comment);
			holder.userNameTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_comment_nick_name);
			holder.contenTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_shop_comment_contnt);
			holder.gridView = HHViewHelper.getViewByID(convertView,
					R.id.gv_topic_comment);
			holder.timeTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_shop_comment_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Declared final so the image click listener below can read this comment's image list.
		final ShopsGoodsCommentListModel model = getList().get(position);

		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head, model.getHead_img(), holder.userHeadImageView);
		holder.userNameTextView.setText(model.getNick_name());
		holder.timeTextView.setText(model.getAdd_time());
		// The score text is turned into a float for the rating bar, with 1.0f passed as the second
		// argument.
		holder.bar.setRating(TurnsUtils.getFloat(model.getScore(), 1.0f));
		if (isShowPicture) {
			// The grid is shown only when pictures are enabled and the image list is non-null and
			// non-empty; each other case sets it to GONE, which recycled rows need so they don't
			// show an earlier comment's images.
			if (model.getComment_img_list() != null && model.getComment_img_list().size() > 0) {
				holder.gridView.setVisibility(View.VISIBLE);
				GoodsCommentGalleryAdapter galleryAdapter = new GoodsCommentGalleryAdapter(getContext(),model.getComment_img_list());
				holder.gridView.setAdapter(galleryAdapter);
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						CommonUtils.lookBigImg(getContext(),model.getComment_img_list(),position,false);
					}
				});
			} else {
				holder.gridView.setVisibility(View.GONE);
			}
		} else {
			holder.gridView.setVisibility(View.GONE);
		}

		holder.contenTextView.setText(model.getComment());
		return convertView;
	}

	private class ViewHolder {
		ImageView userHeadImageView;
		RatingBar bar;
		TextView userNameTextView;
		TextView contenTextView;
		HHAtMostGridView gridView;
		TextView timeTextView;
	}

}
