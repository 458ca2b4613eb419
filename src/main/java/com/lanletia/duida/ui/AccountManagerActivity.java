/*
 * Lists the accounts saved in the local login history and lets the user switch to one, delete one,
 * or log out to add another. The history is read from DBManager on a worker thread into
 * historyList, and the GET_LOGIN_HISTORY message then builds the adapter; later deletes remove
 * rows from that list by position. Switching runs two server calls on a worker thread and, on
 * success, saves the new account and restarts at MainActivity, each worker reporting back through
 * processHandlerMsg by message code.
 */
package com.lanletia.duida.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.AccountManagerAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.model.LoginAccountNoteModel;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 账号管理
 *
 */
public class AccountManagerActivity extends HHBaseDataActivity implements View.OnClickListener{

	/**
	 * Message codes for the worker threads; they are kept apart from 100, which processHandlerMsg
	 * handles as the error case.
	 */
	private static final int LOGIN = 0;
	private static final int GET_LOGIN_HISTORY = 1;
	private static final int DELETE_HISTORY = 2;
	
	private LoginModel loginModel;
	
	/**
	 * 历史列表
	 */
	private List<LoginAccountNoteModel> historyList;
	/**
	 * 列表
	 */
	private HHAtMostListView listView;
	
	private TextView addTextView;
	
	private AccountManagerAdapter adapter;

	@Override
	public void onPageLoad() {
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.account_change);
		// The page shows its content at once rather than a loading view; the list is filled later
		// by getLoginHistory, and onPageLoad does nothing.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_account_manager, null);
		listView = (HHAtMostListView) getViewByID(view, R.id.lv_account_manager);
		addTextView = (TextView) getViewByID(view, R.id.tv_account_manager_add);
		return view;
	}

	@Override
	public void initValues() {
		getLoginHistory();
		listView.setDividerHeight(0);
	}

	@Override
	public void initListeners() {
		addTextView.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (historyList.get(position).getUser_id().equals(UserInfoUtils.getUserID(getPageContext()))) {	//同一个账号，不切换
					return;
				}
				// Switching reuses the name and password stored with the history entry.
				login(historyList.get(position).getLogin_name(), historyList.get(position).getLogin_psw());
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The signed-in account cannot be removed from history; returning true consumes
				// the long press so it does not also fire the item click.
				if (!UserInfoUtils.getUserID(getPageContext()).equals(historyList.get(position).getUser_id())) {
					showDelDialog(position);
				}else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_del_account);
				}
				return true;
			}
		});
	}
	
	/**
	 * 显示删除的对话框
	 */
	private void showDelDialog(final int position){
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.del_account), 
				new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View v) {
				// The id is read on the UI thread; the worker deletes by user id in the database
				// and passes position back so the handler removes the same row from historyList.
				final String userId = historyList.get(position).getUser_id();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						DBManager.getInstance(getPageContext()).deleteLoginHistoryByUserId(userId);
						Message msg = getNewHandlerMessage();
						msg.what = DELETE_HISTORY;
						msg.arg1 = position;
						sendHandlerMessage(msg);
					}
				}).start();
				
				dialog.dismiss();
			}
		}, 
		new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_account_manager_add://添加
				// Adding an account logs the current one out: the token is updated for exit,
				// notifications cleared, saved user info reset, rong_error set to "000" and RongIM
				// logged out before the login screen opens.
				UserInfoUtils.updateTokenForExit(getPageContext());
				NotificationManager nm = (NotificationManager) getPageContext().
						getSystemService(NOTIFICATION_SERVICE);
				nm.cancelAll();
				UserInfoUtils.resetUserInfo(getPageContext());
				UserInfoUtils.saveUserInfo(getPageContext(), "rong_error", "000");
				RongIM.getInstance().logout();
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				intent.putExtra("isChange",true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				break;
		}
	}

	/**
	 * 登录
	 */
	private void login(final String loginName, final String pwd){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		new Thread(() -> {
			// Step one reports this device's state as "0" for the current token; only a code of
			// 100 lets the login request run.
			String result = UserCenterDataManager.updateDeviceState("0", UserInfoUtils.getToken(getPageContext()));
			int code = JsonParse.getResponceCode(result);
			if (code == 100) {
				// Step two logs in with the saved name and password and the same token; its code
				// alone decides success.
				String updateResult = LoginDataManager.userLogin("1", loginName, pwd, "", UserInfoUtils.getToken(getPageContext()),false);
				int updateCode = JsonParse.getResponceCode(updateResult);
				String msg = HandlerUtils.getHandlerMsg(updateResult);
				if (100 == updateCode) {
					loginModel = HHModelUtils.getModel("code", "result", LoginModel.class, updateResult, true);
					// Saved user info is reset before the new login name and model are saved, so
					// the new account's values are written onto cleared storage.
					UserInfoUtils.resetUserInfo(getPageContext());
					// 保存用户信息
					UserInfoUtils.saveUserInfo(getPageContext(), "login_name", loginName);
					UserInfoUtils.saveUserInfo(getPageContext(), loginModel);
					HandlerUtils.sendHandlerMessage(getHandler(), LOGIN, updateCode, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), updateCode, msg);
				}
			}else {
				HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
			}
		}).start();
	}
	/**
	 * 获取登录历史
	 */
	private void getLoginHistory(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// historyList is assigned on the worker thread and first used by the handler once
				// GET_LOGIN_HISTORY arrives.
				historyList = DBManager.getInstance(getPageContext()).getAllLoginNote();
				for (int i = 0; i < historyList.size(); i++) {
				}
				for (int i = 0; i < historyList.size(); i++) {
				}
				sendHandlerMessage(GET_LOGIN_HISTORY);
			}
		}).start();
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case 100:
				// An arg1 of -1 marks a network failure shown with the generic string; otherwise
				// obj holds the server's message.
				if (msg.arg1 != -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
			case GET_LOGIN_HISTORY:
				adapter = new AccountManagerAdapter(getPageContext(), historyList);
				listView.setAdapter(adapter);
				break;
			case DELETE_HISTORY:
				// The database row is already gone, so only the in-memory list and adapter need
				// updating; arg1 is the position captured in showDelDialog.
				historyList.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				break;
			case LOGIN:
				HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
				// Clears notifications, sets rong_error to "000" and logs out of RongIM as the add
				// path does, then opens MainActivity in a fresh task for the new account.
				NotificationManager nm = (NotificationManager) getPageContext().getSystemService(NOTIFICATION_SERVICE);
				nm.cancelAll();
				UserInfoUtils.saveUserInfo(getPageContext(), "rong_error", "000");
				RongIM.getInstance().logout();
				Intent intent = new Intent(getPageContext(), MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}

}
