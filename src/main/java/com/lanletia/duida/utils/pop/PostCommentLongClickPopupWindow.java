/*
 * Shows a full-screen, half-transparent sheet for a long-pressed comment: the comment text, then
 * reply, report-or-delete and cancel actions. Everything is set up in the constructor. Reply and
 * report share the caller's single listener, so the caller has to tell them apart by view id.
 * Cancel, or a tap on any non-clickable part of the sheet, closes it.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanletia.duida.R;
import com.lanletia.duida.utils.UserInfoUtils;

public class PostCommentLongClickPopupWindow extends PopupWindow {
    private Context context;
    private TextView cancelTextView;
    private TextView reportTextView;
    private TextView replyTextView;
    private TextView contentTextView;

    public PostCommentLongClickPopupWindow(Context context,String content,String memberId, final View.OnClickListener onClickListener) {
        super(context);
        this.context = context;

        View contentView = View.inflate(context, R.layout.activity_popup_post_detail_comment_long_click, null);
        contentTextView = (TextView) contentView.findViewById(R.id.tv_popup_comment_content);
        replyTextView = (TextView) contentView.findViewById(R.id.tv_popup_reply);
        reportTextView = (TextView) contentView.findViewById(R.id.tv_popup_report);
        cancelTextView = (TextView) contentView.findViewById(R.id.tv_popup_cancel);
        contentTextView.setText(content);
        // memberId must not be null, because equals is called on it. When it matches the current
        // user's id the second action reads delete, otherwise report, but both go to the same
        // listener.
        if(memberId.equals(UserInfoUtils.getUserID(context))){
            reportTextView.setText(R.string.delete);
        }else{
            reportTextView.setText(R.string.report);

        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));

        // Child views with click listeners take their own touches, so only touches elsewhere on
        // the sheet arrive here. It consumes them all and dismisses when the finger lifts.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
        // These clicks do not close the sheet, so the listener must call dismiss if it should
        // close.
        replyTextView.setOnClickListener(onClickListener);
        reportTextView.setOnClickListener(onClickListener);
        cancelTextView.setOnClickListener(view -> dismiss());
    }

}
