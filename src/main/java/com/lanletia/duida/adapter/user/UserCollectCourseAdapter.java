/*
 * Binds collected courses into cards showing a rounded thumbnail, class and category name,
 * organization name, price, enrolment count and distance. The card uses the
 * item_organization_detail layout, and this adapter restyles its base container on every bind with
 * side and bottom margins and a rounded gray background. All text comes straight from
 * UserCollectCourseModel strings without number formatting.
 */
package com.lanletia.duida.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.user.UserCollectCourseModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class UserCollectCourseAdapter extends HHBaseAdapter<UserCollectCourseModel> {

    public UserCollectCourseAdapter(Context context, List<UserCollectCourseModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Views are looked up once per inflated card and kept in its tag for recycled binds.
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_organization_detail, null);
            holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_item_organization_detail_thumb);
            holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_detail_name);
            holder.orgNameTextView  = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_detail_org_name);
            holder.moneyTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_detail_money);
            holder.countTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_detail_count);
            holder.distanceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_item_organization_detail_distance);
            holder.baseLinearLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_base_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserCollectCourseModel model = getList().get(position);
        // Whatever class_type holds, the organization name view is made visible and filled in, so
        // a recycled card never keeps it hidden.
        if ("1".equals(model.getClass_type())) {
            holder.orgNameTextView.setVisibility(View.VISIBLE);
            holder.orgNameTextView.setText(model.getOrganization_name());
        } else {
            holder.orgNameTextView.setVisibility(View.VISIBLE);
            holder.orgNameTextView.setText(model.getOrganization_name());
        }
        GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_round, model.getThumb_img(), holder.imageView);
        // Class name and category are joined with two spaces, e.g. "Piano  Beginner".
        holder.nameTextView.setText(model.getOrganization_class_name()+"  "+model.getClass_category_name());
        // The price string is shown as given, prefixed by a full-width yuan sign.
        holder.moneyTextView.setText("￥"+model.getPrice());
        holder.distanceTextView.setText(model.getDistance());
        // The count text is stu_num followed directly by the join string resource, with no space
        // added.
        holder.countTextView.setText(model.getStu_num() + getContext().getString(R.string.join));
        // New params on every bind: full width, wrapped height and 10dp margins on the left, right
        // and bottom only, so stacked cards are separated by 10dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        int px = HHDensityUtils.dip2px(getContext(), 10);
        params.bottomMargin = px;
        params.leftMargin = px;
        params.rightMargin = px;
        holder.baseLinearLayout.setLayoutParams(params);
        holder.baseLinearLayout.setBackgroundResource(R.drawable.shape_gray_round_5);
        return convertView;
    }

    private class ViewHolder {

        private TextView orgNameTextView,nameTextView,moneyTextView,countTextView,distanceTextView;

        private ImageView imageView;

        private LinearLayout baseLinearLayout;
    }
}
