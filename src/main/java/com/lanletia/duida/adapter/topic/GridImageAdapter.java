/*
 * Shows comment photos as equal square tiles, one per model. A model whose comment_big_img is "-1"
 * shows as the add-photo tile with the delete badge hidden. Any other value is loaded as an image,
 * with the badge shown. Delete taps go to the AdapterViewClickListener with the tile's position,
 * and removing the photo is left to the caller.
 */
package com.lanletia.duida.adapter.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHImageUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.topic.TopicCommentGalleryModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

public class GridImageAdapter extends HHBaseAdapter<TopicCommentGalleryModel> {

    private HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
    private FrameLayout.LayoutParams params;
    private AdapterViewClickListener clickListener;
    public GridImageAdapter(Context context, List<TopicCommentGalleryModel> list, int columns,
                            AdapterViewClickListener clickListener) {
        super(context, list);
        // Sets aside 20dp plus 5dp for each gap between columns, then splits the rest of the
        // screen width evenly. For example, three columns at density 3 on a 1080px screen give
        // dip2px(30)=90 and (1080-90)/3=330px tiles.
        int dip = HHDensityUtils.dip2px(context, 20+(columns-1)*5);
        int screenWidth = HHScreenUtils.getScreenWidth(context);
        int width = (screenWidth - dip) / columns;
        // One LayoutParams instance is shared by every tile's image view, so all tiles get the
        // same size.
        params = new FrameLayout.LayoutParams(width, width);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Each call inflates a new row and ignores convertView, so the holder stored in the tag is
        // never read back.
        convertView = View.inflate(getContext(), R.layout.item_photo_layout, null);
        holder.imageView = HHViewHelper.getViewByID(convertView, R.id.iv_add_photo);
        holder.imageView.setLayoutParams(params);
        holder.delImageView = HHViewHelper.getViewByID(convertView, R.id.iv_delete_photo);
        convertView.setTag(holder);
        TopicCommentGalleryModel tcgModel = getList().get(position);
        if(tcgModel.getComment_big_img().equals("-1")){
            holder.imageView.setImageResource(R.drawable.topic_gallery_add);
            holder.delImageView.setVisibility(View.GONE);
        }else{
            holder.delImageView.setVisibility(View.VISIBLE);
            GlideImageUtils.getInstance().loadImage(getContext(),R.drawable.default_img,tcgModel.getComment_big_img(),holder.imageView);
        }
        holder.delImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.adapterViewClick(position,null);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        ImageView delImageView;
    }
}
