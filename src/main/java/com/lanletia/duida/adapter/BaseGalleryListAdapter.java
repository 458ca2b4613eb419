/*
 * Shows gallery thumbnails as square, round-cornered images, each sized so that four fit across
 * the screen after a 60dp margin. Recycled rows keep their ViewHolder and sizing, and only the
 * image is reloaded.
 */
package com.lanletia.duida.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.BaseGalleryListModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 图片列表的适配器；
 */
public class BaseGalleryListAdapter extends HHBaseAdapter<BaseGalleryListModel> {
   public BaseGalleryListAdapter(Context context, List<BaseGalleryListModel> list) {
      super(context, list);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
         holder = new ViewHolder();
         convertView = View.inflate(getContext(), R.layout.item_base_gallery_list, null);
         holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_base_image);
         // The size is computed once per inflated row as screen width minus 60dp, divided by 4 for
         // both sides. For example, a 1080px screen where 60dp is 180px gives (1080-180)/4 = 225px
         // squares.
         int width = HHScreenUtils.getScreenWidth(getContext())- HHDensityUtils.dip2px(getContext(),60);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((width)/ 4, (width)/ 4);
         holder.imageView.setLayoutParams(params);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }
      // Resetting to the placeholder first clears the previous item's picture from a recycled view
      // before Glide loads the new one.
      holder.imageView.setImageResource(R.drawable.default_img_round);
      BaseGalleryListModel model= getList().get(position);
      GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img_round,model.getThumb_img(),holder.imageView);
      return convertView;
   }
   private class ViewHolder {
      private ImageView imageView;
   }
}
