/*
 * Bottom list popup built entirely in the constructor. It adds one row per list entry, showing
 * getName, above a fixed cancel button, on a half-transparent full-screen backdrop with the slide
 * animation. The list is read only once and not kept, so later changes to it do not affect the
 * rows shown. A row click dismisses the window and then reports the row's index to the listener.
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
import com.lanletia.duida.imp.ShowPopupWindowImp;

import java.util.List;

/**
 * 类描述：底部弹出的选择列表（每一项显示名称），最下面是取消按钮
 */
public class ShowPopupWindow extends PopupWindow {

    /**
     * @param context  上下文
     * @param list     要显示的数据
     * @param listener 点击某一项的回调，参数是点击的位置
     */
    public ShowPopupWindow(Context context, List<? extends ShowPopupWindowImp> list, final OnItemClickListenerForPop listener) {
        super(context);
        View view = View.inflate(context, R.layout.window_bottom_list, null);
        LinearLayout outLayout = HHViewHelper.getViewByID(view, R.id.ll_window_bottom_list);
        LinearLayout contentLayout = HHViewHelper.getViewByID(view, R.id.ll_window_bottom_list_content);
        TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_window_bottom_list_cancel);
        // A null list adds no rows, so only the cancel button and the backdrop appear.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                View itemView = View.inflate(context, R.layout.item_window_bottom_list, null);
                TextView nameTextView = HHViewHelper.getViewByID(itemView, R.id.tv_item_window_bottom_list);
                nameTextView.setText(list.get(i).getName());
                // The index is copied into a final local so each row's listener keeps its own
                // position; for example, the third row reports 2.
                final int position = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes before calling back, and a null listener still closes the window.
                        dismiss();
                        if (listener != null) {
                            listener.onItemClicked(position);
                        }
                    }
                });
                contentLayout.addView(itemView);
            }
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
        // 点击空白处和取消关闭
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
    }
}
