/*
 * Shows the user's income records as a paged list, and a header holds the total income and a back
 * button. The base refresh-list class calls getListDataInThread off the UI thread for each page.
 * Its return value selects the outcome: a list means data was loaded, an empty list means the
 * server sent code 101 (no records), and null means any other code. The model parsed from page 1
 * is kept in a field so the header and processHandlerMsg can read the total.
 */
package com.lanletia.duida.ui.user;

import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.user.UserInComeAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.model.user.UserIncomModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *用户个人--收益
 */
public class UserIncomListActivity extends HHBaseRefreshListViewActivity<UserIncomModel>
        implements View.OnClickListener{
    private ImageView backImageView;
    private TextView totalMoneyTextView;
    /**
     * This holds the model from page 1 only. Later pages do not replace it, so it is null until
     * the first successful page load.
     */
    private UserIncomModel model;

    @Override
    protected void loadActivityInfo() {
        // The base top bar is emptied and replaced with the custom income header. The total and
        // back views are then looked up from that header.
        getBaseTopLayout().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.include_user_income_top, null);
        getBaseTopLayout().addView(topView);

        totalMoneyTextView = (TextView) getViewByID(topView, R.id.tv_user_incom_totalmoney);
        backImageView = (ImageView) getViewByID(topView, R.id.img_user_incom_back);
    }

    @Override
    public void initValues() {
        super.initValues();
        // Without a first-page model the total reads "0.00". Otherwise the header shows the total
        // from that model.
        if (model == null){
            totalMoneyTextView.setText("0.00");
        }else{
            totalMoneyTextView.setText(model.getTotal_income());
        }
    }

    @Override
    protected List getListDataInThread(int pageIndex) {
        // The page index and page size are sent as strings; for example, page 2 with size 30 sends
        // "2" and "30". The trailing "1" is passed as it stands.
        String result = TeacherInfoDataManager.getUserIncom(UserInfoUtils.getUserID(getPageContext())
                , "" + pageIndex, "" + getPageSize(), "1");
        int responceCode = JsonParse.getResponceCode(result);
        HHLog.i("lyb", "result===" + result);
        // Code 100 parses the whole response. Only the first page's model is stored, and each page
        // returns its own list of items.
        if (responceCode == 100) {
            UserIncomModel userIncomModel = HHModelUtils.getModel(UserIncomModel.class, result);
            if (pageIndex == 1) {
                model = userIncomModel;
            }
            return userIncomModel.getList();
        } else if (101 == responceCode) {
            // 没有数据
            return new ArrayList();
        } else {
            return null;
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List list) {
        // Setting the divider height to 0 removes the built-in divider line between rows.
        getPageListView().setDividerHeight(0);
        return new UserInComeAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int position) {
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // After the base handling, a "what" of 1000 on page 1 with a stored model forces the
        // SUCCESS load state.
        if (msg.what == 1000) {
            if (getPageIndex() == 1) {
                if (model != null) {
                    changeLoadState(HHLoadState.SUCCESS);
                }
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.img_user_incom_back :
                finish();
                break;
        }
    }

    @Override
    protected int getPageSize() {
        // The same size is sent to the server in getListDataInThread, so each request asks for up
        // to 30 records.
        return 30;
    }
}
