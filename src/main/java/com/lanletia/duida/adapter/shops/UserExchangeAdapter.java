/*
 * Lists the user's goods orders, one row per order. Each row shows the order number, the state,
 * the first goods item with its specifications and price, and the goods count and total. getView
 * fills the row from the order model and then hands it to setOrderDelByTypeAndState, which uses
 * the order state code to set the state text and the labels and visibility of the two bottom
 * buttons. Taps on either button go through MyClickListener to the AdapterViewClickListener given
 * at construction, with the row position and the tapped view, so the caller decides what each
 * button does in each state.
 */
package com.lanletia.duida.adapter.shops;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.adapter.HHBaseAdapter;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.shops.ShopsGoodsOrderListModel;
import com.lanletia.duida.model.shops.ShopsOrderGoodsListModel;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.List;

/**
 * 我的列表适配器
 */
public class UserExchangeAdapter extends HHBaseAdapter<ShopsGoodsOrderListModel> {
    /**
     * May be null; button taps are then ignored.
     */
    private AdapterViewClickListener listener;

    public UserExchangeAdapter(Context context, List<ShopsGoodsOrderListModel> list, AdapterViewClickListener listener) {
        super(context, list);
        this.listener = listener;
    }

    /**
     * Holds the row position fixed at bind time. getView sets a new instance on both buttons at
     * every bind, so a recycled row reports its current position and not the one it first showed.
     */
    private class MyClickListener implements View.OnClickListener {
        int posi;

        public MyClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            // Only the two bottom button ids are forwarded; a click from any other view that uses
            // this listener does nothing.
            switch (view.getId()) {
                case R.id.tv_my_exchange_btn_1:
                case R.id.tv_my_exchange_btn_2:
                    if (null != listener) {
                        listener.adapterViewClick(posi, view);
                    }
                    break;
            }
        }
    }


    /**
     * 设置底部两个按钮的可见性
     */
    private void setDelViewVisibility(ViewHolder holder, int i, int j) {
        holder.oneTextView.setVisibility(i);
        holder.twoTextView.setVisibility(j);
    }

    /**
     * 设置底部两个按钮的文字
     */
    private void setDelViewContent(ViewHolder holder, String one, String two) {
        holder.oneTextView.setText(one);
        holder.twoTextView.setText(two);
    }

    /**
     * 设置订单的按钮状态
     */
    private void setOrderDelByTypeAndState(ViewHolder holder, int posi) {
        ShopsGoodsOrderListModel orderListModel = getList().get(posi);
        String status = orderListModel.getOrder_state();
        //复用的视图可能之前被隐藏
        holder.btnLinearLayout.setVisibility(View.VISIBLE);
        // For example, state "4" shows two buttons, comment and apply refund, while "2" shows only
        // apply refund. Code "8" hides the whole button bar. Code "7" and any unlisted code fall
        // to the default branch, which hides both buttons but leaves the bar visible and keeps the
        // state text getView set from the state name.
        switch (status) {
            case "1":
                holder.stateTextView.setText(getContext().getString(R.string.goods_order_state_1));
                setDelViewVisibility(holder, View.VISIBLE, View.VISIBLE);
                setDelViewContent(holder, getContext().getString(R.string.cancel_pay),
                        getContext().getString(R.string.pay));
                break;
            case "2":
                holder.stateTextView.setText(getContext().getString(R.string.goods_order_state_2));
                setDelViewVisibility(holder, View.VISIBLE, View.GONE);
                setDelViewContent(holder, getContext().getString(R.string.apply_refund), "");
                break;
            case "3":
                holder.stateTextView.setText(getContext().getString(R.string.goods_order_state_3));
                setDelViewVisibility(holder, View.VISIBLE, View.GONE);
                setDelViewContent(holder, getContext().getString(R.string.confirm_receive), "");
                break;
            case "4":
                holder.stateTextView.setText(getContext().getString(R.string.goods_order_state_4));
                setDelViewVisibility(holder, View.VISIBLE, View.VISIBLE);
                setDelViewContent(holder, getContext().getString(R.string.comment), getContext().getString(R.string.apply_refund));
                break;
            case "5":
                holder.stateTextView.setText(getContext().getString(R.string.goods_order_state_5));
                setDelViewVisibility(holder, View.VISIBLE, View.GONE);
                setDelViewContent(holder, getContext().getString(R.string.delete), "");
                break;
            case "6":
                holder.stateTextView.setText(getContext().getString(R.string.goods_order_state_6));
                setDelViewVisibility(holder, View.VISIBLE, View.GONE);
                setDelViewContent(holder, getContext().getString(R.string.delete), "");
                break;
            case "8":
                holder.stateTextView.setText(getContext().getString(R.string.goods_order_refund_state_4));
                // Hiding the bar alone would leave the buttons' own visibility stale for a later
                // reuse of this view, so both are hidden as well.
                setDelViewVisibility(holder, View.GONE, View.GONE);
                holder.btnLinearLayout.setVisibility(View.GONE);
                break;
            case "9":
                holder.stateTextView.setText(getContext().getString(R.string.goods_order_refund_state_5));
                setDelViewVisibility(holder, View.VISIBLE, View.GONE);
                setDelViewContent(holder, getContext().getString(R.string.delete), "");
                break;
            default:
                setDelViewVisibility(holder, View.GONE, View.GONE);
                break;
        }

    }

    /**
     * Every field is set again on each call, with either a value or an empty or hidden state,
     * because the recycled convertView still holds the previous order's content.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_my_exchange, null);
            //上方
            holder.orderSnTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_my_exchange_order_sn);
            holder.stateTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_my_exchange_order_state);
            holder.goodsBgLinearLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_order_goods_list_bg);
            holder.goodsImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_order_goods_list_img);
            holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_order_goods_list_name);
            holder.colorTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_order_goods_list_color);
            holder.sizeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_order_goods_list_size);
            holder.integralTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_order_goods_list_integral);
            holder.countTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_order_goods_list_count);
            holder.totalTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_my_exchange_goods_count);
            holder.priceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_my_exchange_order_price);
            //底部按钮
            holder.btnLinearLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_my_exchange_btn);
            holder.oneTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_my_exchange_btn_1);
            holder.twoTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_my_exchange_btn_2);
            //分隔线
            holder.lineView = (View) HHViewHelper.getViewByID(convertView, R.id.v_my_exchange_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShopsGoodsOrderListModel model = getList().get(position);
        // Only the last row shows the divider, so a reused view that was last keeps it only if it
        // is still last.
        if (position == getList().size() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else
            holder.lineView.setVisibility(View.GONE);
        //总体上方
        holder.orderSnTextView.setText(model.getOrder_no());
        // This server-sent state name stays only for codes the state switch does not list; for
        // listed codes the switch replaces it with a local string.
        holder.stateTextView.setText(model.getOrder_state_name());
        //中间
        //背景色为白色
        holder.goodsBgLinearLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        //取第一件商品
        ShopsOrderGoodsListModel goodsModel = model.getOrder_goods_list().get(0);
        GlideImageUtils.getInstance().loadRoundImage(getContext(), R.drawable.default_img, goodsModel.getGoods_photo(), holder.goodsImageView);
        holder.nameTextView.setText(goodsModel.getGoods_name());

        String color_name = goodsModel.getFirst_specification_name();
        String color_value = goodsModel.getFirst_specification_value_name();
        // The line is filled only when both the specification name and its value are non-empty;
        // otherwise it is cleared, so a recycled row does not keep the previous order's
        // specification.
        if (!TextUtils.isEmpty(color_name) && !TextUtils.isEmpty(color_value))
            holder.colorTextView.setText(String.format(getContext().getString(R.string.goods_specification_1), color_name, color_value));
        else
            holder.colorTextView.setText("");

        String size_name = goodsModel.getSecond_specification_name();
        String size_value = goodsModel.getSecond_specification_value_name();
        // Works the same as the first specification, using the second specification's name and
        // value.
        if (!TextUtils.isEmpty(size_name) && !TextUtils.isEmpty(size_value))
            holder.sizeTextView.setText(String.format(getContext().getString(R.string.goods_specification_2), size_name, size_value));
        else
            holder.sizeTextView.setText("");

        // The goods price is passed here, while the goods list adapter passes the member price to
        // the same formatter.
        holder.integralTextView.setText(CommonUtils.getGoodsValue(getContext(), goodsModel.getGoods_point(), goodsModel.getGoods_price()));
        // A buy number of 2 shows as "×2"; a null buy number is concatenated as the text "null".
        holder.countTextView.setText("×" + goodsModel.getBuy_num());
        //中间商品数量
        holder.totalTextView.setText(String.format(getContext().getString(R.string.goods_count), model.getGoods_count()));
        //中间订单总额
        holder.priceTextView.setText(model.getOrder_total_fees());

        //底部
        setOrderDelByTypeAndState(holder, position);
        holder.oneTextView.setOnClickListener(new MyClickListener(position));
        holder.twoTextView.setOnClickListener(new MyClickListener(position));

        return convertView;
    }

    private class ViewHolder {
        TextView orderSnTextView;
        TextView stateTextView;
        LinearLayout goodsBgLinearLayout;
        ImageView goodsImageView;
        TextView nameTextView;
        TextView colorTextView;
        TextView sizeTextView;
        TextView integralTextView;
        TextView countTextView;
        TextView totalTextView;
        TextView priceTextView;
        LinearLayout btnLinearLayout;
        TextView oneTextView;
        TextView twoTextView;
        View lineView;
    }

}
