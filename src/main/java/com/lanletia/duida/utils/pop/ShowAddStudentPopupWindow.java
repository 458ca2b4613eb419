/*
 * Full-screen popup where a time is picked and then submitted for a class member. Tapping the time
 * row opens a wheel time picker that rejects past times and stores an accepted choice in both the
 * visible label and sumbitTime. The confirm button sends class_member_id and sumbitTime to the
 * server on a worker thread. The result comes back through handler, which hides the progress
 * dialog and shows the message; on success it also hands sumbitTime to the callback and closes the
 * popup. setClassMemberId has to be called before confirming, or null is sent.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHFormatUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.wheelview.TimePopupWindow;

import java.util.Date;

public class ShowAddStudentPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView sureTextView;
    private TextView canelTextView;
    private TextView showTimeTextView;
    private LinearLayout selectTimeLinearLayout;
    private BaseCallBack callBack;
    /**
     * Message what value the worker thread uses for a successful submit.
     */
    public static final int MARK_SUCCESS = 0;
    /**
     * Holds the last accepted time in yyyy-MM-dd HH:mm form and stays empty until a valid time is
     * picked.
     */
    private String sumbitTime = "";
    String class_member_id;
    private View bottomView;

    public ShowAddStudentPopupWindow(Context context, View bottomView, BaseCallBack back) {
        super(context);
        this.bottomView = bottomView;
        this.context = context;
        this.callBack = back;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View moreMenuView = inflater.inflate(R.layout.view_pop_window, null);
        selectTimeLinearLayout = (LinearLayout) HHViewHelper.getViewByID(moreMenuView, R.id.linear_select_time);
        sureTextView = (TextView) HHViewHelper.getViewByID(moreMenuView, R.id.tv_pop_sure);
        canelTextView = (TextView) HHViewHelper.getViewByID(moreMenuView, R.id.tv_pop_canel);
        showTimeTextView = (TextView) HHViewHelper.getViewByID(moreMenuView, R.id.tv_show_select_time);
        selectTimeLinearLayout.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        canelTextView.setOnClickListener(this);

        setContentView(moreMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.item_bg)));
    }

    public void setClassMemberId(String class_member_id) {
        this.class_member_id = class_member_id;
    }

    @Override
    public void onClick(View view) {
        // One listener serves the time row, confirm and cancel, dispatched by view id.
        switch (view.getId()) {
            case R.id.linear_select_time:
                showSelectTimeWindow();
                break;
            case R.id.tv_pop_canel:
                dismiss();
                break;
            case R.id.tv_pop_sure:
                edit_student_state();
                break;
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the popup. That must be the UI thread, because it shows toasts and dismisses the
     * window. The progress dialog is hidden first for every result.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            HHTipUtils.getInstance().dismissProgressDialog();
            switch (msg.what) {
                case MARK_SUCCESS:
                    HHTipUtils.getInstance().showToast(context, (String) msg.obj);
                    if (callBack != null) {
                        callBack.callBack(sumbitTime);
                    }
                    dismiss();
                    break;
                // 请求出错
                case 100:
                    // When arg1 is -1, the generic network-error text is shown instead of msg.obj.
                    if (msg.arg1 != -1) {
                        HHTipUtils.getInstance().showToast(context, (String) msg.obj);
                    } else {
                        HHTipUtils.getInstance().showToast(context, R.string.hh_net_error);
                    }

                    break;
            }
        }
    };

    private void edit_student_state() {
        // Only an accepted pick fills the label, so an empty label means no valid time yet, and
        // nothing is sent.
        if (TextUtils.isEmpty(showTimeTextView.getText().toString().trim())) {
            HHTipUtils.getInstance().showToast(context, R.string.plase_select_time_hint);
        } else {
            HHTipUtils.getInstance().showProgressDialog(context, R.string.waitting);
            // The request runs off the UI thread and only posts a message back; it must not touch
            // views directly.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = TeacherInfoDataManager.editClassMemberInfo(class_member_id, sumbitTime);
                    int responceCode = JsonParse.getResponceCode(json);
                    String msg = HandlerUtils.getHandlerMsg(json);
                    // 100 表示请求成功
                    if (100 == responceCode) {
                        HandlerUtils.sendHandlerMessage(handler, MARK_SUCCESS, responceCode, msg);
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(handler, responceCode, msg);
                    }
                }
            }).start();
        }

    }

    private void showSelectTimeWindow() {
        final TimePopupWindow timePopupWindow = new TimePopupWindow(context, TimePopupWindow.Type.ALL);
        timePopupWindow.setFocusable(true);
        //滚轮时间初始化
        timePopupWindow.setRange(1970, 2030);
        timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String timeString = HHFormatUtils.convertToString(date, "yyyy-MM-dd HH:mm");
                // A pick is rejected when the current time, as returned for the same minute
                // pattern, is later than it. Picking 10:29 when it is 10:30 shows an error and
                // leaves the previous choice unchanged.
                long currentTime = HHFormatUtils.getNowFormatDate("yyyy-MM-dd HH:mm").getTime();
                Long selectTime = date.getTime();
                if (currentTime > selectTime) {
                    HHTipUtils.getInstance().showToast(context, R.string.choose_time_error);
                    return;
                }
                showTimeTextView.setText(timeString);
                sumbitTime = timeString;
            }
        });
        // Opens the picker at the bottom of bottomView's window, starting at the current date.
        timePopupWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0, new Date());
    }
}
