/*
 * Supplies organization rows for the student home list: a rounded logo, the name, a star rating,
 * the address, the member count, the distance, the score text and the visit count. getView uses
 * the convert-view pattern. A new row is inflated and its child views are cached in a ViewHolder
 * stored as the row's tag, while a recycled row gets its holder back from that tag. Each call then
 * writes every displayed field from the model at that position, so a recycled row does not keep
 * text from its previous item.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.student.StudentMainOrganizationModel;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 学员首页--机构列表
 */
public class MainOrganizationAdapter extends HHBaseAdapter<StudentMainOrganizationModel> {

	public MainOrganizationAdapter(Context context, List<StudentMainOrganizationModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the layout attributes on the item layout's root view are not
			// resolved against the list at inflation time.
			convertView = View.inflate(getContext(), R.layout.item_main_student_organization, null);

			holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_item_organization_head);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_name);
			holder.signTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_sign);
			holder.visitTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_visit);

			holder.numTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_num);
			holder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_address);
			holder.countTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_count);
			holder.distanceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_distance);
			holder.ratingBar = (RatingBar) HHViewHelper.getViewByID(convertView, R.id.rb_item_organization);

			holder.topView = (View) HHViewHelper.getViewByID(convertView, R.id.view_top);
			holder.lineView = (View) HHViewHelper.getViewByID(convertView, R.id.view_line_organization);
			// The holder is stored as the tag so the else branch can recover it when the list
			// hands back this view for reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StudentMainOrganizationModel model = getList().get(position);
		// 加载头像
		GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_round, model.getThumb_img(),
				holder.imageView);

		holder.nameTextView.setText(model.getOrganization_name());
		// The score string is turned into a float through TurnsUtils.getFloat for the rating bar,
		// and the same raw string is also shown as text in numTextView below.
		holder.ratingBar.setRating(TurnsUtils.getFloat(model.getComment_score(), 5));
		holder.addressTextView.setText(getContext().getString(R.string.shop_address) + model.getAddress_detail());
		// The member count is placed between two string resources, so the wording comes from
		// resources and only the number comes from the model.
		holder.countTextView.setText(getContext().getString(R.string.gong) + model.getMember_count() + getContext()
				.getString(R.string.join));
		holder.distanceTextView.setText(model.getDistance());
		holder.numTextView.setText(model.getComment_score());

		if ("1".equals(model.getIs_sign()))  // 是否已签约
			holder.signTextView.setVisibility(View.GONE);
		else
			holder.signTextView.setVisibility(View.GONE);

		// visit_count is a format string, and the visit count fills its placeholder through
		// getString's format arguments.
		holder.visitTextView.setText(getContext().getString(R.string.visit_count, model.getVisit_count()));

		// These two visibilities are set on every bind, so any reused row ends up with the top
		// view shown and the divider hidden.
		holder.topView.setVisibility(View.VISIBLE);
		holder.lineView.setVisibility(View.GONE);

		return convertView;

	}

	/**
	 * Cache of the row's child views, created once per inflated row and reused through the row's
	 * tag.
	 */
	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView, numTextView, addressTextView, countTextView, distanceTextView, signTextView, visitTextView;
		RatingBar ratingBar;
		View topView, lineView;
	}

}
