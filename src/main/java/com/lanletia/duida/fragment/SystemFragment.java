package com.lanletia.duida.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.account.ui.AccountDetailListActivity;
import com.lanletia.duida.adapter.SystemAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.fragment.student.MessageMainFragment;
import com.lanletia.duida.model.SystemModel;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.SystemMainActivity;
import com.lanletia.duida.ui.interaction.EveryAskDetailActivity;
import com.lanletia.duida.ui.interaction.ExpertAskDetailActivity;
import com.lanletia.duida.ui.news.NewsCommentListActivity;
import com.lanletia.duida.ui.news.NewsInfoActivity;
import com.lanletia.duida.ui.shops.UserExchangeDetailActivity;
import com.lanletia.duida.ui.student.StudentClassCourseInfoActivity;
import com.lanletia.duida.ui.student.StudentCourseInfoActivity;
import com.lanletia.duida.ui.student.StudentSignUpOutLineListActivity;
import com.lanletia.duida.ui.teacher.TeacherClassInfoActivity;
import com.lanletia.duida.ui.teacher.TeacherCourseCommentReplyListActivity;
import com.lanletia.duida.ui.teacher.TeacherCourseInfoActivity;
import com.lanletia.duida.ui.teacher.TeacherOutLineListActivity;
import com.lanletia.duida.ui.teacher.TeacherSignUpOrderInfoActivity;
import com.lanletia.duida.ui.topic.TopicDetailActivity;
import com.lanletia.duida.ui.user.UserLiveOrderListActivity;
import com.lanletia.duida.ui.user.UserMoneyChangeRecordMainActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * Lists the current user's system messages page by page. Tapping a row marks it read on a worker
 * thread, then opens a page chosen by the message type. Long-pressing a row offers to delete it.
 */
public class SystemFragment extends HHBaseRefreshListViewFragement<SystemModel>
		implements android.widget.AdapterView.OnItemLongClickListener {

	/**
	 * msg.what value for a successful mark-read reply; arg2 carries the row index.
	 */
	private static final int UPDATE_SYSTEM_STATE = 0;
	/**
	 * msg.what value for a successful delete reply; arg2 carries the row index.
	 */
	private static final int DELETE_MSG = 1;
	/**
	 * Kept so the handler can call notifyDataSetChanged after it edits a row.
	 */
	private SystemAdapter adapter;
	/**
	 * Chooses where unread-count updates go: when true, to the MessageMainFragment in the same
	 * FragmentManager; otherwise, to the hosting SystemMainActivity, which must be that type for
	 * the cast to work.
	 */
	private boolean isMain = false;
	/**
	 * Response code of the latest list fetch. It is written on the loading thread and read by the
	 * 1000 branch of processHandlerMsg.
	 */
	private int code;

	LocalBroadcastManager manager;
	LocalReceiver localReceiver;

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
		// The fragment must be created with an arguments bundle; getArguments() is dereferenced
		// with no null check. A missing "isMain" key reads as false.
		isMain = getArguments().getBoolean("isMain");
		// Paired with unRegisterReceiver in onDestroy, so the receiver lives as long as the
		// fragment.
		registerReceiver();
		// On the empty-state view, a click shows a progress dialog and reloads. processHandlerMsg
		// dismisses that dialog when the next message arrives.
		getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
				onRefresh();
				
			}
		}, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	@Override
	protected List<SystemModel> getListDataInThread(int pageIndex) {
		// Runs off the UI thread and requests page pageIndex for the stored user ID. The response
		// code is saved in the field before parsing.
		String json = UserCenterDataManager.getSystemList(UserInfoUtils.getUserID(getPageContext()), pageIndex);
		code = JsonParse.getResponceCode(json);
		// Builds SystemModel items from the "result" part of the same JSON.
		return HHModelUtils.getModelList("code", "result", SystemModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<SystemModel> list) {
		adapter = new SystemAdapter(getPageContext(), list);
		return adapter;
	}

	public void initValues() {
		super.initValues();
		// Finds the first MessageMainFragment among this manager's fragments and tells it whether
		// to clear its hint. The early return stops the scan at the first match.
		List<Fragment> lists = getFragmentManager().getFragments();
		for (Fragment fragment : lists) {
			if (fragment != null && fragment instanceof MessageMainFragment) {
				if (getPageSize() > 0) {
					((MessageMainFragment) fragment).setClearHind(false);

				} else {
					((MessageMainFragment) fragment).setClearHind(true);

				}
				return;

			}
		}
	}

	@Override
	protected void onItemClickListener(int position) {
		// Tapping does not navigate at once. Navigation happens only after the mark-read request
		// succeeds and UPDATE_SYSTEM_STATE reaches the handler.
		updateSystemState(position);
	}

	public void initListeners() {
		super.initListeners();
		// Long-press deletion is wired here, next to the base class's tap handling.
		getPageListView().setOnItemLongClickListener(this);
	}

	private void updateSystemState(final int position) {
		new Thread() {

			@Override
			public void run() {
				// The worker thread reads the row's info_id by index, so position must still be a
				// valid index into the data list.
				String json = UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()),
						getPageDataList().get(position).getInfo_id());
				int code = JsonParse.getResponceCode(json);
				// Only code 100 counts as success. The row index travels in arg2 so the handler
				// can mark and open that same row.
				if (100 == code) {
					Message msg = new Message();
					msg.what = UPDATE_SYSTEM_STATE;
					msg.arg1 = code;
					msg.arg2 = position;
					msg.obj = HandlerUtils.getHandlerMsg(json);
					sendHandlerMessage(msg);
					return;
				}
				// Any other code goes through the shared error path, which ends in the what == 100
				// branch of processHandlerMsg only if HandlerUtils uses that value.
				HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(json));
			}
		}.start();
	}

	private void deleteMsgDialog(final int position) {

		// The confirm button dismisses the dialog and starts the delete. The cancel listener below
		// only dismisses.
		HHDialogListener listener = new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
				delete(position);

			}
		};
		HHDialogListener listener2 = new HHDialogListener() {
			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();

			}
		};
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.usml_sure_delete), listener, listener2, true);
	}

	/**
	 * 删除系统消息
	 * 
	 * @param position
	 */
	private void delete(final int position) {
		// Both IDs are read on the UI thread before the worker starts, so the request does not
		// touch the list from the background thread.
		final String msgId = getPageDataList().get(position).getInfo_id();

		final String userId = UserInfoUtils.getUserID(getPageContext());

		// This dialog stays up until processHandlerMsg dismisses it, whether the request succeeds
		// or fails.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.usml_deleting, false);

		new Thread(new Runnable() {
			@Override
			public void run() {

				String json = UserCenterDataManager.deleteSystemMsg(msgId, userId);
				int code = JsonParse.getResponceCode(json);
				String msg = HandlerUtils.getHandlerMsg(json);
				// On success, the toast text and the row index go into one message handled by the
				// DELETE_MSG case.
				if (code == 100) {
					Message message = getHandler().obtainMessage();
					message.what = DELETE_MSG;
					message.arg1 = code;
					message.arg2 = position;
					message.obj = msg;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Converts the ListView position to a data index by removing header rows. Headers and
		// positions past the data are refused. Example: with 1 header and 5 items, positions 1 to
		// 5 are accepted, and position 3 becomes index 2.
		if (position < getPageListView().getHeaderViewsCount()
				|| position > getPageDataList().size() - 1 + getPageListView().getHeaderViewsCount()) {
			// A refused position ends any pending refresh animation and returns false, so the long
			// press is not consumed.
			getPageListView().onRefreshComplete();
			return false;
		}
		position = position - getPageListView().getHeaderViewsCount();
		deleteMsgDialog(position);

		return true;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// Every handled message closes whatever progress dialog is showing, including the one
		// opened by delete or the empty-state retry.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case DELETE_MSG:
			// The unread count is refreshed before the row is removed, through the target chosen
			// by isMain.
			if (isMain) {
				List<Fragment> lists = getFragmentManager().getFragments();
				for (Fragment fragment : lists) {
					if (fragment != null && fragment instanceof MessageMainFragment) {
						((MessageMainFragment) fragment).setNOReadCount();
						break;
					}
				}

			} else {
				((SystemMainActivity) getActivity()).setNOReadCount();

			}
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// arg2 is the index captured when the delete was requested. The row is removed locally
			// without reloading the page.
			getPageDataList().remove(msg.arg2);
			adapter.notifyDataSetChanged();
			// After the last row goes, the empty state is shown and MainActivity hides its
			// system-news marker. This assumes the MessageMainFragment is hosted by MainActivity.
			if (getPageDataList().size() == 0) {
				changeLoadState(HHLoadState.NODATA);
				List<Fragment> lists = getFragmentManager().getFragments();
				for (Fragment fragment : lists) {
					if (fragment != null && fragment instanceof MessageMainFragment) {
						((MainActivity)((MessageMainFragment) fragment).getActivity()).setSystemNewsGone();
						break;
					}
				}

			}
			

			break;
		case UPDATE_SYSTEM_STATE:
			if (isMain) {
				List<Fragment> lists = getFragmentManager().getFragments();
				for (Fragment fragment : lists) {
					if (fragment instanceof MessageMainFragment) {
						((MessageMainFragment) fragment).setNOReadCount();
					}
				}

			} else {
				((SystemMainActivity) getActivity()).setNOReadCount();

			}
			// State "1" marks the row as read locally, so the adapter redraws it without a reload.
			getPageDataList().get(msg.arg2).setState("1");
			adapter.notifyDataSetChanged();
			Intent intent = null;
			SystemModel model = getPageDataList().get(msg.arg2);
			HHLog.i("zsj", "type==========" + TurnsUtils.getInt(getPageDataList().get(msg.arg2).getType(), 0));
			// 按消息类型跳转到对应页面
			switch (TurnsUtils.getInt(getPageDataList().get(msg.arg2).getType(), 0)) {
			// Each target page takes logo_id under its own extra key; these three use "classId".
			case 13:
			case 20:
			case 21:
				// 课程
				intent = new Intent(getPageContext(), StudentCourseInfoActivity.class);
				intent.putExtra("classId", model.getLogo_id());
				break;
			case 23:
				intent = new Intent(getPageContext(), ExpertAskDetailActivity.class);
				intent.putExtra("video_id", model.getLogo_id());
				break;
			case 7:
				intent = new Intent(getPageContext(), TeacherSignUpOrderInfoActivity.class);
				intent.putExtra("order_id", model.getLogo_id());
				break;
			// Cases 2, 6, 1, 31 and 22 open list pages with no extras.
			case 2:
				intent = new Intent(getPageContext(), UserMoneyChangeRecordMainActivity.class);
				break;
			case 6:
				intent = new Intent(getPageContext(), UserLiveOrderListActivity.class);
				break;
			case 1:
				intent = new Intent(getPageContext(), StudentSignUpOutLineListActivity.class);
				break;
			case 4:
				intent = new Intent(getPageContext(), TeacherOutLineListActivity.class);
				intent.putExtra("key_id", model.getLogo_id());
				break;
			case 8:
			case 9:
			case 11:
			case 29:
				//问答
				intent = new Intent(getPageContext(), EveryAskDetailActivity.class);
				intent.putExtra("consult_id", model.getLogo_id());
				break;
			case 24:
				intent = new Intent(getPageContext(), TeacherClassInfoActivity.class);
				intent.putExtra("id", model.getLogo_id());
				break;
			case 25:
			case 27:
				intent = new Intent(getPageContext(), TeacherCourseInfoActivity.class);
				intent.putExtra("class_course_id", model.getLogo_id());
				break;
			case 5:
			case 17:
				intent = new Intent(getPageContext(), NewsCommentListActivity.class);
				intent.putExtra("news_id", model.getLogo_id());
				break;
			case 0:
			case 15:
			case 26:
			case 28:
				// Cases 0, 15, 26 and 28 differ from 12, 18 and 19 only in the title string passed
				// to the browser.
				intent = new Intent(getPageContext(), BrowerActivity.class);
				intent.putExtra("title", getString(R.string.system_news));
				intent.putExtra("url", model.getInfo_url());
				break;
			case 31:
				intent = new Intent(getPageContext(), AccountDetailListActivity.class);
				break;
			case 12:
			case 18:
			case 19:
				intent = new Intent(getPageContext(), BrowerActivity.class);
				intent.putExtra("url", model.getInfo_url());
				intent.putExtra("title", getString(R.string.new_detail));
				break;
			case 10:
				intent = new Intent(getPageContext(), TeacherCourseCommentReplyListActivity.class);
				intent.putExtra("class_course_id", model.getLogo_id());
				break;
			case 14:
			case 30:
			case 33:
				intent = new Intent(getPageContext(), TopicDetailActivity.class);
				intent.putExtra("topic_id", model.getLogo_id());
				Log.i("chen", "massageID===" + model.getLogo_id());
				break;
			case 16:
				intent = new Intent(getPageContext(), NewsInfoActivity.class);
				intent.putExtra("news_id", model.getLogo_id());
				break;
			case 22:
				intent = new Intent(getPageContext(), AccountDetailListActivity.class);
				break;
			case 32:
				intent = new Intent(getPageContext(), UserExchangeDetailActivity.class);
				intent.putExtra("order_id", model.getLogo_id());
				break;
			case 3:
				intent = new Intent(getPageContext(), StudentClassCourseInfoActivity.class);
				intent.putExtra("class_course_id",  model.getLogo_id());
				break;
			}
			if (intent != null) {
				startActivity(intent);
			}
			break;
		case 1000:
			// Runs only for the first page. If the list request did not return 100,
			// MessageMainFragment is told to clear its hint.
			if (1 == getPageIndex() && code != 100) {
				List<Fragment> lists = getFragmentManager().getFragments();
				for (Fragment fragment : lists) {
					if (fragment != null && fragment instanceof MessageMainFragment) {
						((MessageMainFragment) fragment).setClearHind(true);
						break;
					}
				}
			}
			break;
		case 100:
			// An arg1 of -1 shows the generic network-error text; any other value shows the server
			// message held in msg.obj.
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			} else {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 0 until the list view exists. After that, it returns the number of loaded rows.
	 */
	public int getListSize() {
		if (getPageListView() != null) {
			return getPageDataList().size();
		}
		return 0;
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();

		// This is the only action registered, so "refresh_system_msg" is the only broadcast that
		// reaches LocalReceiver.
		filter.addAction("refresh_system_msg");

		manager = LocalBroadcastManager.getInstance(getPageContext());

		localReceiver = new LocalReceiver();
		manager.registerReceiver(localReceiver, filter);
	}

	private void unRegisterReceiver() {

		// Skips unregistering when registration never ran, for example when onDestroy comes before
		// loadActivityInfo.
		if (null != localReceiver) {
			manager.unregisterReceiver(localReceiver);
		}
	}

	private class LocalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent && null != intent.getAction()) {
				if (intent.getAction().equals("community_publish")
						|| intent.getAction().equals("refresh_system_msg")) {
					// Reloads the list, then refreshes the unread count in the first
					// MessageMainFragment found.
					onRefresh();
					List<Fragment> lists = getFragmentManager().getFragments();
					for (Fragment fragment : lists) {
						if (fragment != null && fragment instanceof MessageMainFragment) {
							((MessageMainFragment) fragment).setNOReadCount();
							break;
						}
					}
				}
			}
		}
	}

	protected int getPageSize() {
		// Thirty rows per page; initValues also compares this value with zero.
		return 30;
	}
}
