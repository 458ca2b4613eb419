/*
 * Lets the user tip a topic's author by Alipay, WeChat Pay or account balance, and returns the
 * tipped amount to the caller. On load, a background thread fetches the account record and keeps
 * whether a pay password is set; the page shows as loaded only on response code 100. Amounts come
 * from a string array, and the last grid cell takes a custom amount. The confirm button hides the
 * keyboard, then a delayed handler message starts the chosen payment. Background threads and pay
 * results all report back through processHandlerMsg, and each success path ends in afterPay.
 */
package com.lanletia.duida.ui.topic;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.lanletia.duida.R;
import com.lanletia.duida.account.AccountDataManager;
import com.lanletia.duida.account.model.WxRechargeModel;
import com.lanletia.duida.account.ui.PutInPswActivity;
import com.lanletia.duida.account.utils.AlipayTools;
import com.lanletia.duida.account.utils.WXPayTools;
import com.lanletia.duida.adapter.topic.TopicRewardAmountAdapter;
import com.lanletia.duida.base.WebViewHelperActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.imp.OnRewardOtherListener;
import com.lanletia.duida.model.topic.TopicRewardAmountModel;
import com.lanletia.duida.ui.user.UserSetPayPwdActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.KeyboardUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.ArrayList;

/**
 * 功能描述:打赏话题
 */
public class TopicTopicRewardActivity extends PutInPswActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		OnRewardOtherListener, TopicRewardAmountAdapter.OnFocusChangedListener {
	/**
	 * Posted 300 ms after the keyboard is hidden, and it is the only message that starts the
	 * payment flow.
	 */
	private static final int HIDE_SYSTEM_KEY_BOARD_SUCCESS = 20;// 关闭系统软键盘
	private TopicRewardAmountAdapter adapter;
	//模型
	private WxRechargeModel model;
	/**
	 * The receiver is registered in initValues and unregistered in onDestroy.
	 */
	PayReceiver localReceiver;
	LocalBroadcastManager manager;
	private TextView sureTextView;
	private ImageView headImgImageView;
	private HHAtMostGridView amountGridView;
	private ArrayList<TopicRewardAmountModel> amountList;
	private CheckBox alipayCheckBox;
	private CheckBox wechatCheckBox;
	private CheckBox agreementCheckBox;
	private TextView agreementTextView;
	private TextView nicknameTextView;
	private CheckBox freesCheckBox;
	/**
	 * SET_PWD shares the value 12 with this constant. The first is used as a request code and this
	 * one as a handler message, so they never meet.
	 */
	private static final int GET_WITH_DRAW_FREE = 12;
	/**
	 * Handler message values for a successful reward order and for a balance reward that needs a
	 * pay password.
	 */
	private static final int REWARD = 0;//打赏
	private static final int SET_PAY_PWD = 1;//去设置支付密码
	private static final int SET_PWD = 12;//去设置支付密码

	/**
	 * Set by rewardTopic and read later by afterPay, possibly after an external payment app
	 * returns.
	 */
	private String amountStr;
	/**
	 * Written on a background thread by getWithDrawMaxMoney; only the value "1" counts as a
	 * password already set.
	 */
	private String isBind = "";//是否设置过支付密码
	/**
	 * 注册广播
	 */
	private void registerReceiver() {
		// Listens for the three local pay-state actions, which report the result of a WeChat
		// payment.
		IntentFilter filter = new IntentFilter();
		filter.addAction("meet_pay_state_success");
		filter.addAction("meet_pay_state_cancel");
		filter.addAction("meet_pay_state_failed");

		manager = LocalBroadcastManager.getInstance(getPageContext());
		localReceiver = new PayReceiver();
		manager.registerReceiver(localReceiver, filter);
	}
	/**
	 * Every pay result closes the progress dialog first. Only success finishes the screen; cancel
	 * and failure just show a toast and leave the screen open for another try.
	 */
	private class PayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context,Intent intent) {
			HHTipUtils.getInstance().dismissProgressDialog();
			if("meet_pay_state_success".equals(intent.getAction())){
				afterPay();
			}else if ("meet_pay_state_cancel".equals(intent.getAction())){
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
			}else {
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
			}
		}
	}
	/**
	 * 解绑广播
	 */
	private void unRegisterReceiver() {
		// localReceiver stays null if initValues never ran, and then there is nothing to
		// unregister.
		if(localReceiver!=null)
			manager.unregisterReceiver(localReceiver);
	}
	//页面生命周期
	@Override
	public void onDestroy() {
		super.onDestroy();
		//解绑广播
		unRegisterReceiver();
	}

	@Override
	public boolean initOnCreate() {
		// Returning true with the LOADING state makes the base class call onPageLoad, which
		// fetches the account data.
		changeLoadState(HHLoadState.LOADING);
		return true;
	}

	@Override
	public void onPageLoad() {
		getWithDrawMaxMoney();
	}

	private void getWithDrawMaxMoney() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The background thread posts GET_WITH_DRAW_FREE with the response code in arg1,
				// so processHandlerMsg can set the load state.
				String json = AccountDataManager.getAccountFree(UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
				int responceCode = JsonParse.getResponceCode(json);
				Message msg = new Message();
				msg.what = GET_WITH_DRAW_FREE;
				msg.arg1 = responceCode;
				// The password flag is read before the response code is checked, so a failed
				// response may still overwrite isBind.
				isBind = JsonParse.getResult(json, "result", "is_set_pay_pwd");
				// -1 is treated as a request failure, and then no message text is attached.
				if(responceCode!=-1) {
					msg.obj = HandlerUtils.getHandlerMsg(json);
				}
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_topic_reward, null);
		headImgImageView = getViewByID(view, R.id.iv_topic_reward_head_img);
		nicknameTextView = getViewByID(view, R.id.tv_topic_reward_nickname);
		amountGridView = getViewByID(view, R.id.gv_topic_reward_amount);
		alipayCheckBox = getViewByID(view, R.id.cb_topic_reward_alipay);
		wechatCheckBox = getViewByID(view, R.id.cb_topic_reward_wechat);
		freesCheckBox =  getViewByID(view, R.id.cb_topic_reward_free);
		agreementCheckBox = getViewByID(view, R.id.cb_topic_reward_agreement);
		agreementTextView = getViewByID(view, R.id.tv_topic_reward_agreement);
		sureTextView = getViewByID(view, R.id.tv_topic_reward_sure);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager hhDefauManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		hhDefauManager.getMtopView().setBackgroundColor(getResources().getColor(R.color.topic_reward_title_bg));
		hhDefauManager.setTopLineHeight(0);
		hhDefauManager.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_reward_back,0,0,0);
		hhDefauManager.getBackTextView().setOnClickListener(this);
		hhDefauManager.getBackTextView().setPadding(
				HHDensityUtils.dip2px(getPageContext(), 10),
				HHDensityUtils.dip2px(getPageContext(), 8),
				HHDensityUtils.dip2px(getPageContext(), 10),
				HHDensityUtils.dip2px(getPageContext(), 8));
		hhDefauManager.getTitleTextView().setText(R.string.reward);
		hhDefauManager.getTitleTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.topic_reward));
		// The receiver is registered here, not in onCreate, so its lifetime follows initValues
		// through onDestroy.
		registerReceiver();
		GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, getIntent().getStringExtra("head_img"), headImgImageView);
		nicknameTextView.setText(String.format(getString(R.string.reward_user), getIntent().getStringExtra("nickname")));
		String[] amounts = getResources().getStringArray(R.array.topic_reward_amount);
		amountList = new ArrayList<>();
		// The first amount starts out selected, so check() sees a chosen amount before the user
		// taps anything.
		for (int i = 0; i < amounts.length; i ++) {
			TopicRewardAmountModel model = new TopicRewardAmountModel();
			model.setAmount(amounts[i]);
			if (0 == i) {
				model.setSelect(true);
			}else {
				model.setSelect(false);
			}
			amountList.add(model);
		}
		adapter = new TopicRewardAmountAdapter(getPageContext(), amountList, this, this);
		amountGridView.setAdapter(adapter);
		agreementTextView.setText(Html.fromHtml(getString(R.string.reward_agreement)));
		// Alipay is the default payment method; onClick keeps the three method boxes mutually
		// exclusive.
		alipayCheckBox.setChecked(true);
	}

	@Override
	public void initListeners() {
		amountGridView.setOnItemClickListener(this);
		alipayCheckBox.setOnClickListener(this);
		wechatCheckBox.setOnClickListener(this);
		freesCheckBox.setOnClickListener(this);
		agreementTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}
	private void rewardTopic(final String payType, final String payPassword) {
		// Balance payments ("1") skip check() because it already passed before the password prompt
		// opened.
		if("1".equals(payType)||check(payType)) {
			String amount = "";
			// If several items are marked selected, the last one in the list wins.
			for (int i = 0; i < amountList.size(); i++) {
				if (amountList.get(i).isSelect()) {
					amount = amountList.get(i).getAmount();
				}
			}
			this.amountStr = amount;
			final String fromUserId = UserInfoUtils.getUserID(getPageContext());
			final String toUserId = getIntent().getStringExtra("user_id");
			final String topicId = getIntent().getStringExtra("topic_id");
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Pay types are "1" balance, "2" Alipay and "3" WeChat. The password is only
					// non-empty for balance.
					String json = TopicDataManager.addRewardInfo(fromUserId, toUserId, topicId,amountStr, payType, payPassword);
					int responceCode = JsonParse.getResponceCode(json);
					String msg = JsonParse.getParamInfo(json, "msg");
					// On 100 the bundle carries the pay type, so the REWARD handler knows which
					// payment SDK to start. For Alipay it also carries the signed order string.
					if (responceCode == 100) {
						Bundle b = new Bundle();
						b.putString("hint", msg);
						b.putString("pay_type", payType);
						if ("2".equals(payType)){
							b.putString("alipyInfo",JsonParse.getResult(json, "result","alipay_result"));
						}else if ("3".equals(payType)){
							// The WeChat order is kept in the model field, not in the bundle, and
							// the REWARD branch reads it from there.
							model = HHModelUtils.getModel(WxRechargeModel.class,json);
						}
						Message handlerMsg = getNewHandlerMessage();
						handlerMsg.obj = b;
						handlerMsg.what = REWARD;
						sendHandlerMessage(handlerMsg);
					}else if (payType.equals("1")&&responceCode==106){
						Message handlerMsg = getNewHandlerMessage();
						handlerMsg.what = SET_PAY_PWD;
						sendHandlerMessage(handlerMsg);
					}else {
						HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
					}
				}
			}).start();
		}
	}
	private void hideSystemKeyBoard(final View currentFocus) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				KeyboardUtils.hideKeyboard(currentFocus);
				Message handlerMsg = getNewHandlerMessage();
				handlerMsg.what = HIDE_SYSTEM_KEY_BOARD_SUCCESS;
				// The 300 ms delay gives the keyboard time to close before the payment flow reads
				// the selected amount and method.
				getHandler().sendMessageDelayed(handlerMsg, 300);
			}
		}).start();
	}
	/**
	 * 检测选择是否正常
	 */
	private boolean check(String payType) {
		// The checks run in order: pay type, a selected non-empty amount, an amount above 0, then
		// the agreement box. Each failure shows one toast and stops the check.
		if(TextUtils.isEmpty(payType)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.please)+getString(R.string.choose_recharge_type));
			return false;
		}
		String amount = "";
		for (int i = 0; i < amountList.size(); i++) {
			if (amountList.get(i).isSelect()) {
				amount = amountList.get(i).getAmount();
			}
		}
		if (TextUtils.isEmpty(amount)) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.please_input_reward_amount);
			return false;
		}
		// An amount that converts to 0 or less, for example "0" or "0.00", is rejected.
		if (TurnsUtils.getDouble(amount, 0) <= 0) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.do_not_reward_0_yuan);
			return false;
		}
		if (!agreementCheckBox.isChecked()) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.please_reward_agreement);
			return false;
		}
		return true;
	}

	/**
	 * 打赏完成
	 */
	private void afterPay() {
		Intent intent = new Intent();
		// The caller gets back the amount as the string that was sent, not a number.
		intent.putExtra("amountStr", amountStr);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void rewardAmount(int position, String amount) {
		// Called by the adapter when the custom cell's text changes, so the last model holds the
		// typed amount.
		adapter.setPosition(position);
		amountList.get(position).setAmount(amount);
	}

	@Override
	protected void onPswInPutComplete(String payPassword, PopupWindow popWindow) {
		popWindow.dismiss();
		rewardTopic("1",payPassword);
	}

	@Override
	protected void forgetPSw() {
		Intent intent = new Intent(getPageContext(), UserSetPayPwdActivity.class);
		// isEdit is false only when the stored "is_set_pay_pwd" is exactly "0". Any other value,
		// missing included, opens the edit mode.
		intent.putExtra("isEdit", !"0".equals(UserInfoUtils.getUserInfo(getPageContext(), "is_set_pay_pwd")));
		startActivity(intent);
	}

	@Override
	public void onFocusChanged(View view, boolean hasFocus) {
		// When the custom cell gains focus, it becomes the only selected item. When it loses
		// focus, its typed amount is cleared, so a blank custom amount fails check().
		if (hasFocus) {
			for (int i = 0; i < amountList.size(); i ++) {
				if (i != amountList.size()-1) {
					amountList.get(i).setSelect(false);
				}
			}
			adapter.setPosition(amountList.size()-1);
			amountList.get(amountList.size()-1).setSelect(true);
		}else {
			amountList.get(amountList.size()-1).setAmount("");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		KeyboardUtils.hideKeyboard(view);
		// Tapping a preset amount first clears the custom amount. Then only the tapped index stays
		// selected.
		amountList.get(amountList.size()-1).setAmount("");
		for (int n = 0; n < amountList.size(); n ++) {
			if (n == i) {
				amountList.get(n).setSelect(true);
			}else {
				amountList.get(n).setSelect(false);
			}
		}
		adapter.setPosition(i);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_topic_reward_agreement:
				Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
				intent.putExtra("title",getString(R.string.reward_agreement_title));
				intent.putExtra("helper_id","3");
				startActivity(intent);
				break;
			case R.id.cb_topic_reward_alipay:
				// The boxes are set by hand on each click, which makes them act as a single-choice
				// group.
				alipayCheckBox.setChecked(true);
				wechatCheckBox.setChecked(false);
				freesCheckBox.setChecked(false);
				break;
			case R.id.cb_topic_reward_wechat:
				alipayCheckBox.setChecked(false);
				wechatCheckBox.setChecked(true);
				freesCheckBox.setChecked(false);
				break;
			case R.id.cb_topic_reward_free:
				alipayCheckBox.setChecked(false);
				wechatCheckBox.setChecked(false);
				freesCheckBox.setChecked(true);
				break;
			case R.id.tv_topic_reward_sure:
				// The payment is not started here; it runs when HIDE_SYSTEM_KEY_BOARD_SUCCESS
				// arrives.
				hideSystemKeyBoard(view);
				break;
			case R.id.hh_tv_top_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is closed for every message, including ones that never showed it.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
			case GET_WITH_DRAW_FREE:
				// Only response code 100 shows the page; -1 and every other code show the failed
				// state.
				switch (msg.arg1){
					case -1:
						changeLoadState(HHLoadState.FAILED);
						break;
					case 100:
						changeLoadState(HHLoadState.SUCCESS);
						break;
					default:
						changeLoadState(HHLoadState.FAILED);
						break;
				}
				break;
			// For messages with what 100, a network error toast comes first when arg1 is -1, then
			// msg.obj is shown as text.
			case 100:
				if(msg.arg1==-1){
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				}
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
				break;
			// Messages with what 10000 finish the reward the same way as a successful local pay
			// broadcast.
			case 10000:
				afterPay();
				break;
			case HIDE_SYSTEM_KEY_BOARD_SUCCESS:
				// Alipay and WeChat are only tried if their app is installed. Otherwise a toast
				// asks the user to install it.
				if (alipayCheckBox.isChecked()) {
					if (check("2")) {
						boolean checkAliPayInstalled = CommonUtils.checkAliPayInstalled(getPageContext());
						if (checkAliPayInstalled) {
							rewardTopic("2", "");
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang);
						}
					}
				}else if (wechatCheckBox.isChecked()){
					if (check("3")) {
						boolean checkAliPayInstalled = CommonUtils.checkWeChatInstalled(getPageContext());
						if (checkAliPayInstalled) {
							rewardTopic("3", "");
						} else {
							HHTipUtils.getInstance().showToast(getPageContext(), R.string.xian_an_zhuang_wechat);
						}
					}
				}else {
					// For balance, a missing pay password opens the setup dialog instead of the
					// password prompt. The return skips the checks below.
					if (!isBind.equals("1")){
						DialogUtils.showOptionDialog(getPageContext(), getString(R.string.no_pay_pwd), new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
								Intent intent = new Intent(getPageContext(), UserSetPayPwdActivity.class);
								intent.putExtra("isEdit", false);
								startActivityForResult(intent, SET_PWD);
							}
						}, new HHDialogListener() {
							@Override
							public void onClick(Dialog dialog, View v) {
								dialog.dismiss();
							}
						}, true);
						return;
					}
					// When the password prompt completes, onPswInPutComplete calls rewardTopic
					// with type "1".
					if (check("1")){
						putInPsw();
					}
				}
				break;
			case REWARD:
				Bundle bundle = (Bundle) msg.obj;
				String payType = bundle.getString("pay_type");
				// For Alipay the order string goes to AlipayTools along with this handler, so the
				// payment result comes back through processHandlerMsg.
				if ("2".equals(payType)) {
					// 支付宝支付
					AlipayTools.pay(this, getHandler(), bundle.getString("alipyInfo"));
				}else if ("3".equals(payType)){
					// model is null when the order response had no WeChat data that could be
					// parsed.
					if (model != null) {
						WXPayTools.getInstance(getPageContext()).pay(getPageContext(),model);
					}else{
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
					}
				}else {
					// 余额
					HHTipUtils.getInstance().showToast(getPageContext(), bundle.getString("hint"));
					// A balance payment is already complete when the server answers 100, so the
					// screen finishes right away.
					afterPay();
				}
				break;
			case SET_PAY_PWD:
				// The dialog offers the same password setup screen as the balance branch above,
				// started for a result.
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.no_pay_pwd), new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						Intent intent = new Intent(getPageContext(), UserSetPayPwdActivity.class);
						intent.putExtra("isEdit", false);
						startActivityForResult(intent, SET_PWD);
					}
				}, new HHDialogListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
				break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result, such as after setting a pay password, reloads the account data, so isBind
		// reflects the new state.
		if (resultCode == RESULT_OK) {
			onPageLoad();
		}
	}
}
