/*
 * Binds organization search results into rows showing a thumbnail, name, rating, address, student
 * count, distance, visit count and a signed marker. Row views are reused through a ViewHolder
 * cached in the tag. Each bind reads one SearchOrganizationModel and sets every cached view, so
 * nothing from a recycled row's previous item carries over. The average score is used twice:
 * parsed to a float for the star bar, and shown as its raw string in the number text.
 */
package com.lanletia.duida.adapter.student;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.student.SearchOrganizationModel;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 以组织机构的形式搜索资讯结果列表适配器
 */

public class SearchOrganizationAdapter extends HHBaseAdapter<SearchOrganizationModel> {
	public SearchOrganizationAdapter(Context context, List<SearchOrganizationModel> list) {
		super (context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder ();
			convertView = View.inflate (getContext (), R.layout.item_main_student_organization, null);
			holder.imageView = (ImageView)HHViewHelper.getViewByID (convertView, R.id.img_item_organization_head);
			holder.nameTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id.tv_item_organization_name);
			holder.signTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id.tv_item_organization_sign);
			holder.visitTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id.tv_item_organization_visit);
			holder.numTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id.tv_item_organization_num);
			holder.addressTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id.tv_item_organization_address);
			holder.countTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id.tv_item_organization_count);
			holder.distanceTextView = (TextView)HHViewHelper.getViewByID (convertView, R.id.tv_item_organization_distance);
			holder.ratingBar = (RatingBar)HHViewHelper.getViewByID (convertView, R.id.rb_item_organization);
			holder.baseLinearLayout = (LinearLayout)HHViewHelper.getViewByID (convertView, R.id.ll_base_bg);
			convertView.setTag (holder);
		} else {
			holder = (ViewHolder)convertView.getTag ();
		}
		SearchOrganizationModel model = getList ().get (position);
		GlideImageUtils.getInstance().loadRoundImage (getContext (), R.drawable.default_img_round, model.getThumb_img (), holder.imageView);

		holder.nameTextView.setText (model.getOrganization_name ());
		// 5.0f is passed as the fallback argument for the parse; the number text set further down
		// uses the same score string without parsing it.
		holder.ratingBar.setRating (TurnsUtils.getFloat (model.getAverage_score (), 5.0f));
		holder.addressTextView.setText (getContext ().getString (R.string.shop_address) + model
				.getAddress_detail ());
		// The count line is the R.string.gong prefix, the raw count, then the R.string.join
		// suffix, concatenated with no spaces added.
		holder.countTextView.setText (getContext ().getString (R.string.gong) + model.getStudent_count () + getContext
				().getString (R.string.join));
		holder.distanceTextView.setText (model.getDistance ());
		holder.numTextView.setText (model.getAverage_score ());

		// Params and background are applied on every bind so that recycled rows also get the
		// full-width container and the underline background.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams (
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		holder.baseLinearLayout.setLayoutParams (contentParams);
		holder.baseLinearLayout.setBackgroundResource (R.drawable.shape_account_add_white_under_line);
		// 10 dp is converted to pixels for the screen density, for example about 20 px at a
		// density of 2.0, and applied to all four sides.
		int padding = HHDensityUtils.dip2px (getContext (), 10);
		holder.baseLinearLayout.setPadding (padding, padding, padding, padding);

		// GONE collapses the sign badge's space when the value isn't "1"; both branches set
		// visibility, so a recycled row is reset either way.
		if ("1".equals (model.getIs_sign())){
			holder.signTextView.setVisibility (View.VISIBLE);
		}else {
			holder.signTextView.setVisibility (View.GONE);
		}

		// The visit count is passed as a format argument to the R.string.visit_count resource
		// rather than concatenated.
		holder.visitTextView.setText (getContext ().getString (R.string.visit_count,model.getVisit_count()));
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		RatingBar ratingBar;
		TextView signTextView;
		TextView visitTextView;
		TextView addressTextView;
		TextView distanceTextView;
		TextView countTextView;
		TextView numTextView;
		LinearLayout baseLinearLayout;
	}
}
