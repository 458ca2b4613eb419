/*
 * Abstract chat message row that inflates into itself. The constructor runs a fixed sequence: the
 * subclass inflates its layout, the base finds the shared bubble, failed marker and progress
 * views, then the subclass finds its own views. After that, setValue hides both status views and
 * lets the subclass fill in content. Because these callbacks run inside the superclass
 * constructor, a subclass's field initializers have not run yet and would overwrite anything
 * assigned during them.
 */
package com.lanletia.duida.base.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.lanletia.duida.R;
import com.lanletia.duida.base.live.LiveMessageModel;
import com.lanletia.duida.utils.DialogUtils;

public abstract class BaseChatRow extends LinearLayout {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected LinearLayout mLinearLayout;

    private TextView faildTextView;
    private ProgressBar stateProgressBar;

    protected LiveMessageModel messageModel;

    public BaseChatRow(Context context, LiveMessageModel model) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.messageModel = model;
        initView();
        setValue();
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onSetValue();

    protected abstract void onBubbleClick();

    /**
     * Sends clicks by view id: the failed marker opens the resend dialog, and the bubble goes to
     * onBubbleClick.
     */
    private class onViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_chat_send_faild:
                    resendDialog();
                    break;
                case R.id.ll_chat_info:
                    onBubbleClick();
                    break;
            }
        }
    }

    /*长按事件*/
    protected abstract void onBubbleLongClick();

    private class onViewLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.ll_chat_info:
                    HHLog.i("xiao", "onViewLongClickListener==");
                    onBubbleLongClick();
                    break;
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    private void initView() {
        onInflatView();
        // These ids must exist in the layout the subclass inflated; otherwise findViewById returns
        // null and setBaseValue fails.
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_chat_info);
        faildTextView = (TextView) findViewById(R.id.tv_chat_send_faild);
        stateProgressBar = (ProgressBar) findViewById(R.id.pb_chat_send);
        onFindViewById();
    }

    /**
     * Public so that a row can be refreshed; each call first resets the status views and then lets
     * the subclass fill in content again.
     */
    public void setValue() {
        setBaseValue();
        onSetValue();
    }

    private void setBaseValue() {
        faildTextView.setVisibility(GONE);
        stateProgressBar.setVisibility(GONE);
    }

    /**
     * resend,when send msg faild
     */
    private void resendDialog() {
        // Confirming dismisses the dialog and calls sendMessage; cancelling only dismisses it.
        DialogUtils.showOptionDialog(mContext, mContext.getString(R.string.quit_resend_msg), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                sendMessage();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Only the status views change here: the failed marker is hidden and the progress bar is
     * shown.
     */
    private void sendMessage() {
        faildTextView.setVisibility(GONE);
        stateProgressBar.setVisibility(VISIBLE);
    }

}
