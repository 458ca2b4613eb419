/*
 * Shows the members of one class as a refreshable list loaded 30 at a time, and the class_type
 * extra sets the top time label, the adapter variant and the option array for each member. Tapping
 * a row's edit icon opens an option dialog: index 0 deletes the member, index 1 either calls
 * markState or opens the add-student popup depending on pay_state, and index 2 opens
 * UserAddHourActivity. Worker threads post DELETE_SUCCESS or UPDATE_SUCCESS with the row position
 * in arg1. processHandlerMsg then removes that row or refreshes the list, and the popup's callBack
 * also refreshes it.
 */
package com.lanletia.duida.ui.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogOperListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.TeacherStudentClassAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.teacher.TeacherClassStudentListModel;
import com.lanletia.duida.ui.user.UserAddHourActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.pop.ShowAddStudentPopupWindow;

import java.util.List;

/**
 * 班级详情 --》 班级成员
 */
public class TeacherClassStudentListActivity extends HHBaseRefreshListViewActivity<TeacherClassStudentListModel> implements AdapterClickListener, BaseCallBack {

    /**
     * DELETE_SUCCESS and UPDATE_SUCCESS are handler what codes; ADD_HOUR is used only as the
     * request code for UserAddHourActivity.
     */
    private static final int DELETE_SUCCESS = 0;
    private static final int UPDATE_SUCCESS = 1;
    private static final int ADD_HOUR = 2;
    /**
     * Assigned in instanceAdapter and notified after a row is removed in processHandlerMsg.
     */
    TeacherStudentClassAdapter adapter;
    private TextView timeTextView;
    private ShowAddStudentPopupWindow showAddStudentPopupWindow;
    /**
     * Set to the row whose class member id is handed to the add-student popup.
     */
    int p;

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDivider(null);
        getPageListView().setBackgroundResource(R.color.background);
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.class_student);
        initTopFilterView();
    }

    private void initTopFilterView() {
        View view = View.inflate(getPageContext(), R.layout.include_teacher_class_student_top, null);
        timeTextView = (TextView) getViewByID(view, R.id.tv_over_time);
        // The time label is shown only for class_type "2" and is hidden for every other value,
        // including a missing extra.
        if ("2".equals(getIntent().getStringExtra("class_type"))) {
            timeTextView.setVisibility(View.VISIBLE);
        } else {
            timeTextView.setVisibility(View.GONE);
        }
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        getBaseTopLayout().addView(view);
    }

    @Override
    protected List getListDataInThread(int pageIndex) {
        String organization_class_id = getIntent().getStringExtra("organization_class_id");
        // The literal "30" matches the value returned by getPageSize, and pageIndex is sent as a
        // string.
        String code = TeacherInfoDataManager.getTeacherStudentClassList("30", organization_class_id, pageIndex + "");
        return HHModelUtils.getModelList(TeacherClassStudentListModel.class, code);
    }

    @Override
    protected BaseAdapter instanceAdapter(List dataList) {
        // Class type "2" gets the adapter constructor with the extra argument 1; every other type
        // uses the plain constructor.
        if ("2".equals(getIntent().getStringExtra("class_type"))) {
            adapter = new TeacherStudentClassAdapter(getPageContext(), dataList, TeacherClassStudentListActivity.this, 1);
        } else {
            adapter = new TeacherStudentClassAdapter(getPageContext(), dataList, TeacherClassStudentListActivity.this);
        }
        return adapter;
    }

    @Override
    public void onAdapterClick(int posi, View v) {
        switch (v.getId()) {
            case R.id.img_teacher_class_student_edit:
                showDiaLog(posi);

                break;

            default:
                break;
        }
    }

    private void showDiaLog(final int posi) {
        String class_type = getIntent().getStringExtra("class_type");
        // A member with pay_state "1" always gets teacher_class_edit. Otherwise the array depends
        // on class_type: edit1 for "1", edit2 for "0", and edit3 for anything else. For example,
        // class_type "0" with pay_state "2" uses edit2.
        int arrayId = R.array.teacher_class_edit;
        if ("1".equals(class_type)) {
            if (!"1".equals(getPageDataList().get(posi).getPay_state())) {
                arrayId = R.array.teacher_class_edit1;
            }
        } else if ("0".equals(class_type)) {
            if (!"1".equals(getPageDataList().get(posi).getPay_state())) {
                arrayId = R.array.teacher_class_edit2;
            }
        } else {
            if (!"1".equals(getPageDataList().get(posi).getPay_state())) {
                arrayId = R.array.teacher_class_edit3;
            }
        }
        DialogUtils.showOperDialog(getPageContext(), arrayId, new HHDialogOperListener() {

            @Override
            public void onClick(Dialog dialog, int clickIndex) {
                dialog.dismiss();
                switch (clickIndex) {
                    case 0:
                        delStudent(posi);
                        break;
                    case 1:
                        // pay_state is read again at click time: "1" calls markState directly, and
                        // anything else opens the popup for that member.
                        if ("1".equals(getPageDataList().get(posi).getPay_state())) {
                            markState(posi);
                        } else {
                            p = posi;
                            // The popup is created once with this activity as its callback, and
                            // its member id is reset on every use.
                            if (showAddStudentPopupWindow == null) {
                                showAddStudentPopupWindow = new ShowAddStudentPopupWindow(getPageContext(), getBaseBottomLayout(), TeacherClassStudentListActivity.this);
                            }
                            showAddStudentPopupWindow.setClassMemberId(getPageDataList().get(posi).getClass_member_id());

                            showAddStudentPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        }

                        break;
                    case 2:
//                        显示对话框增加课时的功能
                        Intent intent = new Intent(getPageContext(), UserAddHourActivity.class);
                        // The result comes back under ADD_HOUR, and RESULT_OK reloads the page in
                        // onActivityResult.
                        intent.putExtra("organization_class_id", getIntent().getStringExtra("organization_class_id"));
                        intent.putExtra("p_user_id", getPageDataList().get(posi).getUser_id());
                        startActivityForResult(intent, ADD_HOUR);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected int getPageSize() {
        return 30;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ADD_HOUR) {
            onPageLoad();
        }
    }

    /**
     * 删除学生
     *
     * @param posi
     */
    private void delStudent(final int posi) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The member id is read from the list by position on the worker thread. The same
                // position is sent back in arg1 so the handler can remove that row.
                String code = TeacherInfoDataManager.delClassMemberInfo(getPageDataList().get(posi).getClass_member_id());
                int responceCode = JsonParse.getResponceCode(code);
                if (100 == responceCode) {
                    HandlerUtils.sendHandlerMessage(getHandler(), DELETE_SUCCESS, posi, HandlerUtils.getHandlerMsg(code));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(code));
                }
            }
        }).start();
    }

    /**
     * 编辑学生信息
     *
     * @param posi
     */
    private void markState(final int posi) {
        // No progress dialog is shown here, and an empty string is passed as the second argument
        // to editClassMemberInfo.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String sub_code = TeacherInfoDataManager.editClassMemberInfo(getPageDataList().get(posi).getClass_member_id(), "");
                int responceCode = JsonParse.getResponceCode(sub_code);
                if (100 == responceCode) {
                    HandlerUtils.sendHandlerMessage(getHandler(), UPDATE_SUCCESS, posi, HandlerUtils.getHandlerMsg(sub_code));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(sub_code));
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // The dismiss runs for every message after the base class handles it, whichever branch
        // follows.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 100:
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case DELETE_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // arg1 holds the position posted by delStudent. After removal, an empty list
                // switches the page to the NODATA state.
                getPageDataList().remove(msg.arg1);
                adapter.notifyDataSetChanged();
                if (getPageDataList() == null || getPageDataList().size() == 0) {
                    changeLoadState(HHLoadState.NODATA);
                }
                break;
            case UPDATE_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Reloads the list rather than patching the row.
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void callBack(Object obj) {
        // Called back from ShowAddStudentPopupWindow, and refreshes the list so its changes
        // appear.
        onRefresh();
    }
}
