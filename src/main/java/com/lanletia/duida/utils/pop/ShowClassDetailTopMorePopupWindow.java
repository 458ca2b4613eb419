/*
 * Transparent full-screen popup menu for a class detail page, with delete, take-down, add-student
 * and share items. The constructor inflates the layout and keeps the four item views. showView
 * must then be called to attach the callbacks, because until then the items have no click
 * handlers. Every item click goes through setItemClick, so the menu always closes before the
 * caller's listener runs.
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

/**
 * 类描述：班级详情页点击右上角更多弹出的菜单：删除、下架、添加学员、分享
 */
public class ShowClassDetailTopMorePopupWindow extends PopupWindow {
    private TextView delTextView;
    private TextView offTextView;
    private TextView addStudentTextView;
    private TextView shareTextView;

    public ShowClassDetailTopMorePopupWindow(Context context) {
        super(context);
        // MATCH_PARENT size plus a click handler on the outer layout lets a tap anywhere outside
        // the menu items close the window.
        View view = View.inflate(context, R.layout.window_class_detail_top_more, null);
        LinearLayout outLayout = HHViewHelper.getViewByID(view, R.id.ll_window_class_top_more);
        delTextView = HHViewHelper.getViewByID(view, R.id.tv_window_class_top_more_del);
        offTextView = HHViewHelper.getViewByID(view, R.id.tv_window_class_top_more_off);
        addStudentTextView = HHViewHelper.getViewByID(view, R.id.tv_window_class_top_more_add_student);
        shareTextView = HHViewHelper.getViewByID(view, R.id.tv_window_class_top_more_share);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));
        // 点击菜单以外的地方关闭
        outLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置各菜单的点击事件，点击后菜单关闭
     *
     * @param context            上下文
     * @param delListener        删除
     * @param offListener        下架
     * @param addStudentListener 添加学员
     * @param shareListener      分享
     */
    public void showView(Context context, View.OnClickListener delListener, View.OnClickListener offListener,
                         View.OnClickListener addStudentListener, View.OnClickListener shareListener) {
        // Can be called again to swap callbacks; each call replaces the previous click listener on
        // every item.
        setItemClick(delTextView, delListener);
        setItemClick(offTextView, offListener);
        setItemClick(addStudentTextView, addStudentListener);
        setItemClick(shareTextView, shareListener);
    }

    private void setItemClick(TextView textView, final View.OnClickListener listener) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener runs with the menu already closed. A null
                // listener just closes the menu.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
