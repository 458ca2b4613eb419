/*
 * Pays the order given by the "order_sn", "pay_mark" and "money" extras from account balance, from
 * a third-party channel, or from both. onPageLoad fetches the balance and the pay-password flag on
 * a worker thread, and processHandlerMsg turns the reply code into the page load state. Taps on
 * the balance row and on the two channel boxes keep the choices consistent and then call
 * handleNeedThirdPayMoney. That method sets isNeedThirdPay and isNeedSelectPayWays and fills in
 * the remaining-amount text. Confirm maps the chosen mix to a pay type from 1 to 5 and calls pay.
 * The server reply goes through the handler to the Alipay helper, to the WeChat helper or straight
 * to afterPay, and further outcomes arrive as local broadcasts caught by PayReceiver.
 */
package com.lanletia.duida.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.account.AccountDataManager;
import com.lanletia.duida.account.model.WxRechargeModel;
import com.lanletia.duida.account.ui.PutInPswActivity;
import com.lanletia.duida.account.utils.AlipayTools;
import com.lanletia.duida.account.utils.WXPayTools;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.ui.user.UserSetPayPwdActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;

public class PayActivity extends PutInPswActivity implements View.OnClickListener {

	/** 获取用户余额 */
	private static final int GET_USER_FEES = 0;
	/** 支付*/
	private static final int PAY = 1;
	/** 设置提现密码完成 */
	private static final int SETTING_WITHDRAWAL_PWD = 2;
	/** 支付类型-余额 */
	private LinearLayout freesLinearLayout;
	/** 支付类型-余额 */
	private TextView freesTextView;
	/** 支付类型-余额 复选框*/
	private CheckBox freesCheckBox;
	/** 还需支付 */
	private TextView needAmountTextView;
	/** 微信支付复选框 */
	private CheckBox wechatCheckBox;
	/** 支付宝支付复选框 */
	private CheckBox alipayCheckBox;
	/** 确认支付 */
	private TextView sureTextView;
	/** 支付金额 */
	private TextView amountTextView;
	/** 微信支付实体类 */
	private WxRechargeModel model;
	/** 是否需要三方支付 */
	private boolean isNeedThirdPay = false;
	/** 是否需要选择支付方式 */
	private boolean isNeedSelectPayWays = false;
	/**
	 * Registered in initValues and unregistered in onDestroy; it listens for the three
	 * "meet_pay_state_*" actions.
	 */
	private PayReceiver receiver;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Balance as a string, "0" until getUserFees writes the server value from its worker thread.
	 */
	private String frees = "0";
	/**
	 * Server flag "is_set_pay_pwd"; "0" means no pay password has been set yet, and it is set to
	 * "1" locally once the setting screen returns OK.
	 */
	private String isBind;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.pay);
		return false;
	}

	@Override
	public void onPageLoad() {
		// Also called again from onActivityResult after a pay password is set, so the balance and
		// the flag are fetched fresh.
		getUserFees();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_pay, null);
		amountTextView = (TextView) getViewByID(view, R.id.tv_pay_pay_amount);
		freesLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_pay_type_frees);
		freesTextView = (TextView) getViewByID(view, R.id.tv_pay_type_frees);
		freesCheckBox = (CheckBox) getViewByID(view, R.id.cb_pay_type_frees);
		needAmountTextView = (TextView) getViewByID(view, R.id.tv_pay_need_pay_amount);
		wechatCheckBox = (CheckBox) getViewByID(view, R.id.cb_pay_type_wechat);
		alipayCheckBox = (CheckBox) getViewByID(view, R.id.cb_pay_type_alipay);
		sureTextView = (TextView) getViewByID(view, R.id.tv_pay_sure);
		return view;
	}

	@Override
	public void initValues() {
		localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
		receiver = new PayReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("meet_pay_state_success");
		intentFilter.addAction("meet_pay_state_cancel");
		intentFilter.addAction("meet_pay_state_failed");
		// Registration happens before any pay call can start, so result broadcasts reach this page
		// while it is open.
		localBroadcastManager.registerReceiver(receiver, intentFilter);
		SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.rmb));
		builder.append(getIntent().getStringExtra("money"));
		// The span covers every character after the first, from index 1 to the end, so the
		// appended amount is drawn at 31sp.
		builder.setSpan(new AbsoluteSizeSpan(HHDensityUtils.sp2px(getPageContext(), 31)), 1, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		amountTextView.setText(builder);
		freesTextView.setText(String.format(getString(R.string.pay_frees), frees));
		// Initial pass, before the user has picked any payment source.
		handleNeedThirdPayMoney(true);
	}

	/**
	 * 根据传递过来的金额计算还需要支付多少钱
	 *
	 * @param isInit 是否为初始化时调用
	 */
	private void handleNeedThirdPayMoney(boolean isInit) {
		needAmountTextView.setVisibility(View.VISIBLE);
		// getDouble falls back to 0, so a missing or unparsable balance or amount counts as zero.
		double fees = TurnsUtils.getDouble(frees, 0);
		double totalMoney = TurnsUtils.getDouble(getIntent().getStringExtra("money"), 0);
		// 余额不大于0则设置成不可点击
		if (fees <= 0) {
			// With no balance the row can't be tapped and balance stays unchecked.
			freesLinearLayout.setClickable(false);
			freesCheckBox.setChecked(false);
		}
		// 总金额大于余额则需要三方支付补齐
		if (fees < totalMoney) {
			// Example: balance 30, total 50 gives true and 20.00 left to pay; balance 60, total 50
			// gives false.
			isNeedThirdPay = true;
		} else {
			isNeedThirdPay = false;
		}
		if (isInit) {
			// At start nothing is selected, so whenever the balance falls short the user still has
			// to choose a channel before confirming.
			if (isNeedThirdPay) {
				isNeedSelectPayWays = true;
				needAmountTextView.setVisibility(View.VISIBLE);
				needAmountTextView.setText(String.format(getString(R.string.also_need_pay_amount), String.format("%.2f", (totalMoney - fees))));
			} else {
				needAmountTextView.setVisibility(View.INVISIBLE);
			}
		} else {
			// With balance selected, only the shortfall (total minus balance) remains for the
			// channel.
			if (freesCheckBox.isChecked()) {
				if (isNeedThirdPay) {
					needAmountTextView.setVisibility(View.VISIBLE);
					// A ticked channel clears the selection requirement and switches to the
					// format_need_pay_amount wording; without one, confirm stays blocked.
					if (wechatCheckBox.isChecked() || alipayCheckBox.isChecked()) {
						isNeedSelectPayWays = false;
						needAmountTextView.setText(String.format(getString(R.string.format_need_pay_amount), String.format("%.2f", (totalMoney - fees))));
					} else {
						isNeedSelectPayWays = true;
						needAmountTextView.setText(String.format(getString(R.string.also_need_pay_amount), String.format("%.2f", (totalMoney - fees))));
					}
				} else {
					// Balance covers everything, so nothing is left and no channel is needed.
					isNeedSelectPayWays = false;
					needAmountTextView.setVisibility(View.INVISIBLE);
				}
			} else {
				// Balance unused, so the full total has to go through a channel.
				needAmountTextView.setVisibility(View.VISIBLE);
				if (wechatCheckBox.isChecked() || alipayCheckBox.isChecked()) {
					isNeedSelectPayWays = false;
					needAmountTextView.setText(String.format(getString(R.string.format_need_pay_amount), String.format("%.2f", totalMoney)));
				} else {
					isNeedSelectPayWays = true;
					needAmountTextView.setText(String.format(getString(R.string.also_need_pay_amount), String.format("%.2f", totalMoney)));
				}
			}
		}
	}

	@Override
	public void initListeners() {
		freesLinearLayout.setOnClickListener(this);
		wechatCheckBox.setOnClickListener(this);
		alipayCheckBox.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message first clears any progress dialog shown by pay.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case GET_USER_FEES:
				// arg1 carries the server response code set in getUserFees: 100 success, -1
				// network failure, anything else no data.
				switch (msg.arg1) {
					case 100://成功
						changeLoadState(HHLoadState.SUCCESS);
						break;
					case -1://由于网络原因请求失败
						changeLoadState(HHLoadState.FAILED);
						break;
					default://未返回请求的数据
						changeLoadState(HHLoadState.NODATA);
						break;
				}
				break;

			case PAY:
				// Bundle built by pay(); "pay_type" echoes the code that was sent to the server.
				Bundle bundle = (Bundle) msg.obj;
				String type = bundle.getString("pay_type");
				HHLog.i("zxk","type===" + type);
				// Types 2 and 4 include Alipay; the order string is passed with this handler so
				// the helper's result can come back through processHandlerMsg.
				if ("2".equals(type) || "4".equals(type)) {
					HHLog.i("zxk","AlipayTools");
					AlipayTools.pay(PayActivity.this, getHandler(), bundle.getString("alipyInfo"));
				} else if ("3".equals(type) || "5".equals(type)) {
					// model is parsed from the same server reply inside pay(); if it is null, the
					// failure toast shows instead.
					if (model != null) {
						HHLog.i("zxk","model != null");
						WXPayTools.getInstance(getPageContext()).pay(getPageContext(), model);
					} else {
						HHLog.i("zxk","wx_pay_fa");
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
					}
				} else {
					// Type 1 (balance only) needs no further step: the server's hint is shown and
					// the page closes.
					HHLog.i("zxk","else");
					HHTipUtils.getInstance().showToast(getPageContext(), bundle.getString("hint"));
					afterPay();
				}
				break;

			case 100:
				if (msg.arg1 == -1) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				// When arg1 is -1, both the network-error toast and the obj text are shown.
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			case 10000:
				HHLog.i("zxk","ALIPAY_RESULT111");
				// The page closes only when AlipayTools.isSuccess accepts the result string;
				// otherwise it stays open.
				if (AlipayTools.isSuccess((String) msg.obj)) {
					HHLog.i("zxk","ALIPAY_RESULT");
					afterPay();
				}
				break;
		}
	}

	/**
	 * 获取用户余额
	 */
	private void getUserFees() {
		// The user ID is read on the UI thread before the worker starts.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = AccountDataManager.getAccountFree(userId);
				// Both fields are written from the worker thread and read later by click handling
				// on the UI thread.
				frees = JsonParse.getResult(result, "result", "user_fees");
				isBind = JsonParse.getResult(result, "result", "is_set_pay_pwd");
				UserInfoUtils.saveUserInfo(getPageContext(), "is_set_pay_pwd", isBind);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_USER_FEES;
				// The response code travels in arg1 for the GET_USER_FEES branch of
				// processHandlerMsg.
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}


	/**
	 *
	 * @param payType 支付方式：1余额支付，2支付宝支付，3微信支付，4余额+支付宝支付，5余额+微信支付
	 * @param payPassword 支付密码，余额支付时使用
	 */
	private void pay(final String payType, final String payPassword) {
		final String orderSn = getIntent().getStringExtra("order_sn");
		// A missing "pay_mark" defaults to 1 and is sent as the string "1".
		final int payMark = getIntent().getIntExtra("pay_mark", 1);
		// Non-cancelable dialog; it is cleared at the top of processHandlerMsg or in PayReceiver.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = AccountDataManager.hybridpaycashier(orderSn,
						payMark + "", payType, payPassword);
				int code = JsonParse.getResponceCode(result);
				String msg = JsonParse.getParamInfo(result, "msg");
				// Only code 100 continues to the pay step; any other code goes out through
				// HandlerUtils with the server message.
				if (code == 100) {
					Bundle bundle = new Bundle();
					bundle.putString("hint", msg);
					bundle.putString("pay_type", payType);
					if ("2".equals(payType) || "4".equals(payType)) {
						bundle.putString("alipyInfo", JsonParse.getResult(result, "result", "alipay_result"));
					} else if ("3".equals(payType) || "5".equals(payType)) {
						// The WeChat order is parsed from the whole reply and kept in the field,
						// not in the bundle, so the PAY branch reads it from there.
						model = HHModelUtils.getModel(WxRechargeModel.class, result);
					}
					Message message = getNewHandlerMessage();
					message.what = PAY;
					message.obj = bundle;
					sendHandlerMessage(message);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}).start();
	}


	@Override
	protected void onPswInPutComplete(String pswString, PopupWindow popupWindow) {
		// The password popup is closed first; only balance-only payment sends a password, and the
		// other types send "".
		popupWindow.dismiss();
		pay("1", pswString);
	}

	@Override
	protected void forgetPSw() {
		Intent editIntent = new Intent(getPageContext(), UserSetPayPwdActivity.class);
		// With no password set the settings screen opens in create mode; any other value,
		// including null, opens edit mode.
		if ("0".equals(isBind)) {
			editIntent.putExtra("isEdit", false);
		} else {
			editIntent.putExtra("isEdit", true);
		}
		startActivity(editIntent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_pay_type_frees:
				// When the balance falls short, the row toggles balance on or off and leaves the
				// channel boxes alone for a combined payment. When the balance is enough, it
				// selects balance alone and clears both channels.
				if (isNeedThirdPay){
					if (freesCheckBox.isChecked()){
						freesCheckBox.setChecked(false);
					} else {
						freesCheckBox.setChecked(true);
					}
				} else {
					freesCheckBox.setChecked(true);
					wechatCheckBox.setChecked(false);
					alipayCheckBox.setChecked(false);
				}
				handleNeedThirdPayMoney(false);
				break;
			case R.id.cb_pay_type_wechat:
				// If the balance suffices, picking a channel drops the balance so only one source
				// pays; the two channels always exclude each other.
				if (!isNeedThirdPay) {
					freesCheckBox.setChecked(false);
				}
				wechatCheckBox.setChecked(true);
				alipayCheckBox.setChecked(false);
				handleNeedThirdPayMoney(false);
				break;
			case R.id.cb_pay_type_alipay:
				if (!isNeedThirdPay) {
					freesCheckBox.setChecked(false);
				}
				alipayCheckBox.setChecked(true);
				wechatCheckBox.setChecked(false);
				handleNeedThirdPayMoney(false);
				break;
			case R.id.tv_pay_sure:
				// isNeedSelectPayWays comes from the last handleNeedThirdPayMoney pass.
				if (isNeedSelectPayWays) {
					// 如果需要选择支付方式
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_choose_recharge_type);
				} else {
					if (freesCheckBox.isChecked()) {
						// 如果使用余额
						HHLog.i("zhe", isBind);
						// Without a pay password, the user is offered the setting screen, whose
						// result comes back as SETTING_WITHDRAWAL_PWD.
						if ("0".equals(isBind)) {
							DialogUtils.showOptionDialog(getPageContext(), getString(R.string.set_pay_pwd), new HHDialogListener() {
								@Override
								public void onClick(Dialog hhDialogView, View v) {
									hhDialogView.dismiss();
									Intent editIntent = new Intent(getPageContext(), UserSetPayPwdActivity.class);
									editIntent.putExtra("isEdit", false);
									startActivityForResult(editIntent, SETTING_WITHDRAWAL_PWD);
								}
							}, new HHDialogListener() {
								@Override
								public void onClick(Dialog hhDialogView, View v) {
									hhDialogView.dismiss();
								}
							}, true);
						} else {
							// Balance plus WeChat sends "5", balance plus Alipay sends "4", and
							// balance alone opens the password popup, which leads to "1".
							if (wechatCheckBox.isChecked()) {
								// 微信支付
								if (CommonUtils.checkWeChatInstalled(getPageContext())) {
									pay("5", "");
								} else {
									HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang_wechat);
								}
							} else if (alipayCheckBox.isChecked()) {
								// 支付宝支付
								if (CommonUtils.checkAliPayInstalled(getPageContext())) {
									pay("4", "");
								} else {
									HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang);
								}
							} else {
								// 完全使用余额支付
								putInPsw();
							}
						}

					} else if (wechatCheckBox.isChecked()) {
						// 微信支付
						if (CommonUtils.checkWeChatInstalled(getPageContext())) {
							// WeChat alone sends "3".
							pay("3", "");
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang_wechat);
						}
					} else {
						// 支付宝支付
						if (CommonUtils.checkAliPayInstalled(getPageContext())) {
							// Reached whenever neither balance nor WeChat is ticked, and sends
							// "2".
							pay("2", "");
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang);
						}
					}
				}
				break;
		}
	}

	private void afterPay() {
		// RESULT_OK with no data tells the caller the payment finished.
		setResult(RESULT_OK);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			localBroadcastManager.unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case SETTING_WITHDRAWAL_PWD:
					// The flag is set before the server reply comes in, then onPageLoad refetches
					// the balance and overwrites isBind with the server value.
					isBind = "1";
					onPageLoad();
					break;
				default:
					break;
			}
		}
	}

	/** 接收三方支付结果的广播 */
	private class PayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			HHLog.i("zxk","onReceive");
			HHTipUtils.getInstance().dismissProgressDialog();
			// Only the success action closes the page; cancel and any other action show a toast
			// and leave the page open.
			if ("meet_pay_state_success".equals(intent.getAction())) {
				HHLog.i("zxk","success");
				afterPay();
			} else if ("meet_pay_state_cancel".equals(intent.getAction())) {
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
			} else {
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
			}
		}
	}
}
