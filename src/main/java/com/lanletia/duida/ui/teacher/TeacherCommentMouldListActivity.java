/*
 * Shows the teacher's comment templates in a paged list and hands the chosen template's text back
 * to the caller. The top bar's more button opens TeacherCommentMouldAddActivity empty for a new
 * template. An item's edit button opens the same page with the item as the "model" extra. Either
 * way the result comes back through onActivityResult, which reloads the list. Delete runs on a
 * background thread, and processHandlerMsg then removes the item on the main thread, switching to
 * the no-data state once the list is empty.
 */
package com.lanletia.duida.ui.teacher;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.teacher.TeacherCommentMouldListAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.model.teacher.TeacherMouldListModel;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 老师点评评语模板列表界面
 * 
 */
public class TeacherCommentMouldListActivity extends HHBaseRefreshListViewActivity<TeacherMouldListModel> implements AdapterViewClickListener {

    /**
     * Shared by the add and edit launches, so one check in onActivityResult reloads the list after
     * either.
     */
    private static final int REQUEST_CODE_MOULD_ADD = 10;
    /**
     * Message code for a successful delete. The deleted item and the server message travel in obj.
     */
    private static final int DEL_MOULD = 0;

    /**
     * Kept from instanceAdapter so processHandlerMsg can redraw the rows after a delete.
     */
    private TeacherCommentMouldListAdapter adapter;

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.mould_select);
        HHDefaultTopViewManager topManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        // Puts the edit icon on the left of the top bar's more text view, which is the entry point
        // for adding a template.
        topManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit3x, 0, 0, 0);
        topManager.getMoreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), TeacherCommentMouldAddActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MOULD_ADD);
            }
        });
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        getPageListView().setDivider(null);
    }

    @Override
    protected List<TeacherMouldListModel> getListDataInThread(int pageIndex) {
        // Fetches one page for the current user and parses it into models with HHModelUtils;
        // pageIndex is passed on as the base class gives it.
        String result = TeacherCourseDataManager.getCommentMouldList(UserInfoUtils.getUserID(getPageContext()),pageIndex);
        return HHModelUtils.getModelList(TeacherMouldListModel.class, result);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TeacherMouldListModel> pageDataList) {
        adapter = new TeacherCommentMouldListAdapter(getPageContext(), pageDataList, this);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent();
        // The picked template text goes back under "content" with RESULT_OK and this page closes,
        // so the caller reads it with getStringExtra("content").
        intent.putExtra("content", getPageDataList().get(position).getTemplate_content());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void adapterViewClick(int currentPosi, View view) {
        switch (view.getId()) {
            case R.id.tv_mould_edit:// 编辑
                Intent intent = new Intent(getPageContext(),TeacherCommentMouldAddActivity.class);
                // The cast matches putExtra's Serializable overload; the extra's presence tells
                // the add page to edit rather than add.
                intent.putExtra("model",(Serializable) getPageDataList().get(currentPosi));// 判断是编辑还是新增模板
                startActivityForResult(intent, REQUEST_CODE_MOULD_ADD);
                break;
            case R.id.tv_mould_del:// 删除
                delCommentMould(currentPosi);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // 回调刷新
            if (REQUEST_CODE_MOULD_ADD == requestCode) {
                // LOADING makes the base list activity load again, so a new or changed template
                // appears. A canceled add or edit returns no RESULT_OK and leaves the list as it
                // was.
                changeLoadState(HHLoadState.LOADING);
            }
        }
    }

    /**
     * 删除评语模板
     */
    private void delCommentMould(final int posi) {
        // The item is read on the main thread before the worker starts, so the request uses the id
        // of the row that was tapped.
        final TeacherMouldListModel model = getPageDataList().get(posi);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = TeacherCourseDataManager.delCommentMould(model.getComment_template_id());
                int code = JsonParse.getResponceCode(result);
                // 100 is the success code; any other code is sent as an error message carrying the
                // server's text.
                if (100 == code) {
                    Message handlerMsg = getNewHandlerMessage();
                    handlerMsg.what = DEL_MOULD;
                    // The item is sent back so the main thread removes the same item the
                    // request was made for.
                    handlerMsg.obj = new Object[]{model, HandlerUtils.getHandlerMsg(result)};
                    sendHandlerMessage(handlerMsg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The base class handles its own messages first; this class adds only the delete and error
        // branches.
        super.processHandlerMsg(msg);
        if (msg.what == DEL_MOULD) {
            Object[] delObjs = (Object[]) msg.obj;
            HHTipUtils.getInstance().showToast(getPageContext(), delObjs[1].toString());
            // List.remove(Object) drops the first element equal to the sent model; if none
            // matches, the list stays unchanged.
            getPageDataList().remove(delObjs[0]);
            adapter.notifyDataSetChanged();
            // After the last template is removed, the page shows its no-data view instead of an
            // empty list.
            if (getPageDataList().size() == 0) {
                changeLoadState(HHLoadState.NODATA);
            }
        } else if (100 == msg.what) {
            // arg1 of -1 gets the generic network-error text; otherwise obj holds the server's
            // message.
            if (msg.arg1 == -1) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            } else {
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
            }
        }
    }
}
