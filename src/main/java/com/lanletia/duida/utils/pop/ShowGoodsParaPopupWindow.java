/*
 * Bottom-sheet-style popup that shows a product's parameters in a ListView over a half-transparent
 * full-screen backdrop, using the shared slide animation style. setData fills the list after
 * construction. Tapping either the backdrop or the confirm text closes the window.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.shops.ShopsGoodsParaAdapter;
import com.lanletia.duida.model.shops.ShopsGoodsParaModel;

import java.util.List;

/**
 * 类描述：商品详情页底部弹出的商品参数列表
 */
public class ShowGoodsParaPopupWindow extends PopupWindow {
    /**
     * The constructor's context is kept here because setData needs it to build the adapter later.
     */
    private Context context;
    private ListView listView;

    public ShowGoodsParaPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.window_goods_para, null);
        LinearLayout outLayout = HHViewHelper.getViewByID(view, R.id.ll_window_goods_para);
        listView = HHViewHelper.getViewByID(view, R.id.lv_window_goods_para);
        TextView sureTextView = HHViewHelper.getViewByID(view, R.id.tv_window_goods_para_sure);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The animation style must be set before the window is shown to take effect.
        setAnimationStyle(R.style.timepopwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
        // 点击空白处和完成关闭
        outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置参数列表
     *
     * @param list 商品参数
     */
    public void setData(List<ShopsGoodsParaModel> list) {
        // Each call installs a new adapter, replacing whatever list was shown before.
        listView.setAdapter(new ShopsGoodsParaAdapter(context, list));
    }
}
