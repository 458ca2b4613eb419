/*
 * Lists the user's exchange orders a page at a time, 30 per page, filtered by the "mark" argument.
 * The two action buttons on each row start a pay, cancel, refund, confirm-receipt, comment or
 * delete flow, chosen by the button's text. Server updates run on a background thread and come
 * back through the handler to processHandlerMsg, which patches the row's state in place. posi
 * remembers which row was clicked between the click and the reply or activity result. Every change
 * sends the local broadcast "shops_goods_order_state_change", and each registered instance, this
 * one included, refreshes its list when it receives it.
 */
package com.lanletia.duida.fragment.shops;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseListViewFragement;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.shops.UserExchangeAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.imp.AdapterViewClickListener;
import com.lanletia.duida.imp.OnStringContentListener;
import com.lanletia.duida.model.shops.ShopsGoodsOrderListModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.ui.shops.ShopsCommentAddActivity;
import com.lanletia.duida.ui.shops.UserExchangeDetailActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能：用户兑换
 */
public class UserExchangeFragment extends HHBaseListViewFragement<ShopsGoodsOrderListModel> implements AdapterViewClickListener {

	/**
	 * These values serve both as handler message codes and as activity request codes (PAY is also
	 * the request code for PayActivity), so they must stay distinct from 100, which
	 * processHandlerMsg treats as the failure message.
	 */
	private static final int CANCEL_ORDER = 2;
	private static final int CONFIRM_GET_GOODS = 3;
	private static final int COMMENT = 4;
	private static final int DELETE = 5;
	private static final int PAY = 1;
	private static final int REFUND = 10;
	/**
	 * Read later by updateGoodsOrderState, refund, onActivityResult and processHandlerMsg, so it
	 * must still point at the clicked row when the reply arrives.
	 */
	private int posi;//这条商品在列表中的位置
	private UserExchangeAdapter adapter;
	
	LocalReceiver localReceiver;
	LocalBroadcastManager manager;

	/**
	 * 跳转详情页的请求码
	 */
	private static final int DETAIL = 1001;
	
	/** 注册BroadcastReceiver */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("shops_goods_order_state_change");
		// The manager is kept in a field so that unRegisterReceiver can unregister through the
		// same instance.
		manager = LocalBroadcastManager.getInstance(getPageContext());
		localReceiver = new LocalReceiver();
		manager.registerReceiver(localReceiver, filter);
	}

	/** 注销BroadcastReceiver */
	private void unRegisterReceiver() {
		// The receiver exists only if loadActivityInfo ran, and the manager is set in the same
		// call, so this check guards both.
		if (localReceiver != null) {
			manager.unregisterReceiver(localReceiver);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}
	
	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
		// Registration happens here and is undone in onDestroy.
		registerReceiver();
	}
	
	@Override
	public void onPageLoad() {
		super.onPageLoad();
		// Tapping the no-data view sets the LOADING state to try the load again.
		getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeLoadState(HHLoadState.LOADING);
					}
				}, false);
	}

	@Override
	protected List<ShopsGoodsOrderListModel> getListDataInThread(int page) {

		// 用来封装数据的model集合
		List<ShopsGoodsOrderListModel> modelList = null;

		// 请求网络获取数据
		String jsonByUid = ShopsDataManager.getGoodsOrderList(UserInfoUtils.getUserID(getPageContext()), getArguments().getString("mark"), page);
		// 解析json
		modelList = HHModelUtils.getModelList("code", "result",
				ShopsGoodsOrderListModel.class, jsonByUid, true);

		return modelList;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ShopsGoodsOrderListModel> modelList) {
		adapter = new UserExchangeAdapter(getPageContext(), modelList, this);
		return adapter;
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), UserExchangeDetailActivity.class);
		// position indexes the page's data list, the same list the adapter shows.
		intent.putExtra("order_id", getPageDataList().get(position).getOrder_id());
		startActivityForResult(intent, DETAIL);
	}

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDividerHeight(HHDensityUtils.dip2px(getPageContext(), 8));
	}

	@Override
	public void adapterViewClick(int position, View view) {
		switch (view.getId()) {
			case R.id.tv_my_exchange_btn_1:
			case R.id.tv_my_exchange_btn_2:
				posi = position;
				// The action is chosen by comparing the button label with string resources, so the
				// adapter's labels must match these resources exactly; each if is checked
				// separately.
				String text = ((TextView) view).getText().toString().trim();
				if (text.equals(getString(R.string.pay))) {//去支付
					Intent intent = new Intent(getPageContext(), PayActivity.class);
					intent.putExtra("order_sn",getPageDataList().get(position).getOrder_no());
					intent.putExtra("money",getPageDataList().get(position).getOrder_total_fees());
					intent.putExtra("pay_mark",2);// 兑换商城
					startActivityForResult(intent,PAY);
				}
				if (text.equals(getString(R.string.cancel_pay))) {//取消订单
					DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_cancel_order), new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							updateGoodsOrderState("6",CANCEL_ORDER);
							dialog.dismiss();
						}
					}, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, true);
				}
				if (text.equals(getString(R.string.apply_refund))) {//申请退款
					String mark = "";
					// Only an order in state "2" gets mark "1"; the mark is passed through to the
					// input dialog, and every other state passes an empty string.
					if ("2".equals(getPageDataList().get(posi).getOrder_state())) {//已付款没有已发货
						mark = "1";
					}
					DialogUtils.showPwdInputDialog(getPageContext(), mark, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, new OnStringContentListener() {
						@Override
						public void getStringContent(Dialog dialog, String logisticsCompany, String logisticsOrder) {
							dialog.dismiss();
							// The two strings the dialog reports become the refund's logistics
							// arguments.
							refund(logisticsCompany,logisticsOrder);
						}
					});
				}
				if (text.equals(getString(R.string.confirm_receive))) {//确认收货
					updateGoodsOrderState("4",CONFIRM_GET_GOODS);
				}
				if (text.equals(getString(R.string.comment))) {//去评论
					Intent intent = new Intent(getPageContext(), ShopsCommentAddActivity.class);
					intent.putExtra("order_id", getPageDataList().get(position).getOrder_id());
					//传入当前订单的封面图和名字用于在评价的listview头部展示出来
					intent.putExtra("goods_img", getPageDataList().get(position).getOrder_goods_list().get(0).getGoods_photo());
					intent.putExtra("goods_name", getPageDataList().get(position).getOrder_goods_list().get(0).getGoods_name());
					startActivityForResult(intent,COMMENT);
				}
				if (text.equals(getString(R.string.delete))) {//删除订单
					DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_del_order), new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							updateGoodsOrderState("7",DELETE);
							dialog.dismiss();
						}
					}, new HHDialogListener() {
						@Override
						public void onClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					}, true);
				}
				break;
		}
	}
	
	/**
	 * 改变订单状态
	 */
	private void updateGoodsOrderState(final String state,final int what) {
		// User and order ids are read on the main thread before the worker starts, so the request
		// uses the row selected at click time.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String orderId = getPageDataList().get(posi).getOrder_id();
		// Not dismissed here; processHandlerMsg dismisses it when any message arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading,false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = ShopsDataManager.updateGoodsOrderState(userId,orderId,state);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				// On code 100 the caller's what code and the server's msg go to the handler; any
				// other code goes through HandlerUtils with the code and msg.
				if (100 == code) {
					Message msg1 = getHandler().obtainMessage();
					msg1.what = what;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	/**
	 * 申请退款
	 * @param logisticsCompany 物流公司名称
	 * @param logisticsOrder 物流单号
	 */
	private void refund(final String logisticsCompany,final String logisticsOrder) {
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String orderId = getPageDataList().get(posi).getOrder_id();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Unlike updateGoodsOrderState, no progress dialog is shown here; the reply still
				// goes through processHandlerMsg as REFUND.
				String json = ShopsDataManager.applicationCustomerService(userId,orderId,logisticsCompany,logisticsOrder);
				int code = JsonParse.getResponceCode(json);
				String msg = JsonParse.getParamInfo(json, "msg");
				if (100 == code) {
					Message msg1 = getHandler().obtainMessage();
					msg1.what = REFUND;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed results change nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case DETAIL:
					// The detail screen reports a deletion through "delete" or any other change
					// through isOperate == 1; either case reloads the list and notifies the other
					// lists.
					if (data.getBooleanExtra("delete", false)) {//删除了
						onRefresh();
						LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(new Intent("shops_goods_order_state_change"));
					} else if (1 == data.getIntExtra("isOperate", 0)) {//其他操作
						onRefresh();
						LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(new Intent("shops_goods_order_state_change"));
					}
					break;
				case COMMENT:
					// A finished comment is applied locally by setting the row to "5" instead of
					// reloading.
					getPageDataList().get(posi).setOrder_state("5");
					adapter.notifyDataSetChanged();
					LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(new Intent("shops_goods_order_state_change"));
					break;
				case PAY:
					// After payment the row is set to "2", and the detail screen is opened with
					// the DETAIL request code, so its result comes back through the DETAIL case
					// above.
					getPageDataList().get(posi).setOrder_state("2");
					adapter.notifyDataSetChanged();
					LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(new Intent("shops_goods_order_state_change"));
					Intent intentDetail = new Intent(getPageContext(), UserExchangeDetailActivity.class);
					intentDetail.putExtra("order_id", getPageDataList().get(posi).getOrder_id());
					startActivityForResult(intentDetail, DETAIL);
					break;
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, including REFUND replies, for which no dialog was shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		super.processHandlerMsg(msg);
		switch (msg.what) {
			case 100://失败
				// An arg1 of -1 shows the generic network error; any other value shows the server
				// message carried in obj.
				if (msg.arg1 != -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				} else {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				break;
			case CANCEL_ORDER:
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				// Cancel, confirm and refund patch only the posi row to "6", "4" or "8" locally,
				// while delete reloads the whole list.
				getPageDataList().get(posi).setOrder_state("6");//通知状态改为已取消
				adapter.notifyDataSetChanged();
				LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(new Intent("shops_goods_order_state_change"));
				break;
			case CONFIRM_GET_GOODS://确认收货
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				getPageDataList().get(posi).setOrder_state("4");//通知状态改为待评论
				adapter.notifyDataSetChanged();
				LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(new Intent("shops_goods_order_state_change"));
				break;
			case DELETE://删除
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				onRefresh();
				LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(new Intent("shops_goods_order_state_change"));
				break;
			case REFUND://退款
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				getPageDataList().get(posi).setOrder_state("8");//通知状态改为已申请退款
				adapter.notifyDataSetChanged();
				LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(new Intent("shops_goods_order_state_change"));
				break;
		}
	}

	@Override
	protected int getPageSize() {
		// Thirty rows per request; the base class passes the page number to getListDataInThread.
		return 30;
	}
	
	// 广播接收者
	private class LocalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				String action = intent.getAction();
				// Only this action triggers a reload; the broadcasts this class sends use the same
				// action, so they reload this list too.
				if (action.equals("shops_goods_order_state_change")) {
					onRefresh();
				}
			}
		}
	}
	
}
