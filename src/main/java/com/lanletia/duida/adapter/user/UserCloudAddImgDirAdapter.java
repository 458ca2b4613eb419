/*
 * Binds a list of UserCloudAddImgDirModel entries to rows that each show the entry's name and its
 * image, using the view-holder pattern so recycled rows reuse their looked-up views.
 */
package com.lanletia.duida.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.user.UserCloudAddImgDirModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class UserCloudAddImgDirAdapter extends HHBaseAdapter<UserCloudAddImgDirModel> {


    public UserCloudAddImgDirAdapter(Context context, List<UserCloudAddImgDirModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its child views looked up only when the list offers no recycled
        // view; the holder kept in the tag lets later binds of the same row view skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.cloud_item_user_cloud_add_img_dir, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_scicit);
            holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_scicit_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserCloudAddImgDirModel model = getList().get(position);
        holder.nameTextView.setText(model.getDirName());
        // Every bind reloads the image, since a recycled row may still show another entry's
        // picture; default_img is handed to the loader along with the model's image.
        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getImage(), holder.imageView);
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }
}
