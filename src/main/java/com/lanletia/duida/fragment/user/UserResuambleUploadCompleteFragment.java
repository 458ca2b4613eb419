/*
 * Shows the resuamble upload tasks that DBManager returns for the "1" filter and lets a long press
 * delete one. Database reads and deletes run on new threads and report back with
 * sendHandlerMessage. processHandlerMsg then shows the list or a no-data state, and it re-reads
 * the tasks after each delete. Loading starts from onPageLoad and also every time the fragment
 * becomes visible to the user.
 */
package com.lanletia.duida.fragment.user;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.user.UserResuambleUploadTaskAdapter;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.model.user.UserResuambleUploadModel;
import com.lanletia.duida.utils.DialogUtils;

import java.util.List;

public class UserResuambleUploadCompleteFragment extends HHBaseDataFragment implements AdapterView.OnItemLongClickListener {
	private static final int GET_TASK_LIST = 0;
	private static final int DELETE_TASK = 1;
	private HHRefreshListView listView;
	private UserResuambleUploadTaskAdapter adapter;
	/**
	 * The rows currently shown by the adapter. Long-press positions are mapped into this list.
	 */
	private List<UserResuambleUploadModel> list;
	/**
	 * Written by the worker thread and copied into list only when GET_TASK_LIST is handled, so a
	 * background read does not change the rows the adapter shows until then.
	 */
	private volatile List<UserResuambleUploadModel> loadedList;

	@Override
	public boolean initOnCreate() {
		// Removes the base top bar so only the task list is shown.
		getBaseTopLayout().removeAllViews();
		return false;
	}

	@Override
	public void onPageLoad() {
		getResuambleUploadTaskList();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads each time the fragment is shown again. Such a reload can overlap one from
		// onPageLoad, and each read ends in its own GET_TASK_LIST message.
		if (isVisibleToUser) {
			getResuambleUploadTaskList();
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
		listView = (HHRefreshListView) getViewByID(view, R.id.hh_lv_base);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		listView.setOnItemLongClickListener(this);
	}

	private void getResuambleUploadTaskList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The "1" argument selects which stored tasks this page lists.
				loadedList = DBManager.getInstance(getPageContext()).getResuambleUploadTaskList("1");
				sendHandlerMessage(GET_TASK_LIST);
			}
		}).start();
	}

	private void deleteTaskById(final String taskId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				DBManager.getInstance(getPageContext()).deleteResuambleUploadTask(taskId);
				sendHandlerMessage(DELETE_TASK);
			}
		}).start();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Positions include header rows, so data rows run from the header count to the header
		// count plus list.size() minus 1. For example, with 1 header and 3 tasks, positions 1 to 3
		// are tasks and positions 0 and 4 are not.
		if (position < listView.getHeaderViewsCount()
				|| position > (list.size() - 1) + listView.getHeaderViewsCount()) {
			// A press outside the data rows only ends the refresh indicator and opens no dialog.
			listView.onRefreshComplete();
		} else {
			final int dataPosition = position - listView.getHeaderViewsCount();
			// The task id is captured now, so a confirmed delete removes this task even if the
			// list reloads while the dialog is open.
			final String taskId = list.get(dataPosition).getId();
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.urut_sure_delete), new HHDialogListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
					deleteTaskById(taskId);
				}
			}, new HHDialogListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					dialog.dismiss();
				}
			}, true);
		}
		// Returning true consumes the long press for every position, including headers.
		return true;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismisses any progress dialog for either message type.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_TASK_LIST:
			list = loadedList;
			// An empty read switches to the no-data view with the "no complete task" text instead
			// of showing an adapter.
			if (list.size() == 0) {
				getLoadViewManager().setLoaddingViewInfo(HHLoadState.NODATA, 0,
						getPageContext().getString(R.string.urut_no_complete_task));
				changeLoadState(HHLoadState.NODATA);
			} else {
				changeLoadState(HHLoadState.SUCCESS);
				// Each load builds a new adapter over the freshly read list rather than updating
				// the old one.
				adapter = new UserResuambleUploadTaskAdapter(getPageContext(), list);
				listView.setAdapter(adapter);
			}
			break;
		case DELETE_TASK:
			// After a delete, the tasks are read from the database again instead of removing the
			// row locally, so the list matches what is stored.
			getResuambleUploadTaskList();
			break;
		}
	}

}
