/*
 * Bottom action popup whose rows come from a string-array resource, with a cancel button and a
 * tappable half-transparent backdrop that both dismiss it. The rows are built by
 * notifyDataCahnage, which the constructor calls last and which can be called again later to swap
 * the items and callback on the same window. A row click dismisses first and then reports the
 * row's index.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.OnItemClickListenerForPop;

/**
 * 类描述：回复列表底部弹出的操作框，操作项来自数组资源，最下面是取消按钮
 */
public class ShowReplyBottomPopupWindow extends PopupWindow {
    /**
     * Kept as a field so notifyDataCahnage can clear and rebuild the rows after construction.
     */
    private LinearLayout contentLayout;

    /**
     * @param context  上下文
     * @param arrayRes 数组资源的id值
     * @param listener 点击某一项的回调，参数是点击的位置
     */
    public ShowReplyBottomPopupWindow(Context context, int arrayRes, OnItemClickListenerForPop listener) {
        super(context);
        View view = View.inflate(context, R.layout.window_bottom_list, null);
        LinearLayout outLayout = HHViewHelper.getViewByID(view, R.id.ll_window_bottom_list);
        contentLayout = HHViewHelper.getViewByID(view, R.id.ll_window_bottom_list_content);
        TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_window_bottom_list_cancel);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
        outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs after contentLayout has been found; calling it earlier would leave the field null.
        notifyDataCahnage(context, arrayRes, listener);
    }

    /**
     * 更换操作项和回调
     *
     * @param context  上下文
     * @param arrayRes 数组资源的id值
     * @param listener 点击某一项的回调
     */
    public void notifyDataCahnage(Context context, int arrayRes, final OnItemClickListenerForPop listener) {
        // Clearing first makes repeated calls replace rows rather than append; for example,
        // switching from a 3-item array to a 2-item one leaves exactly 2 rows.
        contentLayout.removeAllViews();
        // An empty array leaves only the cancel button.
        String[] items = context.getResources().getStringArray(arrayRes);
        for (int i = 0; i < items.length; i++) {
            View itemView = View.inflate(context, R.layout.item_window_bottom_list, null);
            TextView nameTextView = HHViewHelper.getViewByID(itemView, R.id.tv_item_window_bottom_list);
            nameTextView.setText(items[i]);
            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onItemClicked(position);
                    }
                }
            });
            contentLayout.addView(itemView);
        }
    }
}
