/*
 * Shows the current user's saved addresses and handles add, edit, delete and set-default actions
 * on them. The list load runs through the refresh base class; delete and set-default each call the
 * server on a worker thread and post a message that processHandlerMsg handles on the UI thread.
 * Add and edit open UserAddressAddActivity for a result and refresh the list when it reports
 * RESULT_OK. When started with "isChooseAddress" true, tapping a row returns that address model to
 * the caller.
 */
package com.lanletia.duida.address.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.address.AddressDataManager;
import com.lanletia.duida.address.adapter.UserAddressListAdapter;
import com.lanletia.duida.address.model.UserAddressListModel;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 地址列表界面
 */
public class UserAddressListActivity extends HHBaseRefreshListViewActivity<UserAddressListModel> implements OnClickListener, AdapterClickListener {
	/**
	 * 添加地址
	 */
	private static final int ADDRESS_ADD = 0;
	
	/**
	 * 编辑地址
	 */
	private static final int ADDRESS_EDIT = 1; 
	
	/**
	 * 删除地址
	 */
	private static final int ADDRESS_DElETE = 2;
	
	/**
	 * 设置默认地址
	 */
	private static final int ADDRESS_SET_DEFAULT = 3;
	
	/**
	 * Kept as a field so handler code can notify it after removing a row locally.
	 */
	private UserAddressListAdapter adapter;

	@Override
	protected int getPageSize() {
		// The request in getListDataInThread takes no page argument, so the whole address list
		// arrives in one call whatever page index is asked for.
		return 30;
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.ua_manager);
		// 设置顶部更多布局(添加地址)
		HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		topViewManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_add_yellow, 0, 0, 0);
		topViewManager.getMoreLayout().setOnClickListener(this);
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
	}

	@Override
	protected List<UserAddressListModel> getListDataInThread(int pageIndex) {
		String userId = UserInfoUtils.getUserID(getPageContext());
		String result = AddressDataManager.getAddressList(userId);
		List<UserAddressListModel> list = HHModelUtils.getModelList("code", "result", UserAddressListModel.class, result, true);
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserAddressListModel> list) {
		// 是否为选择地址
		boolean isChoose = getIntent().getBooleanExtra("isChooseAddress", false);		
		adapter = new UserAddressListAdapter(getPageContext(), list, isChoose);
		return adapter;
	}
	
	/**
	 * 删除地址的确认对话框
	 * @param position 选中的地址项
	 */
	private void deleteDialog(final int position) {
		// The delete request is sent only from the confirm button; cancel just closes the dialog.
		DialogUtils.showOptionDialog(getPageContext(), getPageContext().getString(R.string.ua_sure_delete), new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
				deleteAddress(position);
			}
		}, new HHDialogListener() {
			
			@Override
			public void onClick(Dialog dialog, View v) {
				dialog.dismiss();
			}
		}, true);
	}
	
	
	/**
	 * 删除地址
	 * @param position 需删除的地址
	 */
	private void deleteAddress(final int position) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.ua_deleting, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The address id is read from the page list on the worker thread, using the
				// position captured when the user tapped.
				String result = AddressDataManager.deleteAddress(getPageDataList().get(position).getId());
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (code == 100) {
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what = ADDRESS_DElETE;
					// The position goes back in arg2 so the handler removes the same row locally
					// without reloading the list.
					handlerMsg.arg2 = position;
					handlerMsg.obj = msg;
					sendHandlerMessage(handlerMsg);
				} else {
					// On any code other than 100 the error path is used and no list change is
					// made.
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
			
		}).start();
	}
	
	/**
	 * 设为默认地址
	 * @param position 设置的地址item
	 */
	private void setDefaultAddress(final int position) {
		// Here the user id and address id are read on the UI thread, before the worker thread
		// starts.
		final String uid = UserInfoUtils.getUserID(getPageContext());
		final String addressId = getPageDataList().get(position).getId();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.ua_setting, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = AddressDataManager.setDefaultAddress(uid, addressId);
				int code = JsonParse.getResponceCode(result);
				String msg = HandlerUtils.getHandlerMsg(result);
				if (code == 100) {
					Message handlerMsg = getNewHandlerMessage();
					handlerMsg.what = ADDRESS_SET_DEFAULT;
					handlerMsg.arg2 = position;
					handlerMsg.obj = msg;
					sendHandlerMessage(handlerMsg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 添加或编辑地址后刷新
			if (requestCode == ADDRESS_ADD || requestCode == ADDRESS_EDIT) {
				onRefresh();
			}
		}
	}

	@Override
	protected void onItemClickListener(int position) {
		// Outside choose mode a row tap does nothing here; the row's buttons act through
		// onAdapterClick.
		if (getIntent().getBooleanExtra("isChooseAddress", false)) {
			Intent intent = new Intent();
			intent.putExtra("model", (Serializable) getPageDataList().get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onAdapterClick(int position, View v) {
		switch (v.getId()) {
			case R.id.tv_iuam_default: //选为默认地址
				setDefaultAddress(position);
				break;
			case R.id.tv_address_edit: //编辑地址
				Intent intent = new Intent(getPageContext(), UserAddressAddActivity.class);
				intent.putExtra("isEdit", true);
				intent.putExtra("id", getPageDataList().get(position).getId());
				// Request code 1 has the same value as ADDRESS_EDIT, so a successful edit is
				// caught by onActivityResult and refreshes the list.
				startActivityForResult(intent, 1);
				break;
			case R.id.tv_address_del: //删除地址
				deleteDialog(position);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hh_ll_top_more: {//添加地址
				Intent intent = new Intent(getPageContext(), UserAddressAddActivity.class);
				startActivityForResult(intent, ADDRESS_ADD);
				break;
			}
		}
	}

	@SuppressWarnings("cast")
	@Override
	public void processHandlerMsg(Message msg) {
		// The base class handles its own list-loading messages first; the what values below cover
		// this page's actions.
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case ADDRESS_DElETE: //删除地址
				HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
				// Example: deleting the only address removes index 0, the list size becomes 0, and
				// the page switches to the no-data state.
				getPageDataList().remove(msg.arg2);
				adapter.notifyDataSetChanged();
				if (getPageDataList().size() == 0) {
					changeLoadState(HHLoadState.NODATA);
				}
				break;
			case ADDRESS_SET_DEFAULT: //设置默认地址
				HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
				// The whole list is reloaded so every row shows the default marker as the server
				// now reports it.
				onRefresh();
				break;
			// A what of 100 is treated as a failed request; arg1 of -1 shows the generic network
			// error, other codes show the server's message from obj.
			case 100: //请求失败
				int arg1 = msg.arg1;
				if (arg1 != -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
		}
	}

}
