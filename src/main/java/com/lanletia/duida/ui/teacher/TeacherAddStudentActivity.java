/*
 * Form for adding a student to an organization class, using a phone number, an end time and, for
 * class type "2", a class-hour count. The submit view runs addStudent, which validates the inputs
 * on the main thread and then posts them, with the "organization_class_id" extra, from a worker
 * thread. The reply comes back through the handler; on success it shows the server message, sets
 * RESULT_OK and closes. The system back key and the top-bar back view both ask for confirmation
 * before leaving. The end time is picked in a TimePopupWindow and is accepted only when compareHM
 * finds it is not earlier than the current minute.
 */
package com.lanletia.duida.ui.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHFormatUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.wheelview.TimePopupWindow;

import java.util.Date;

public class TeacherAddStudentActivity extends HHBaseActivity implements View.OnClickListener {

    /**
     * Handler what for a successful add. Failures are posted through sendHandlerErrorMsg instead.
     */
    private static final int ADD_STUDENT = 0;
    private EditText editText, hourEditText;
    private TextView textView, selectTextView, backTextView;
    private LinearLayout selectTimeLinearLayout, hourLinearLayout;
    /**
     * Read from the "class_type" extra. "2" shows the class-hour field and makes it required.
     */
    String class_type;

    @Override
    public View initView() {
        View inflate = View.inflate(getPageContext(), R.layout.activity_teacher_add_student, null);
        editText = getViewByID(inflate, R.id.edit_teacher_add_student);
        textView = getViewByID(inflate, R.id.tv_teacther_add_student);
        selectTextView = getViewByID(inflate, R.id.tv_select_time);
        selectTimeLinearLayout = getViewByID(inflate, R.id.linear_select_end_time);
        hourEditText = getViewByID(inflate, R.id.et_user_hour);
        hourLinearLayout = getViewByID(inflate, R.id.llayout_hour);
        // The back view comes from the default top manager. Registering this activity as its
        // listener in initListeners replaces any listener set earlier, and onClick matches it by
        // R.id.hh_tv_top_back.
        backTextView = ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView();
        return inflate;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.title_addstudent);
        class_type = getIntent().getStringExtra("class_type");
        // The time row is always shown; only the hour row depends on class_type.
        selectTimeLinearLayout.setVisibility(View.VISIBLE);

        if ("2".equals(class_type)) {
            hourLinearLayout.setVisibility(View.VISIBLE);
        } else {
            hourLinearLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public void initListeners() {
        backTextView.setOnClickListener(this);
        textView.setOnClickListener(this);
        selectTimeLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the activity closes only through the dialog's
        // confirm button.
        showChangeMessageDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.hh_tv_top_back:
                showChangeMessageDialog();
                break;
            case R.id.tv_teacther_add_student:

                addStudent();

                break;
            case R.id.linear_select_end_time:

                // Closes the soft keyboard first so it does not cover the popup shown at the
                // bottom.
                HHSystemUtils.hideSystemKeyBoard(getPageContext(), selectTimeLinearLayout);

                final TimePopupWindow timePopupWindow = new TimePopupWindow(
                        getPageContext(), TimePopupWindow.Type.ALL, getString(R.string.select_time_hint));
                timePopupWindow.setFocusable(true);
                timePopupWindow
                        .setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

                            @Override
                            public void onTimeSelect(Date date) {

                                HHFormatUtils.getNowFormatDate("yyyy-MM-dd HH:mm");

                                // Both sides are formatted to minute precision. A time picked
                                // within the current minute therefore counts as not earlier and is
                                // accepted.
                                boolean compareHM = compareHM(HHFormatUtils.convertToString(HHFormatUtils.getNowFormatDate("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm"),
                                        HHFormatUtils.convertToString(date, "yyyy-MM-dd HH:mm"));

                                if (compareHM) {

                                    selectTextView.setText(HHFormatUtils.convertToString(date,
                                            "yyyy-MM-dd HH:mm"));

                                } else {

                                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.two_time_is_bigger);

                                }


                            }

                        });

                // Anchored to the bottom layout and opened at the current time.
                timePopupWindow.showAtLocation(
                        getBaseBottomLayout(),
                        Gravity.BOTTOM, 0, 0, new Date());
                break;
        }
    }

    private void addStudent() {

        final String phone = editText.getText().toString().trim();


        if (TextUtils.isEmpty(phone)) {

            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));

            return;
        }
        // Only a minimum length is checked. Any trimmed input of 11 or more characters passes,
        // including one containing non-digits.
        if (phone.length() < 11) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
            return;
        }

        // The time view's text is sent as is. It is in yyyy-MM-dd HH:mm form when it was set by
        // the popup.
        final String time = selectTextView.getText().toString().trim();

        if (TextUtils.isEmpty(selectTextView.getText().toString().trim())) {
            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_time));
            return;
        }
        String s1 = hourEditText.getText().toString().trim();

        // Class type "2" requires an hour count; every other type sends "0".
        if ("2".equals(class_type)) {

            if (TextUtils.isEmpty(s1)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_class_hour);

                return;

            }

        } else {

            s1 = "0";
        }

        // A final copy lets the worker thread capture the value after its possible reassignment to
        // "0".
        final String finalS =s1;
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs off the main thread. Only the handler message touches the UI.
                String addStudent = TeacherInfoDataManager.addStudent(getIntent().getStringExtra("organization_class_id"), phone, time, finalS);

                int responceCode = JsonParse.getResponceCode(addStudent);

                if (responceCode == 100) {

                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_STUDENT, responceCode,
                            HandlerUtils.getHandlerMsg(addStudent));

                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode,
                            HandlerUtils.getHandlerMsg(addStudent));

                }

            }
        }).start();
    }

    /**
     * The confirm listener finishes the activity. The other listener only dismisses the dialog,
     * leaving the form as it was.
     */
    private void showChangeMessageDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_add), new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {

                        finish();
                        dialog.dismiss();
                    }
                },
                new HHDialogListener() {

                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, true);
    }


    @Override
    public void processHandlerMsg(Message msg) {

        switch (msg.what) {
            case 100:

                // -1 shows the generic network tip; any other arg1 shows the text carried in obj.
                if (-1 == msg.arg1) {
                    // 数据获取失败才会显示
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }


                break;

            case ADD_STUDENT:

                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());

                // RESULT_OK tells the opening screen that a student was added before this one
                // closes.
                setResult(Activity.RESULT_OK);

                finish();

                break;

            default:
                break;
        }

    }

    /**
     * Compares by string order, which matches time order for equal-width, zero-padded yyyy-MM-dd
     * HH:mm values. For example, a value ending "12:05" sorts before one ending "12:30" on the
     * same day, so the call returns true. It returns true when t1 is not after t2, and also when
     * either string is empty.
     */
    public static boolean compareHM(String t1, String t2) {

        if (!TextUtils.isEmpty(t1) && !TextUtils.isEmpty(t2)) {
            if (t1.compareTo(t2) <= 0) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

}
