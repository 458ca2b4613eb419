/*
 * Shows a paged list of fund change records for the current user under a custom header that
 * displays the fund balance. Each page fetch in getListDataInThread stores the whole parsed
 * response in the model field, posts the response code to the handler and returns the record list
 * for the adapter. processHandlerMsg then reads that same model on the UI thread to fill the
 * balance, or switches the load state to no data or failed.
 */
package com.lanletia.duida.ui.fouredumoney;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.four.EduMoneyAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LybDataManager;
import com.lanletia.duida.model.four_edu.EduChangeRecordListModel;
import com.lanletia.duida.model.four_edu.FundChangeModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 教育金流水记录
 */
public class EduMoneyListActivity extends HHBaseRefreshListViewActivity<EduChangeRecordListModel> {

    private TextView numTextView,backTextView;
    private FundChangeModel model;
    private View topView;
    private static final int MSG_WHAT_GET_RECORD_LIST = 0;
    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.edu_money);
        topView = View.inflate(getPageContext(), R.layout.view_edu_money_top, null);
        numTextView = getViewByID(topView,R.id.tv_edu_money_num);
        backTextView = getViewByID(topView, R.id.tv_edu_back);
    }

    @Override
    public void initValues() {
        super.initValues();
        // Replaces the default title bar with the header inflated in loadActivityInfo, so topView
        // and backTextView must already exist here.
        getBaseTopLayout().removeAllViews();
        getBaseTopLayout().addView(topView);
        backTextView.setOnClickListener(v -> finish());
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(),R.color.white));
    }

    @Override
    protected List<EduChangeRecordListModel>  getListDataInThread(int pageIndex) {
        String json = LybDataManager.fundChangeList(UserInfoUtils.getUserID(getPageContext()),pageIndex);
        model=HHModelUtils.getModel(FundChangeModel.class,json);
        // The response code travels as arg1, so every page fetch is followed by a header update or
        // a load state change in processHandlerMsg.
        HandlerUtils.sendHandlerMessage(getHandler(),MSG_WHAT_GET_RECORD_LIST,JsonParse.getResponceCode(json),"");
        HHLog.i("Lyb","model=="+(model==null||model.getRecord_list()==null?0:model.getRecord_list().size()));
        // A null model or a missing record list yields null rather than an empty list.
        return model==null?null:model.getRecord_list();
    }

    @Override
    protected BaseAdapter instanceAdapter(List<EduChangeRecordListModel> list) {
        return new EduMoneyAdapter(getPageContext(),list);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    private void setTopData(){
        numTextView.setText(model.getUser_info().getUser_fund_fees());
    }
    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        if(msg.what == MSG_WHAT_GET_RECORD_LIST){
            // Code 100 refreshes the balance from the model saved by the latest fetch; 101 marks
            // the list as having no data and any other code as failed.
            if(100==msg.arg1){
                setTopData();
            }else if(101==msg.arg1){
                changeLoadState(HHLoadState.NODATA);
            }else{
                changeLoadState(HHLoadState.FAILED);
            }
        }
    }
}
