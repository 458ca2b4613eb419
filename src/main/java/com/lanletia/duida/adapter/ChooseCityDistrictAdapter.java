/*
 * Lists city or district names as single text rows and shortens long names so they fit. Rows reuse
 * a ViewHolder stored on the view tag.
 */
package com.lanletia.duida.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.ChooseCityDistrictModel;

import java.util.List;

/**
 * 选择城市或者区县的适配器
 */

public class ChooseCityDistrictAdapter extends HHBaseAdapter<ChooseCityDistrictModel>{

   public ChooseCityDistrictAdapter(Context context, List<ChooseCityDistrictModel> list) {
      super(context, list);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ChooseCityDistrictAdapter.ViewHolder holder = null;
      if(convertView==null){
         convertView= View.inflate(getContext(), R.layout.item_choose_city_district,null);
         holder = new ViewHolder();
         holder.textView = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_item_choose_city_district);
         convertView.setTag(holder);
      }else{
         holder=(ChooseCityDistrictAdapter.ViewHolder)convertView.getTag();
      }
      // Names longer than five characters keep their first four characters plus "...". So a
      // seven-character name shows its first four followed by "...", while a five-character name
      // is shown whole. getRegion_name must not return null here.
      if (getList().get(position).getRegion_name().length() > 5) {
         holder.textView.setText(getList().get(position).getRegion_name().substring(0, 4) + "...");
      } else {
         holder.textView.setText(getList().get(position).getRegion_name());
      }

      return convertView;
   }

   private class ViewHolder {
      TextView textView;
   }

}
