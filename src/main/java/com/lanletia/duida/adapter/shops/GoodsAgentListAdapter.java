/*
 * Binds each agent organization model to a row that shows only its organization name, reusing
 * inflated rows through a ViewHolder stored as the view's tag.
 */
package com.lanletia.duida.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.shops.ShopsGoodsAgentListModel;

import java.util.List;

/**
 * 商品代理机构列表的适配器
 */
public class GoodsAgentListAdapter extends HHBaseAdapter<ShopsGoodsAgentListModel>{

	public GoodsAgentListAdapter(Context context, List<ShopsGoodsAgentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_goods_agent, null);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_goods_agent_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder lookup runs only when a row is new; on reuse only the name text below is
		// replaced.
		ShopsGoodsAgentListModel model = getList().get(position);
		
		holder.nameTextView.setText(model.getOrganization_name());
		return convertView;
	}

	private class ViewHolder {
		// 机构名称
		TextView nameTextView;
	}
}
