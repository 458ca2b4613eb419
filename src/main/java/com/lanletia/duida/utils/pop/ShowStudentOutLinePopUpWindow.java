/*
 * Shows a full-screen sign-up form for offline enrolment in a class and submits it to the server.
 * The constructor inflates the form, wires every clickable view to onClick, and shows the date
 * picker row only for type "1". Each network call runs on a background thread and reports back
 * through the handler field, which closes the progress dialog and then shows a toast, dismisses
 * the window, starts the code timer or opens the date picker. birthday is shared between the date
 * picker callback and addOutLineOrder, so a picked date is what gets submitted.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHFormatUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.ShowTimerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.wheelview.TimePopupWindow;

import java.util.Date;

/**
 * 描述:学生报名线下报名弹框
 */
public class ShowStudentOutLinePopUpWindow extends PopupWindow implements View.OnClickListener {

    /**
     * ADD_OUT_LINE, GET_CODE and HIDE_SYSTEM_KEY_BOARD_SUCCESS are the msg.what values the handler
     * switches on; error results arrive under their own case, 100.
     */
    private static final int ADD_OUT_LINE = 0;
    private static final int GET_CODE = 1;
    private static final int HIDE_SYSTEM_KEY_BOARD_SUCCESS = 10;
    /**
     * Passed as the timer length to ShowTimerUtils after a verification code is sent successfully.
     */
    private static final int latterTime = 120;
    private final EditText remarkEditText;
    private final EditText codeEditText;
    private final TextView getCodeTextView;
    private final TextView dateTextView;
    private final ImageView closeImageView;
    private Context context;
    private View bottomView;
    private String type;

    private String class_id;

    /**
     * The date sent with the sign-up, as yyyy-MM-dd. It stays empty until the picker accepts a
     * date, or until addOutLineOrder fills in today for types other than "1".
     */
    private String birthday = "";

    /**
     * 构造方法-初始化界面
     */
    public ShowStudentOutLinePopUpWindow(Context context, String type, View bottomView, String class_id) {
        super(context);
        this.bottomView = bottomView;
        this.context = context;
        this.class_id = class_id;
        this.type = type;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.window_student_course_out_line, null);
        remarkEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_out_line_remark);
        codeEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_out_line_code);
        getCodeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_out_line_get_code);
        TextView sureTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_out_line_sure);
        dateTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_out_line_date);
        LinearLayout chooseLayout = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_out_line_choose_date);
        closeImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_out_line_close);
        closeImageView.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        dateTextView.setOnClickListener(this);
        // Only type "1" lets the user pick a date; for other types addOutLineOrder supplies
        // today's date instead.
        if ("1".equals(type)) {
            chooseLayout.setVisibility(View.VISIBLE);
        } else {
            chooseLayout.setVisibility(View.GONE);
        }
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.item_bg)));
    }

    @Override
    public void onClick(View v) {
        // Tapping the date text does not open the picker directly; it first hides the keyboard,
        // and the picker opens from the handler.
        switch (v.getId()) {
            case R.id.img_out_line_close:
                dismiss();
                break;
            case R.id.tv_out_line_get_code:
                getPhoneCode();
                break;
            case R.id.tv_out_line_sure:
                addOutLineOrder();
                break;
            case R.id.tv_out_line_date:
                hideSystemKeyBoard();
                break;
        }
    }

    /**
     * 加入线下报名
     */
    private void addOutLineOrder() {
        // The checks run in order: the date for type "1", then a non-empty code, and only then the
        // request. The remark may be empty.
        final String remark = remarkEditText.getText().toString().trim();
        final String code = codeEditText.getText().toString().trim();


        if ("1".equals(type)) {
            if (TextUtils.isEmpty(birthday)) {
                HHTipUtils.getInstance().showToast(context, R.string.choose_date);
                return;
            }
        } else {
            // Types other than "1" overwrite birthday with today's date each time the form is
            // submitted.
            Date time = HHFormatUtils.getNowFormatDate("yyyy-MM-dd");
            birthday = HHFormatUtils.convertToString(time, "yyyy-MM-dd");
        }

        if (TextUtils.isEmpty(code)) {
            HHTipUtils.getInstance().showToast(context, R.string.input_code);
            return;
        }
        //提示框
        HHTipUtils.getInstance().showProgressDialog(context, R.string.hh_loading);
        // The request runs off the UI thread and reports back only through handler messages. The
        // progress dialog shown above stays up until the handler receives one of them.
        new Thread() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String responce = StudentDataManager.addOutLineSignUp(class_id, type, remark, code, birthday, UserInfoUtils.getUserID(context));
                        int responceCode = JsonParse.getResponceCode(responce);
                        String handlerMsg = HandlerUtils.getHandlerMsg(responce);
                        // A response code of 100 means success: the server message goes to the
                        // handler under ADD_OUT_LINE. Any other code goes through HandlerUtils as
                        // an error.
                        if (100 == responceCode) {
                            Message msg = handler.obtainMessage();
                            msg.what = ADD_OUT_LINE;
                            msg.obj = handlerMsg;
                            handler.sendMessage(msg);
                        } else {
                            //错误消息提示
                            HandlerUtils.sendHandlerErrorMsg(handler, responceCode, handlerMsg);
                        }
                    }
                }).start();
            }
        }.start();
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode(){
        //提示框
        HHTipUtils.getInstance().showProgressDialog(context, R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                // 获取用户基本信息数据
                String phoneBeen = UserInfoUtils.getUserInfo(context, "login_name");
                // The code is requested for the stored "login_name" value, together with the fixed
                // argument "23". As in addOutLineOrder, a code of 100 counts as success.
                String responceStr = LoginDataManager.getPhoneCode(phoneBeen, "23");
                int responceCode = JsonParse.getResponceCode(responceStr);
                String handlerMsg = HandlerUtils.getHandlerMsg(responceStr);

                if (responceCode == 100) {
                    //获取验证码
                    HandlerUtils.sendHandlerMessage(handler, GET_CODE, responceCode, handlerMsg);
                } else {
                    //错误消息提示
                    HandlerUtils.sendHandlerErrorMsg(handler, responceCode, handlerMsg);
                }
            }
        }.start();
    }

    /**
     * Opens a year/month/day wheel limited to 1970–2030. An accepted date updates both the visible
     * text and birthday.
     */
    private void showSelectTimeWindow() {

        TimePopupWindow pwTime = new TimePopupWindow(context, TimePopupWindow.Type
                .YEAR_MONTH_DAY);
        pwTime.setFocusable(true);
        pwTime.setRange(1970, 2030);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //滚轮点击确定之后的回调
                String dateString = HHFormatUtils.convertToString(date, "yyyy-MM-dd");
                long nowFormatDate = HHFormatUtils.getNowFormatDate("yyyy-MM-dd").getTime();
                // A date earlier than the value HHFormatUtils gives for today in yyyy-MM-dd form
                // is rejected with a toast. In that case the text and birthday keep their previous
                // values.
                if (nowFormatDate > date.getTime()) {
                    HHTipUtils.getInstance().showToast(context, R.string.choose_time_error);
                    return;
                }
                dateTextView.setText(dateString);
                birthday = dateString;
            }
        });
        // The picker is anchored to bottomView at the bottom of the screen and starts on the
        // current date.
        pwTime.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0, new Date());
    }

    /**
     * 隐藏软键盘
     */
    private void hideSystemKeyBoard() {
        // After hiding the keyboard, the thread posts HIDE_SYSTEM_KEY_BOARD_SUCCESS with a 300 ms
        // delay, so the picker opens only after the keyboard has had time to close.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HHSystemUtils.hideSystemKeyBoard(context, remarkEditText);
                Message msg = handler.obtainMessage();
                msg.what = HIDE_SYSTEM_KEY_BOARD_SUCCESS;
                handler.sendMessageDelayed(msg, 300);
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this window, so
     * messages from the worker threads are handled on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //取消进度框
            HHTipUtils.getInstance().dismissProgressDialog();
            // The progress dialog is dismissed for every message, including the keyboard message,
            // which never had a dialog of its own.
            switch (msg.what) {
                case ADD_OUT_LINE:
                    HHTipUtils.getInstance().showToast(context, (String) msg.obj);
                    dismiss();
                    break;
                case GET_CODE:
                    HHTipUtils.getInstance().showToast(context, (String) msg.obj);
                    //开启计时
                    ShowTimerUtils.getInstence().showTimer(getCodeTextView, latterTime, context);
                    break;
                case HIDE_SYSTEM_KEY_BOARD_SUCCESS:  //隐藏键盘
                    showSelectTimeWindow();
                    break;
                //--------------以下是错误返回------------------
                case 100:
                    // An arg1 of -1 shows the generic network-error toast; any other value shows
                    // the message text carried in msg.obj.
                    if (msg.arg1 != -1) {
                        HHTipUtils.getInstance().showToast(context, (String) msg.obj);
                    } else {
                        HHTipUtils.getInstance().showToast(context, R.string.hh_net_error);
                    }
                    break;
            }
        }
    };

    /**
     * 解决7.0以上的安卓手机出现的弹出窗口的高度的问题
     *
     * @param anchor
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 and above, the height is set to the space below the anchor's visible bottom.
        // For example, a 1920 px tall display with the anchor ending at y = 300 gives a height of
        // 1620 px.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }


}
