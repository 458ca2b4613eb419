/*
 * Renders filter options as text items, colours the chosen one and reports each tap to an
 * OnItemChooseCilckListener with the position, the option's id and name, and this adapter.
 * is_need_arrow decides once per adapter whether the layout's arrow drawable is kept.
 */
package com.lanletia.duida.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.FilterCondition;
import com.lanletia.duida.imp.OnItemChooseCilckListener;

import java.util.List;

/**
 * 用户筛选条的文字的后台管理
 */

public class FilterTextViewAdapter extends HHBaseAdapter<FilterCondition> {
   private OnItemChooseCilckListener listener;
   /**
    * Holds this adapter so the anonymous click listener can hand it to the callback.
    */
   private FilterTextViewAdapter adapter;
   /**是否需要箭头,默认false,不需要*/
   private boolean is_need_arrow=false;
   public FilterTextViewAdapter(Context context, List<? extends FilterCondition> list, boolean is_need_arrow, OnItemChooseCilckListener listener) {
      // The wildcard list is cast to List<FilterCondition>, and the adapter only reads its
      // elements through getList.
      super(context, (List<FilterCondition>) list);
      this.is_need_arrow=is_need_arrow;
      this.listener=listener;
      adapter=this;
   }
   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
         holder = new ViewHolder();
         convertView= View.inflate(getContext(), R.layout.item_filter_textview,null);
         holder.textView= (TextView) HHViewHelper.getViewByID(convertView,R.id.textview);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder) convertView.getTag();
      }
      TextView textView=holder.textView;
      // When no arrow is wanted, every compound drawable is cleared; otherwise the drawables from
      // the inflated layout stay as they are.
      if(!is_need_arrow){
         textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
      }
      // isChoose() is compared with the string "1". Any other value gets black text, and a null
      // return would throw.
      if (getList().get(position).isChoose().equals("1")) {
         textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
      } else {
         textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
      }
      textView.setText(getList().get(position).getName());
      textView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            listener.OnItemCilckListener(position, getList().get(position).getId(),getList().get(position).getName(),adapter);
         }
      });
      return convertView;
   }
   private class ViewHolder{
      TextView textView;
   }
}
