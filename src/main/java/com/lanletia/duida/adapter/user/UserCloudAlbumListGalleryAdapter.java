/*
 * Binds one album group's gallery images into square thumbnails, four to a row, and in edit mode
 * overlays a checkbox per image. The checkbox state lives in each model's isChooseIgnore field:
 * tapping it flips the field and the icon, then refreshes this adapter. UserCloudAlbumListAdapter
 * creates one of these per row and passes its edit flag through setIsEdit before attaching it.
 */
package com.lanletia.duida.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.user.UserCloudAlbumListGalleryModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class UserCloudAlbumListGalleryAdapter extends HHBaseAdapter<UserCloudAlbumListGalleryModel> {

    /**
     * Only "1" means edit mode; null or any other value means not editing.
     */
    private String isEdit = "0";

    public UserCloudAlbumListGalleryAdapter(Context context, List<UserCloudAlbumListGalleryModel> list) {
        super(context, list);
        this.isEdit = "0";
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.cloud_item_user_cloud_alubm_list_gallery, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_icalg);
            holder.stateImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_icalg_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserCloudAlbumListGalleryModel model = getList().get(position);
        String imgUrl = model.getThumb_img();
        // (screen width − 25dp) / 4 in whole pixels, applied as FrameLayout params to the
        // thumbnail; e.g. 720px wide at density 2 gives (720 − 50) / 4 = 167px.
        int width = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 25)) / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        holder.imageView.setLayoutParams(params);
        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, imgUrl, holder.imageView);
        // Outside edit mode the checkbox is GONE, so it takes no clicks even though a listener is
        // attached below.
        if ("1".equals(isEdit)) {
            holder.stateImageView.setVisibility(View.VISIBLE);
            if ("1".equals(model.getIsChooseIgnore())) {
                holder.stateImageView.setImageResource(R.drawable.check_yes);
            } else {
                holder.stateImageView.setImageResource(R.drawable.check_no);
            }
        }else {
            holder.stateImageView.setVisibility(View.GONE);
        }
        // A new listener is made on each bind so a recycled checkbox acts on the position it
        // currently shows.
        holder.stateImageView.setOnClickListener(new MyClickListener(position));
        return convertView;
    }

    private class MyClickListener implements View.OnClickListener {

        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_icalg_state:
                    String state = "1";
                    // Toggle: "1" becomes "0", and anything else, including null, becomes "1".
                    if ("1".equals(getList().get(position).getIsChooseIgnore())) {
                        state = "0";
                    }
                    ((ImageView) v).setImageResource("1".equals(state) ? R.drawable.check_yes : R.drawable.check_no);
                    getList().get(position).setIsChooseIgnore(state);
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


    private class ViewHolder {
        ImageView imageView;
        ImageView stateImageView;
    }
}
