/*
 * Binds HHSystemPhotoModel photos into square grid cells, four to a row, each showing the photo
 * from its file path and a checkbox icon that mirrors the model's isSelect flag. The selection
 * flag is only read here, so whatever toggles it must refresh the adapter for the icon to change.
 */
package com.lanletia.duida.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.huahan.hhbaseutils.model.HHSystemPhotoModel;
import com.lanletia.duida.R;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class UserCloudAddImgDirDetailsAdapter extends HHBaseAdapter<HHSystemPhotoModel> {
    public UserCloudAddImgDirDetailsAdapter(Context context, List<HHSystemPhotoModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.cloud_item_user_cloud_add_img_dir_details, null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) HHViewHelper.getViewByID(convertView, R.id.rl_iidd);
            holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_iidd);
            holder.selectImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_iidd_select_photo);
            holder.unuseImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_iidd_unuse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HHSystemPhotoModel model = getList().get(position);
        // Cell side = (screen width − 25dp) / 4 in integer division, so four cells fill the width
        // less 25dp; e.g. a 1080px screen at density 3 gives (1080 − 75) / 4 = 251px.
        int width = (HHScreenUtils.getScreenWidth(getContext())- HHDensityUtils.dip2px(getContext(),25))/4;
        // AbsListView.LayoutParams fits because this cell is the row view handed back to the grid,
        // and setting it on every bind keeps recycled cells square.
        holder.layout.setLayoutParams(new AbsListView.LayoutParams(width, width));
        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getFilePath(), holder.imageView);
        // Both branches set an icon, so a recycled cell never keeps the previous photo's check
        // state.
        if (getList().get(position).isSelect()) {
            holder.selectImageView.setImageResource(R.drawable.check_yes);
        } else {
            holder.selectImageView.setImageResource(R.drawable.check_no);
        }
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout layout;
        ImageView imageView;
        ImageView selectImageView;
        ImageView unuseImageView;
    }
}
