/*
 * Roll-call screen for one class course. It loads the students for the class_course_id intent
 * extra, shows them in a grid through ClassNamingAdapter, lets the teacher set each student's
 * state, and submits all states at once from the top-bar button. Network calls run on new threads
 * and report back as handler messages, which processHandlerMsg turns into load states, toasts or
 * closing the page. The shared namingList is replaced by the load thread, changed in place by the
 * tap handlers and read by the submit step; the adapter is redrawn after each tap change.
 */
package com.lanletia.duida.second.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogOperListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.second.adapter.ClassNamingAdapter;
import com.lanletia.duida.second.data.SecondDataManager;
import com.lanletia.duida.second.model.NamingListModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;

import java.util.List;

/**
 * 开课-课堂点名
 */

public class ClassNamingActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterViewClickListener {

    /**
     * These are the what codes for handler messages. processHandlerMsg also handles what 100,
     * which carries a response code in arg1 and text in obj.
     */
    private static final int GET_NAMING_LIST = 0;
    private static final int EDIT_NAMING_STATE = 10;

    private HHAtMostGridView studentGridView;

    private List<NamingListModel> namingList;

    private ClassNamingAdapter adapter;


    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.naming);
        return false;
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.second_activity_naming, null);
        studentGridView = getViewByID(view, R.id.gv_naming_student);
        return view;
    }

    @Override
    public void initValues() {
        // The top bar's "more" slot becomes the submit button. It gets the naming_submit icon,
        // 10dp padding on every side and this activity as click listener; onClick matches its id
        // hh_ll_top_more and calls editNamingState.
        HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        topViewManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.naming_submit, 0, 0, 0);
        int padding = HHDensityUtils.dip2px(getPageContext(), 10);
        topViewManager.getMoreTextView().setPadding(padding, padding, padding, padding);
        topViewManager.getMoreLayout().setOnClickListener(this);
        adapter = new ClassNamingAdapter(getPageContext(), namingList, this);
        studentGridView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onPageLoad() {
        getNamingList();
    }

//===============================================================================================================================================================================
//                                              数据处理
//===============================================================================================================================================================================

    /**
     * 获取学生列表信息
     */
    private void getNamingList() {
        // class_course_id comes from the starting intent and is read again on submit, so both
        // requests target the same course.
        final String classCourseId = getIntent().getStringExtra("class_course_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = SecondDataManager.getNamingList(classCourseId);
                // The list is assigned before the message is sent, so it is already set when
                // GET_NAMING_LIST reaches processHandlerMsg.
                namingList = HHModelUtils.getModelList(NamingListModel.class, json);
                Message message = getNewHandlerMessage();
                message.what = GET_NAMING_LIST;
                // arg1 carries the response code: processHandlerMsg maps 100 to SUCCESS, -1 to
                // FAILED and any other code to NODATA.
                message.arg1 = JsonParse.getResponceCode(json);
                sendHandlerMessage(message);
            }
        }).start();
    }

    /**
     * 提交点名状态
     */
    private void editNamingState() {
        StringBuilder builder = new StringBuilder();

        // Submission is refused while any student is still "0": the first such entry shows the
        // add_sign_state toast and returns before any request or progress dialog starts.
        for (NamingListModel model : namingList) {
            if ("0".equals(model.getNaming_state())) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_sign_state);
                return;
            }
            // The first pair gets no leading separator and each later pair is prefixed with "|".
            // For user 7 with state 1 and user 9 with state 2 the result is "7,1|9,2".
            if (TextUtils.isEmpty(builder)) {
                builder.append(model.getUser_id());
                builder.append(",");
                builder.append(model.getNaming_state());
            } else {
                builder.append("|");
                builder.append(model.getUser_id());
                builder.append(",");
                builder.append(model.getNaming_state());
            }
        }

        final String userIdAndNamingStateStr = builder.toString();
        final String classCourseId = getIntent().getStringExtra("class_course_id");

        // The progress dialog cannot be cancelled. processHandlerMsg dismisses it on every
        // incoming message, error messages included.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting, false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = SecondDataManager.editNamingState(classCourseId, userIdAndNamingStateStr);
                String handlerMsg = HandlerUtils.getHandlerMsg(result);
                int responseCode = JsonParse.getResponceCode(result);
                // 100 means success: the server text goes in obj and EDIT_NAMING_STATE closes the
                // page. Any other code is handed to HandlerUtils.sendHandlerErrorMsg with the same
                // text.
                if (100 == responseCode) {
                    Message message = getNewHandlerMessage();
                    message.what = EDIT_NAMING_STATE;
                    message.obj = handlerMsg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responseCode, handlerMsg);
                }
            }
        }).start();
    }

//===============================================================================================================================================================================
//                                              视图处理
//===============================================================================================================================================================================

    @Override
    public void adapterViewClick(final int position, View view) {
        switch (view.getId()) {
            // Tapping a head image opens ClassRecordActivity with that student's user_id, which
            // that page uses to load the student's class records.
            case R.id.iv_naming_head_img:
                //头像
                Intent intent = new Intent(getPageContext(), ClassRecordActivity.class);
                intent.putExtra("user_id", namingList.get(position).getUser_id());
                startActivity(intent);
                break;
            case R.id.iv_naming_state:
                //状态
                if ("0".equals(namingList.get(position).getNaming_state())) {
                    DialogUtils.showOperDialog(getPageContext(), R.array.naming_state, new HHDialogOperListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            if (1 == which) {
                                namingList.get(position).setNaming_state("2");
                            } else {
                                namingList.get(position).setNaming_state("1");
                            }
                            dialog.dismiss();
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // An entry that is already set switches between "1" and "2" with no dialog, so
                    // a tap never sets a state back to "0".
                    if ("2".equals(namingList.get(position).getNaming_state())) {
                        namingList.get(position).setNaming_state("1");
                    } else {
                        namingList.get(position).setNaming_state("2");
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_NAMING_LIST:
                //获取列表
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case EDIT_NAMING_STATE:
                //提交点名
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                finish();
                break;
            // For what 100, the text in obj is shown, except when arg1 is -1, where the generic
            // network error string is shown instead.
            case 100:
                if (-1 != msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more:
                editNamingState();
                break;
        }
    }
}
