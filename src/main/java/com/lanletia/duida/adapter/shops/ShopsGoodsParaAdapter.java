/*
 * Shows goods attributes as name/value text pairs, one row per ShopsGoodsParaModel. getView
 * inflates the row layout only when no view is being recycled, caches the two TextViews in a
 * ViewHolder kept in the view tag, and sets both texts from the model at the given position on
 * every call.
 */
package com.lanletia.duida.adapter.shops;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.shops.ShopsGoodsParaModel;

import java.util.List;

/**
 * 商品参数适配器
 */

public class ShopsGoodsParaAdapter extends HHBaseAdapter<ShopsGoodsParaModel> {

    public ShopsGoodsParaAdapter(Context context, List<ShopsGoodsParaModel> list) {
        super(context, list);
    }


    /**
     * Both texts are overwritten on each call, so a recycled row never shows a previous
     * attribute's name or value.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_goods_para, null);
            holder = new ViewHolder();
            holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_goods_para_name);
            holder.valueTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_goods_para_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position indexes straight into the adapter's list, so it must lie within that list's
        // bounds.
        ShopsGoodsParaModel model = getList().get(position);
        holder.nameTextView.setText(model.getGoods_class_attribute_name());
        holder.valueTextView.setText(model.getGoods_classattribute_value_name());
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView valueTextView;
    }

}
