/*
 * Drives a grid of picked images. Each cell shows an image with a delete icon, but when the last
 * entry's big image is the string "add", that cell becomes the upload button. Delete taps go to
 * the hosting Context, which must implement AdapterClickListener.
 */
package com.lanletia.duida.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.imp.CommonGalleryImageImp;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 添加图片gridview的后台管理
 */
public class CommonGalleryImgAdapter extends BaseAdapter {
   private List<? extends CommonGalleryImageImp> list;
   private Context context;
   private AdapterClickListener listener;
   public CommonGalleryImgAdapter(Context context, List<? extends CommonGalleryImageImp> list) {
      this.context=context;
      this.list=list;
      // The cast requires the context to implement AdapterClickListener, otherwise construction
      // fails with ClassCastException.
      listener= (AdapterClickListener) context;
   }

   @Override
   public int getCount() {
      return list==null?0:list.size();
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }

   /**
    * getItem returns the position itself rather than the list element, and getItemId is always 0.
    */
   @Override
   public Object getItem(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder=null;
      if(convertView==null){
         holder=new ViewHolder();
         convertView= View.inflate(context, R.layout.item_common_add_gallery,null);
         holder.imageView= (ImageView) HHViewHelper.getViewByID(convertView,R.id.iv_avtivity_add_photo);
         holder.delImageView= (ImageView) HHViewHelper.getViewByID(convertView,R.id.iv_avtivity_delete_photo);
         convertView.setTag(holder);
      }else{
         holder=(ViewHolder)convertView.getTag();
      }
      // The cell side is (screen width - 50dp)/4 and is recomputed on every bind. For example,
      // 1080px with 50dp as 150px gives 930/4, truncated to 232px.
      int width= HHScreenUtils.getScreenWidth(context);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((width-HHDensityUtils.dip2px(context,50))/4,
              (width-HHDensityUtils.dip2px(context,50))/4);
      holder.imageView.setLayoutParams(params);
      // 最后一项为"add"时显示上传按钮
      if (position == list.size() - 1 && "add".equals(list.get(list.size() - 1).getBig_img())) {
         holder.imageView.setImageResource(R.drawable.upload);
         holder.delImageView.setVisibility(View.GONE);
      } else {
         holder.delImageView.setVisibility(View.VISIBLE);
         GlideImageUtils.getInstance().loadImage(context, R.drawable.default_img,list.get(position).getBig_img(),holder.imageView);
         holder.delImageView.setImageResource(R.drawable.login_clear);
      }
      // A new listener is set on every bind, so a recycled cell reports its current position. It
      // is also attached to the add cell's hidden delete icon.
      holder.delImageView.setOnClickListener(new MyClickListenr(position));
      return convertView;
   }
   private class ViewHolder{
      ImageView imageView,delImageView;
   }

   private class MyClickListenr implements View.OnClickListener {
      int posi;
      public MyClickListenr(int posi) {
         this.posi = posi;
      }
      @Override
      public void onClick(View view) {
         // Only the delete icon is given this listener, so its id passes the check and any other
         // view is ignored.
         switch (view.getId()) {
            case R.id.iv_avtivity_delete_photo:
               listener.onAdapterClick(posi,view);
               break;
            default:
               break;
         }
      }
   }
}
