/*
 * Renders organization reviews with an avatar, nickname, time, star score, comment text with emoji
 * replaced, and a nested grid of review photos when there are any. The type string given to the
 * constructor controls both styling and data. It sets the background, divider and padding once per
 * inflated row, chooses which of two comment fields is shown, and sets the grid's column count.
 * The same type is passed to OrganizationCommentGalleryAdapter so the photo cells are sized to
 * match. Tapping a photo opens that review's full photo list at the tapped index through
 * CommonUtils.lookBigImg.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.lanletia.duida.R;
import com.lanletia.duida.model.student.OrganizationCommentListModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.EmotionUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 机构评价列表adapter
 */
public class OrganizationCommentAdapter extends HHBaseAdapter<OrganizationCommentListModel> {
	private String type;

	public OrganizationCommentAdapter(Context context, List<OrganizationCommentListModel> list, String type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_organization_comment_list, null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_item_organization_comment);
			holder.headImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_item_organization_comment_head); // 头像
			holder.bgLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_organization_comment_bg);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_comment_name); // 用户名
			holder.ratingBar = (RatingBar) HHViewHelper.getViewByID(convertView, R.id.rb_item_organization_comment_score); // 星
			holder.contentTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_comment_content); // 评论内容
			holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_comment_time); // 评论时间
			holder.galleryGridView = (HHAtMostGridView) HHViewHelper.getViewByID(convertView, R.id.gv_item_organization_comment_gallery); // 图片列表
			holder.lineView = (View) HHViewHelper.getViewByID(convertView, R.id.view_line);
			convertView.setTag(holder);

			// The styling depends only on type, which does not change for the adapter's lifetime,
			// so it is applied at inflation and recycled rows keep it. Type "2" gets a plain white
			// background and a visible divider; every other type gets shape_bg_white_5 and no
			// divider.
			if ("2".equals(type)) {
				holder.bgLayout.setBackgroundResource(R.color.white);
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				holder.bgLayout.setBackgroundResource(R.drawable.shape_bg_white_5);
				holder.lineView.setVisibility(View.GONE);
			}
			// Types "3" and "2" get only 5dp of top and bottom padding. Any other value, including
			// null, also gets 12dp on the left and right.
			if ("3".equals(type) || "2".equals(type)) {
				holder.layout.setPadding(0, HHDensityUtils.dip2px(getContext(), 5), 0, HHDensityUtils.dip2px
						(getContext(), 5));
			}else{
				holder.layout.setPadding(HHDensityUtils.dip2px(getContext(), 12), HHDensityUtils.dip2px(getContext(), 5), HHDensityUtils.dip2px(getContext(), 12), HHDensityUtils.dip2px(getContext(), 5));
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrganizationCommentListModel model = getList().get(position);
		GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle, model.getHead_img
				(), holder.headImageView);
		holder.nameTextView.setText(model.getNick_name());
		holder.timeTextView.setText(model.getAdd_time());
		// Types "1" and "3" read getComment_content, and all other types read getComment. Either
		// way, the text goes through EmotionUtils.replaceEmotion before display.
		if ("1".equals(type)|| "3".equals(type)) {
			holder.contentTextView.setText(EmotionUtils.replaceEmotion(getContext(), model.getComment_content(), true));
		} else {
			holder.contentTextView.setText(EmotionUtils.replaceEmotion(getContext(), model.getComment(), true));
		}
		// The score string is converted through TurnsUtils.getFloat before it reaches the rating
		// bar.
		holder.ratingBar.setRating(TurnsUtils.getFloat(model.getScore(), 0));

		// The grid is shown only for a non-null, non-empty photo list. Otherwise it is hidden, so
		// a recycled row does not show the previous review's photos.
		if (model.getComment_gallery_list() != null && model.getComment_gallery_list().size() > 0) {
			holder.galleryGridView.setVisibility(View.VISIBLE);
			// Types "0", "1" and "2" use 4 columns, and any other value, such as "3", uses 3. For
			// "0" to "3" this matches the column count the gallery adapter uses to size its cells.
			if ("0".equals(type) || "1".equals(type) || "2".equals(type)) {
				holder.galleryGridView.setNumColumns(4);
			} else {
				holder.galleryGridView.setNumColumns(3);
			}
			// A new gallery adapter is created on every bind so the grid shows this row's photos
			// and not those of the review the view was last bound to.
			holder.galleryGridView.setAdapter(new OrganizationCommentGalleryAdapter(getContext(), model
					.getComment_gallery_list(), type));

			holder.galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int bigPosition, long id) {
					// The listener captures the final model, so bigPosition indexes into this
					// review's own photo list.
					CommonUtils.lookBigImg(getContext(), model.getComment_gallery_list(), bigPosition);
				}
			});
		} else {
			holder.galleryGridView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Per-row cache of child views; bgLayout and layout are styled once at inflation from type.
	 */
	private class ViewHolder {
		LinearLayout bgLayout,layout;
		ImageView headImageView;  // 用户头像
		TextView nameTextView, timeTextView;  // 用户名，评论时间
		RatingBar ratingBar;
		HHAtMostGridView galleryGridView;  //图片
		TextView contentTextView; //评论
		View lineView;
	}
}
