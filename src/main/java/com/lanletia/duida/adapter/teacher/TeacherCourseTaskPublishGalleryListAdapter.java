/*
 * Shows a grid of square image cells for publishing a course task. An item whose thumb_img is
 * "add" is drawn as a plus tile without a delete badge, and every other item loads its thumbnail
 * with a delete badge. The constructor computes one cell size from the screen width and column
 * count, and every inflated row uses that single LayoutParams object. Tapping a delete badge
 * reports the row position to the AdapterViewClickListener with a null view.
 */
package com.lanletia.duida.adapter.teacher;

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
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.BaseGalleryListModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 老师端图片列表数据适配器
 */
public class TeacherCourseTaskPublishGalleryListAdapter extends HHBaseAdapter<BaseGalleryListModel> {
    /**
     * A square cell size computed once in the constructor and applied to the image of every
     * inflated row.
     */
    private FrameLayout.LayoutParams params;
    private AdapterViewClickListener clickListener;

    /**
     * 老师端图片列表数据适配器构造函数
     *
     * @param list        适配器需要的列表数据集合
     * @param columnCount 列数
     */
    public TeacherCourseTaskPublishGalleryListAdapter(Context context, List<BaseGalleryListModel> list,
                                                      int columnCount, AdapterViewClickListener clickListener) {
        super(context, list);
        // The width left for cells is the screen width minus 32dp, minus 5dp for each gap between
        // columns, and it is then split evenly with integer division. For example, a 1080px screen
        // at density 3 with 3 columns gives 1080 - 96 - 30 = 954, and 954 / 3 = 318px per side.
        // columnCount must be at least 1, because 0 makes the division throw.
        int screenWidth = HHScreenUtils.getScreenWidth(context);
        screenWidth = screenWidth - HHDensityUtils.dip2px(context, 32)
                - HHDensityUtils.dip2px(context, (columnCount - 1) * 5);
        screenWidth /= columnCount;
        this.params = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        this.clickListener=clickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(getContext(), R.layout.item_photo_layout, null);
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.iv_add_photo);
            // The size is applied only when a row is inflated; recycled rows keep it from then on.
            holder.imageView.setLayoutParams(params);
            holder.delImage = HHViewHelper.getViewByID(convertView, R.id.iv_delete_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaseGalleryListModel model = getList().get(position);

        // The literal "add" in thumb_img marks the tile for adding a picture. The delete badge's
        // visibility is set in both branches because rows are recycled.
        if ("add".equals(model.getThumb_img())) {//加号
            holder.imageView.setImageResource(R.drawable.topic_gallery_add);
            holder.delImage.setVisibility(View.GONE);
        } else {
            holder.delImage.setVisibility(View.VISIBLE);
            GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model.getThumb_img(), holder.imageView);
        }

        //点击删除图片
        holder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null instead of the view. The position is the final parameter of this
                // bind, and each bind replaces the badge's previous listener.
                clickListener.adapterViewClick(position,null);
            }
        });

        return convertView;
    }

    /**
     * 老师端图片列表的适配器辅助类
     */
    private class ViewHolder {
        /**
         * 图片
         */
        ImageView imageView;
        /**
         * 删除图片
         */
        ImageView delImage;
    }

}
