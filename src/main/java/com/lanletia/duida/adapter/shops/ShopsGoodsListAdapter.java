/*
 * Binds a list of goods models to square image cells, with an image, an optional sales figure, a
 * name and a points/price line for each. The constructor's type flag picks which image URL each
 * cell loads. getView inflates a cell once, keeps its child views in a ViewHolder stored as the
 * view tag, and then refills every field from the model at that position each time a row is shown.
 */
package com.lanletia.duida.adapter.shops;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.model.shops.ShopsGoodsListModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 商品列表适配器
 */
public class ShopsGoodsListAdapter extends HHBaseAdapter<ShopsGoodsListModel> {
    /**
     * Only the value 1 loads the full goods image, and any other value loads the thumbnail; left
     * at 0, the two-argument constructor always uses thumbnails.
     */
    private int type = 0;

    public ShopsGoodsListAdapter(Context context, List<ShopsGoodsListModel> list) {
        super(context, list);
    }

    /**
     * @param type 为1时显示商品图片，其他显示缩略图
     */
    public ShopsGoodsListAdapter(Context context, List<ShopsGoodsListModel> list, int type) {
        super(context, list);
        this.type = type;
    }


    /**
     * Each call sets the image size, the image, the sales visibility and all texts again, because
     * a recycled convertView still holds the values of the row it last showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_shops_goods_list, null);
            holder.linearLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_goods_list);
            holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_goods_list_img);
            holder.saleTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_goods_list_sale);
            holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_goods_list_name);
            holder.integralTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_goods_list_integral);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopsGoodsListModel model = getList().get(position);
        //适配
        int width = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 15)) / 2;
        // These are RelativeLayout params, so they fit only if the image's parent in the layout is
        // a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        holder.imageView.setLayoutParams(params);
        String imgUrl = null;
        if (1 == type) {
            imgUrl = model.getGoods_img();
        } else {
            imgUrl = model.getThumb_img();
        }
        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, imgUrl, holder.imageView);
        // Both branches set the visibility, so a recycled row that showed sales does not keep it
        // visible for a model with no sales value.
        if (!TextUtils.isEmpty(model.getSale_num())) {
            holder.saleTextView.setVisibility(View.VISIBLE);
            holder.saleTextView.setText(model.getSale_num());
        } else
            holder.saleTextView.setVisibility(View.GONE);
        holder.nameTextView.setText(model.getGoods_name());
        // The points and member price both go to CommonUtils.getGoodsValue, and the string it
        // returns is set as the price line text.
        holder.integralTextView.setText(CommonUtils.getGoodsValue(getContext(), model.getGoods_point(), model.getMember_price()));
        return convertView;
    }

    private class ViewHolder {
        LinearLayout linearLayout;
        ImageView imageView;
        TextView saleTextView;
        TextView nameTextView;
        TextView integralTextView;
    }

}
