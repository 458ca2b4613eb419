/*
 * Binds saved login accounts to rows that show an avatar and a nickname, and marks with a selector
 * icon the row whose user id matches the currently logged-in user. Rows are recycled through a
 * ViewHolder cached on the view tag, so each bind has to set the state of every view again.
 */
package com.lanletia.duida.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.LoginAccountNoteModel;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 账户管理页面的ViewHolder后台管理
 */

public class AccountManagerAdapter extends HHBaseAdapter<LoginAccountNoteModel>{
   public AccountManagerAdapter(Context context, List<LoginAccountNoteModel> list) {
      super(context, list);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      AccountManagerAdapter.ViewHolder holder = null;
      // A new row is inflated and its three views are looked up once, then kept on the tag so
      // recycled rows skip the lookups.
      if (convertView == null) {
         holder = new AccountManagerAdapter.ViewHolder();
         convertView = View.inflate(getContext(), R.layout.item_account_manager,null);
         holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView,R.id.img_item_account_manager_head);
         holder.textView = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_item_account_manager_name);
         holder.selectorImageView = (ImageView) HHViewHelper.getViewByID(convertView,R.id.img_item_account_manager_selector);
         convertView.setTag(holder);
      } else {
         holder = (AccountManagerAdapter.ViewHolder) convertView.getTag();
      }
      LoginAccountNoteModel model = getList().get(position);
      holder.textView.setText(model.getNick_name());
      // Loads the avatar as a circle, with default_head_circle passed as the placeholder resource.
      GlideImageUtils.getInstance().loadCircleImage(getContext(), R.drawable.default_head_circle,model.getHead_image(),holder.imageView);
      // Both branches set visibility, so a recycled row that once showed the selector does not
      // keep it. The id from getUserID must be non-null, since equals is called on it.
      if(UserInfoUtils.getUserID(getContext()).equals(model.getUser_id())){
         holder.selectorImageView.setVisibility(View.VISIBLE);
      }else{
         holder.selectorImageView.setVisibility(View.GONE);
      }
      return convertView;

   }
   private class ViewHolder {
      TextView textView;
      ImageView imageView,selectorImageView;
   }

}
