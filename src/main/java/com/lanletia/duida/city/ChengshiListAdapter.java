/*
 * Binds a list of cities to rows that show a letter header and a city name. The constructor maps
 * each initial letter to the first row that has it, so getIndexPosition can turn a letter index
 * into a row to jump to. getView shows the header only on the row where a new letter starts. With
 * type 2 the header is always hidden and no click is wired on the name.
 */
package com.lanletia.duida.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterClickListener;

import java.util.HashMap;
import java.util.List;

public class ChengshiListAdapter extends HHBaseAdapter<ChengShiListModel> {

	private AdapterClickListener clickListener;
	// key代表索引值【A,B,C,D……】，value代码首次在list中索引出现的位置
	private HashMap<String, Integer> indexMap;
	private int type;

	public ChengshiListAdapter(Context context, List<ChengShiListModel> list, int type) {
		super(context, list);
		this.indexMap = new HashMap<String, Integer>();
		// Only the first occurrence of each letter is kept, so letters A, A, B give the map {A=0,
		// B=2}. The map is built once, from the list passed to the constructor.
		this.type = type;
		// 记录每个首字母在列表中首次出现的位置
		for (int i = 0; i < list.size(); i++) {
			ChengShiListModel model = list.get(i);
			if (!indexMap.containsKey(model.getInitial_letter())) {
				indexMap.put(model.getInitial_letter(), i);
			}
		}

	}


	public void setClickListener(AdapterClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 *
	 * 获取索引对应的位置
	 *
	 * @param index 首字母索引
	 * @return 该索引首次出现的位置，不存在时返回-1
	 */
	public int getIndexPosition(String index) {
		if (indexMap.containsKey(index)) {
			return indexMap.get(index);
		} else {
			return -1;
		}
	}

	/**
	 * Returns 1 when the row should show its letter header. Row 0 always does, and a later row
	 * does only when its letter differs from the row above, so letters A, A, B give 1, 0, 1.
	 */
	private int showPinYin(int position) {
		if(position==0){
			return 1;
		}else{
			ChengShiListModel model =getList().get(position);
			ChengShiListModel model_last =getList().get(position-1);
			if(model.getInitial_letter().equals(model_last.getInitial_letter())){
				return 0;
			}else{
				return 1;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;

		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(getContext(), R.layout.item_city_list,
					null);
			hodler.indexTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_city_index);
			hodler.nameTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_city_name);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		ChengShiListModel model = getList().get(position);
		if (2 == type) {
			hodler.indexTextView.setVisibility(View.GONE);
		}else{
			// A new listener is set on each bind so that a recycled row reports its current
			// position, not the position it was first built for.
			hodler.nameTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onAdapterClick(position, v);
					}
				}
			});
			if(showPinYin(position)==1){
				hodler.indexTextView.setVisibility(View.VISIBLE);
			}else{
				hodler.indexTextView.setVisibility(View.GONE);
			}
		}
		hodler.indexTextView.setText(model.getInitial_letter());
		hodler.nameTextView.setText(model.getCity_name());
		return convertView;
	}

	private class ViewHodler {
		TextView indexTextView, nameTextView;
	}
}
