/*
 * Paged list of offline sign-up records for the current user, loaded 30 at a time by the
 * refresh-list base activity. loadActivityInfo picks the page title and the type value sent to the
 * server from the stored user type. getListDataInThread sends that type with the user id and page
 * index and parses the reply into models. When the screen is opened with a non-empty "info_id"
 * extra, initValues also reports that notice's state on a background thread.
 */
package com.lanletia.duida.ui.student;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.student.StudentSignUpOutLineAdapter;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.student.StudentSignUpOutLineModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class StudentSignUpOutLineListActivity extends HHBaseRefreshListViewActivity<StudentSignUpOutLineModel> {
    /**
     * List selector sent with every page request: "2" for users of type "1", "1" for everyone
     * else. It must be set by loadActivityInfo before getListDataInThread runs, otherwise the
     * request carries null.
     */
    String type;


    @Override
    protected void loadActivityInfo() {

        if ("1".equals(UserInfoUtils.getUserType(getPageContext()))) {

            setPageTitle(R.string.sign_up_out_line);

            type = "2";

        } else {

            setPageTitle(R.string.my_out_line);

            type = "1";

        }

    }

    @Override
    protected List<StudentSignUpOutLineModel> getListDataInThread(int page) {

        // Parsing is left entirely to HHModelUtils, and whatever it returns for an empty or failed
        // reply goes straight back to the base class.
        List<StudentSignUpOutLineModel> studentSignUpOutLineModels = HHModelUtils.getModelList(StudentSignUpOutLineModel.class,
                StudentDataManager.getUnderLineApplyList(UserInfoUtils.getUserID(getPageContext()), type, page));

        return studentSignUpOutLineModels;
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<StudentSignUpOutLineModel> dataList) {

        StudentSignUpOutLineAdapter studentSignUpOutLineAdapter = new StudentSignUpOutLineAdapter(getPageContext(), dataList);

        return studentSignUpOutLineAdapter;
    }

    @Override
    public void initValues() {

        super.initValues();
        getPageListView().setDividerHeight(0);

        // Only a non-empty "info_id" extra triggers the update; a missing or empty extra skips it.
        if (false == TextUtils.isEmpty(getIntent().getStringExtra("info_id"))) {

            upDataSystemNews();

        }
    }

    private void upDataSystemNews() {

        new Thread() {
            @Override
            public void run() {

                super.run();


                // The result of this call is not read, and no view is touched from this thread.
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()),
                        getIntent().getStringExtra("info_id"));

            }
        }.start();


    }

}
