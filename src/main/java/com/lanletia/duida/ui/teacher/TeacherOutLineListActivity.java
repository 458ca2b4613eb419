/*
 * Shows a paged list of offline practice applications and lets the teacher allow or refuse each
 * one. The refresh-list base activity calls getListDataInThread per page and instanceAdapter to
 * bind rows; row buttons call onAdapterClick, which sends the new state on a worker thread. On
 * success the row's apply_state is set locally and the adapter refreshed, so the list is not
 * reloaded. is_success records that at least one application was allowed, and refreshLastPage
 * turns that into RESULT_OK when leaving.
 */
package com.lanletia.duida.ui.teacher;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.TeacherOutLineAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.model.teacher.TeacheCheckRegisterOnLineModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 老师线下练习申请列表
 */

public class TeacherOutLineListActivity extends HHBaseRefreshListViewActivity<TeacheCheckRegisterOnLineModel> implements AdapterClickListener, View.OnClickListener {


    private static final int ALLOW_SUCCESS = 0;
    private static final int REFUSE_SUCCESS = 1;
    private TeacherOutLineAdapter adapter;
    /**
     * Set only by an allow; refusals alone leave the caller's result unset.
     */
    private boolean is_success = false;
    private TextView backTextView;
    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDivider(null);
        backTextView = ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView();
        // When opened with an info_id extra, that id and the user id are sent to updateSystemState
        // in the background and the reply is not read.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("info_id")))
        {
            upDataSystemNews();
        }
    }

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.apply_record);
    }

    @Override
    protected List<TeacheCheckRegisterOnLineModel> getListDataInThread(int page) {
        // key_id comes from the intent; "3" is passed as allPage and the page number as state, as
        // they stand.
        String key_id = getIntent().getStringExtra("key_id");
        String allPage ="3";
        String state = ""+page;
        List<TeacheCheckRegisterOnLineModel> modelList = HHModelUtils.getModelList(TeacheCheckRegisterOnLineModel.class, TeacherInfoDataManager.underLineApplyList(key_id, allPage, state));
        return modelList;
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<TeacheCheckRegisterOnLineModel> dataList) {
        adapter = new TeacherOutLineAdapter(getPageContext(), dataList, this);
        return adapter;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backTextView.setOnClickListener(this);
    }

    @Override
    protected int getPageSize() {
        // Page size reported to the base list class.
        return 30;
    }

    @Override
    public void onAdapterClick(int position, View v) {
        switch (v.getId()){
            // act 1 allows and act 2 refuses; the same numbers become the row's apply_state after
            // success.
            case R.id.tv_teacher_allow:
                editUnderLineApplyState(position, 1);
                break;
            case R.id.tv_teacher_refuse:
                editUnderLineApplyState(position, 2);
                break;
        }
    }

    /**
     * 修改申请状态
     * @param posi
     * @param act
     */
    private void editUnderLineApplyState(final int posi, final int act) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The row is looked up by position on the worker thread, and that position travels
                // back in arg1 so the handler updates the same row.
                String s =
                        TeacherInfoDataManager.editUnderLineApplyState(getPageDataList().get(posi).getUnder_line_apply_id(), act + "");
                if (100 == JsonParse.getResponceCode(s)){
                    if (act == 1){
                        HandlerUtils.sendHandlerMessage(getHandler(),ALLOW_SUCCESS,posi, HandlerUtils.getHandlerMsg(s));
                    }else {
                        HandlerUtils.sendHandlerMessage(getHandler(),REFUSE_SUCCESS,posi, HandlerUtils.getHandlerMsg(s));
                    }
                }else {
                    // Any code other than 100 is forwarded as an error with the server's message.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(),JsonParse.getResponceCode(s), HandlerUtils.getHandlerMsg(s));
                }
            }
        }).start();

    }

    @Override
    public void onBackPressed() {
        // setResult must run before finish() to reach the caller
        refreshLastPage();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Base class message handling runs before the cases below.
        super.processHandlerMsg(msg);
        switch (msg.what){
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case ALLOW_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());

                // Updating the model in place and notifying the adapter avoids reloading the page.
                getPageDataList().get(msg.arg1).setApply_state("1");
                is_success = true;
                adapter.notifyDataSetChanged();
                break;
            case REFUSE_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());

                getPageDataList().get(msg.arg1).setApply_state("2");
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The top back button leaves the same way as the system back key.
            case R.id.hh_tv_top_back:
                refreshLastPage();
                break;
        }
    }

    /**
     * 当执行成功，返回上一层页面
     */
    private void refreshLastPage(){
        // Example: allow one row and refuse another, then go back, and the caller gets RESULT_OK;
        // refuse only, and the page finishes with no result set.
        if(is_success){
            setResult(RESULT_OK);
        }
        finish();
    }

    private void upDataSystemNews() {
        new Thread() {
            public void run() {
                super.run();
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("info_id"));
            }
        }.start();
    }
}
