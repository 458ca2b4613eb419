/*
 * Binds collected organizations into list cards with a rounded thumbnail, name, star rating,
 * score, address, student count, distance, visit count and a sign badge. The average_score string
 * feeds both the rating bar, after conversion by TurnsUtils.getFloat, and the score text
 * unchanged. Every text and the badge visibility are set on each bind, so recycled cards carry
 * nothing over from a previous organization.
 */
package com.lanletia.duida.adapter.user;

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
import com.lanletia.duida.model.user.UserCollectOrganizationModel;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class UserCollectOrganizationAdapter extends HHBaseAdapter<UserCollectOrganizationModel> {

    public UserCollectOrganizationAdapter(Context context, List<UserCollectOrganizationModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Views are looked up once per inflated card and kept in its tag, so recycled cards
            // skip the lookups.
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
            holder.baseLinearLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_base_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserCollectOrganizationModel model = getList().get(position);
        GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_round_4_5, model.getThumb_img(), holder.imageView);
        holder.nameTextView.setText(model.getOrganization_name());
        // The rating bar takes a float, so the score string is converted first, with 5 passed as
        // the second argument of TurnsUtils.getFloat; the raw string is shown separately in
        // numTextView below.
        holder.ratingBar.setRating(TurnsUtils.getFloat(model.getAverage_score(), 5));
        // Address and count lines are built by plain string concatenation around resource texts,
        // e.g. gong + "12" + join; a null model field would appear as "null".
        holder.addressTextView.setText(getContext().getString(R.string.shop_address) + model.getAddress_detail());
        holder.countTextView.setText(getContext().getString(R.string.gong) + model.getStudent_count() + getContext().getString(R.string.join));
        holder.distanceTextView.setText(model.getDistance());
        holder.numTextView.setText(model.getAverage_score());
        // The sign badge shows only when is_sign is exactly "1"; null or any other value hides it.
        if ("1".equals(model.getIs_sign())) {
            holder.signTextView.setVisibility(View.VISIBLE);
        } else {
            holder.signTextView.setVisibility(View.GONE);
        }
        // visit_count is a format string resource, filled with the visit count as its argument.
        holder.visitTextView.setText(getContext().getString(R.string.visit_count,model.getVisit_count()));
        // 10dp padding on all sides is reapplied every bind, replacing whatever padding the layout
        // file gives ll_base_bg.
        int padding = HHDensityUtils.dip2px(getContext(), 10);
        holder.baseLinearLayout.setPadding(padding, padding, padding, padding);
        return convertView;
    }

    private class ViewHolder {

        TextView nameTextView;

        ImageView imageView;

        TextView signTextView;
        TextView visitTextView;
        TextView numTextView;
        TextView addressTextView;
        TextView countTextView;
        TextView distanceTextView;
        RatingBar ratingBar;
        LinearLayout baseLinearLayout;
    }
}
