/*
 * Fills each row of a class list from an OrganizationClassModel, reusing row views through a
 * ViewHolder stored as the view's tag. The type given at construction decides only whether the
 * organization name line is shown; every other field is bound the same way for all types. The
 * comment score string is parsed to a float once, and that value drives both the star bar and the
 * one-decimal score text. The row container's layout params and background are reset on each bind.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.student.OrganizationClassModel;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 学员机构列表适配器
 */

public class OrganizationDetailAdapter extends HHBaseAdapter<OrganizationClassModel> {
	/**
	 * Display mode fixed at construction: only the value 2 makes the organization name visible,
	 * and any other value hides it.
	 */
	private int type;
	public OrganizationDetailAdapter(Context context, List<OrganizationClassModel> list, int type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no recycled row yet, so the layout is inflated and
		// each child is looked up once and cached in the holder; later binds read the holder back
		// from the tag instead.
		if (convertView == null) {
			holder = new ViewHolder ();
			convertView = View.inflate (getContext (), R.layout.item_organization_detail, null);
			holder.imageView = (ImageView)HHViewHelper.getViewByID (convertView, R.id
					.img_item_organization_detail_thumb);
			holder.nameTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id.tv_item_organization_detail_name);
			holder.ratingBar = (RatingBar)HHViewHelper.getViewByID (convertView, R.id.rb_item_organization);
			holder.scoreTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id.tv_item_organization_num);
			holder.orgNameTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id
					.tv_item_organization_detail_org_name);
			holder.moneyTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id
					.tv_item_organization_detail_money);
			holder.countTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id
					.tv_item_organization_detail_count);
			holder.distanceTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id
					.tv_item_organization_detail_distance);
			holder.baseLinearLayout=(LinearLayout)HHViewHelper.getViewByID (convertView, R.id.ll_base_bg);
			convertView.setTag (holder);
		} else {
			holder = (ViewHolder)convertView.getTag ();
		}
		OrganizationClassModel model = getList ().get (position);
		// The else branch uses INVISIBLE rather than GONE, so the name view keeps its space in the
		// layout while hidden.
		if (type==2){
			holder.orgNameTextView.setVisibility (View.VISIBLE);
			holder.orgNameTextView.setText (model.getOrganization_name ());
			GlideImageUtils.getInstance ().loadRoundImage (getContext (),R.drawable.default_img_round,model.getThumb_img (),holder.imageView);
		}else {
			holder.orgNameTextView.setVisibility (View.INVISIBLE);
			GlideImageUtils.getInstance ().loadRoundImage (getContext (),R.drawable.default_img_round,model.getThumb_img (),holder.imageView);
		}
		// Class name and category name are joined by two spaces.
		holder.nameTextView.setText (model.getOrganization_class_name () + " " +" "+ model.getClass_category_name ());
		// TurnsUtils.getFloat is passed 0 as its fallback argument, and the same float feeds both
		// the rating bar and the score text.
		float score = TurnsUtils.getFloat (model.getComment_score (), 0);
		holder.ratingBar.setRating (score);
		// The "0.0" pattern always prints exactly one decimal: a score of 4 shows as 4.0 and 4.56
		// as 4.6.
		DecimalFormat df = new DecimalFormat ("0.0");
		holder.scoreTextView.setText (df.format (score));
		holder.moneyTextView.setText ("￥" + model.getPrice ());
		holder.distanceTextView.setText (model.getDistance ());
		// The raw student_count is followed directly by the R.string.join text, with no separator
		// added.
		holder.countTextView.setText (model.getStudent_count () + getContext ().getString (R.string.join));

		// Layout params and background are set on every bind, not only at inflation, so a recycled
		// row also gets the full-width, wrap-height container and the underline background.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams (
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		holder.baseLinearLayout.setLayoutParams(contentParams);
		holder.baseLinearLayout.setBackgroundResource(R.drawable.shape_account_add_white_under_line);
		return convertView;
	}

	private class ViewHolder{
		ImageView imageView;
		TextView nameTextView;
		RatingBar ratingBar;
		TextView scoreTextView;
		TextView orgNameTextView;
		TextView moneyTextView;
		TextView countTextView;
		TextView distanceTextView;
		LinearLayout baseLinearLayout;
	}
}
