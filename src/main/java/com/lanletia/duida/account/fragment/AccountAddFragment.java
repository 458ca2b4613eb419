/*
 * Collects a payout account and an SMS code, then submits them on a background thread. initValues
 * reads the "position" argument, sets account_type to "3", "1" or "2", and shows the matching
 * fields. initListeners relies on that value, because it adds the digit-grouping watcher only for
 * "3". Both network calls post their outcome to the fragment's handler. processHandlerMsg then
 * closes the page with RESULT_OK, starts the code-button countdown, or shows the error text.
 */
package com.lanletia.duida.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseFragment;
import com.lanletia.duida.R;
import com.lanletia.duida.account.AccountDataManager;
import com.lanletia.duida.account.model.AccountManagerBankListModel;
import com.lanletia.duida.account.ui.AccountManagerBankListActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.ShowTimerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 添加账户类
 *
 */
public class AccountAddFragment extends HHBaseFragment implements View.OnClickListener {

	private EditText verCodeEditText;
	private EditText bankNumEditText;// 银行卡号或账号
	private EditText userNameEditText;// 用户姓名
	private View lineView;// 开户行横线
	/** 验证码按钮 */
	private TextView getCodeTextView;

	/** 账户类型 */
	private TextView accountTypeTextView;
	/** 开户行名称 */
	private TextView bankNameTextView;
	/** 开户行名称，手动录入 */
	private EditText inputBackNmaeEditText;
	/** 手动录入输入框父节点，用来显示和隐藏 */
	private LinearLayout inputBackNameLinearLayout;
	/** 是否默认账户 */
	private CheckBox checkBox;
	/** 确定 */
	private TextView sureTextView;
	/** 提示信息 */
	private TextView smsHintTextView;

	/**
	 * Ties the bank-list activity's reply to this screen; onActivityResult ignores results
	 * carrying any other request code.
	 */
	private static final int REQUEST_CODE_ACCOUNT_ADD = 10;

	/**
	 * Used as msg.what values so that processHandlerMsg can tell a code-request success from an
	 * add-account success.
	 */
	private static final int GET_CODE = 0;// 获取验证码
	private static final int ACCOUNT_ADD = 1;// 账户添加

	/** 账户类型 */
	private String account_type;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.account_fragment_add, null);
		verCodeEditText = (EditText) getViewByID(view, R.id.et_account_add_ver_code);
		getCodeTextView = (TextView) getViewByID(view, R.id.tv_account_add_get_code);
		bankNumEditText = (EditText) getViewByID(view, R.id.et_account_add_bank_num);
		userNameEditText = (EditText) getViewByID(view, R.id.et_account_add_user_name);
		lineView = getViewByID(view, R.id.v_account_add_bank_name_line);
		accountTypeTextView = (TextView) getViewByID(view, R.id.tv_account_type);
		bankNameTextView = (TextView) getViewByID(view, R.id.tv_account_add_bank_name);
		inputBackNmaeEditText = (EditText) getViewByID(view, R.id.et_account_input_bank_name);
		inputBackNameLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_account_input_bank_name);
		checkBox = (CheckBox) getViewByID(view, R.id.cb_account_add_is_default);
		sureTextView = (TextView) getViewByID(view, R.id.tv_account_add_sure);
		smsHintTextView = (TextView) getViewByID(view, R.id.tv_account_add_hint_sms);
		return view;
	}

	@Override
	public void initValues() {
		// 去除标题
		getBaseTopLayout().removeAllViews();

		String phone = UserInfoUtils.getUserInfo(getPageContext(), "login_name");
		String reg = "";
		// Only the last four characters of the login phone go into the hint, so "13800001234"
		// shows "1234". A null or shorter value falls back to the hint without digits.
		if (null != phone && phone.length() >= 4) {
			reg = String.format(getPageContext().getString(R.string.account_add_sms_hint),
					phone.substring(phone.length() - 4, phone.length()));
		} else {
			reg = getString(R.string.account_add_sms_hint_loss_4);
		}
		SpannableString span = new SpannableString(getString(R.string.qsr_xing_ming_hint_bank));
		// 修改颜色和字号
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_yellow));
		// Characters from index 5 to the end are coloured and set to 13sp. The hint text must
		// therefore have at least five characters, because setSpan rejects a start past the end.
		span.setSpan(colorSpan, 5, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(HHDensityUtils.sp2px(getPageContext(), 13));
		span.setSpan(sizeSpan, 5, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 短信验证码提示显示
		smsHintTextView.setText(reg);

		Bundle bundle = getArguments();
		// A missing "position" key defaults to 1, which gives the layout of account type "1".
		int type = bundle.getInt("position", 1);
		switch (type) {
		case 0:
			// Case 0 is the bank card. It shows the manual bank-name input and restricts the
			// account field to digits.
			account_type = "3";
			// 银行卡号
			bankNameTextView.setVisibility(View.GONE);
			inputBackNameLinearLayout.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
			accountTypeTextView.setText(R.string.yin_hang_ka_hao);
			bankNumEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			bankNumEditText.setHint(getString(R.string.input_bank_card_num));
			userNameEditText.setHint(span);

			break;
		// 支付宝账号
		case 1:
			bankNameTextView.setVisibility(View.GONE);
			inputBackNameLinearLayout.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
			accountTypeTextView.setText(R.string.zhi_fu_bao_zhang_hao);
			account_type = "1";
			bankNumEditText.setHint(getString(R.string.input_alipay_account));
			userNameEditText.setHint(R.string.qsr_xing_ming_hint);
			break;
		// 微信账号
		case 2:
			bankNameTextView.setVisibility(View.GONE);
			inputBackNameLinearLayout.setVisibility(View.GONE);
			accountTypeTextView.setText(R.string.wei_xin_zhang_hao);
			lineView.setVisibility(View.GONE);
			userNameEditText.setHint(R.string.qsr_xing_ming_hint);
			account_type = "2";
			bankNumEditText.setHint(getString(R.string.input_wechat_account));
			break;
		}

	}

	@Override
	public void initListeners() {
		// 银行账户的自动加空格
		if ("3".equals(account_type)) {
			// The three callbacks share state. beforeTextChanged records the old length and space
			// count, onTextChanged decides whether to regroup, and afterTextChanged rebuilds the
			// text.
			bankNumEditText.addTextChangedListener(new TextWatcher() {

				int oldLength = 0;
				boolean isChange = true;
				int curLength = 0;
				// 原位置的空格数量
				int emptyNumB = 0;
				// 改后的空格数量
				int emptyNumA = 0;

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					curLength = s.length();
					// An unchanged length or a length of 3 or less skips regrouping. The
					// unchanged-length check also ends the nested pass triggered by setText below,
					// since that pass sees the same length.
					if (curLength == oldLength || curLength <= 3) {
						isChange = false;
					} else {
						isChange = true;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					oldLength = s.length();
					emptyNumB = 0;
					for (int i = 0; i < s.toString().length(); i++) {
						if (s.charAt(i) == ' ') {
							emptyNumB++;
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (isChange) {
						// 光标位置
						int selectionEnd = bankNumEditText.getSelectionEnd();
						// 去掉空格的字符串
						String newString = s.toString().replaceAll(" ", "");
						StringBuffer buffer = new StringBuffer(newString);
						emptyNumA = 0;
						if (isChange) {
							int offSet = 1;
							// Every fourth digit is followed by a space, and offSet adds the
							// spaces already inserted. For "12345678", spaces go in at positions 4
							// and 9, giving "1234 5678 ".
							for (int i = 0; i < newString.length(); i++) {
								// 每四位加一个空格
								if ((i + 1) % 4 == 0) {
									// 插入空格
									buffer.insert((i + offSet++), " ");
									emptyNumA++;
								}
							}
							String result = buffer.toString();
							// A trailing space appears whenever the digit count is a multiple of
							// four. It is cut so that "1234 5678 " becomes "1234 5678".
							if (result.endsWith(" ")) {
								result = result.substring(0, result.length() - 1);
							}
							bankNumEditText.setText(result);
							// 设置光标位置
							if (emptyNumA > emptyNumB) {
								selectionEnd += (emptyNumA - emptyNumB);
							}
							// 光标位置大于字符串总长度就设置光标在最后
							if (selectionEnd > result.length()) {
								selectionEnd = result.length();
							} else if (selectionEnd + 1 == result.length()) {
								selectionEnd = result.length();
								// 不能小于0否则会崩溃
							} else if (selectionEnd < 0) {
								selectionEnd = 0;
							}
							bankNumEditText.setSelection(selectionEnd);
							isChange = false;
						}
					}
				}
			});
		}

		getCodeTextView.setOnClickListener(this);
		bankNameTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_account_add_get_code:
			getValidationCode();
			break;
		case R.id.tv_account_add_bank_name:
			Intent intent = new Intent(getPageContext(), AccountManagerBankListActivity.class);
			startActivityForResult(intent, REQUEST_CODE_ACCOUNT_ADD);
			break;
		case R.id.tv_account_add_sure:
			addAcount();
			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The view is updated only for an OK result with data. The bank name comes from the
		// serialized "model" extra.
		if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CODE_ACCOUNT_ADD && data != null) {
			AccountManagerBankListModel model = (AccountManagerBankListModel) data.getSerializableExtra("model");
			bankNameTextView.setText(model.getBank_name());
		}
	}

	/**
	 * 添加账户
	 */
	private void addAcount() {
		// Checks run in a fixed order: code, account number, name, then bank name for type "3"
		// only. The first failure shows a toast and returns before any network call.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String verify_code = verCodeEditText.getText().toString().trim();

		if (TextUtils.isEmpty(verify_code)) {
			HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_code));
			return;
		}
		// For bank cards the spaces added while typing are removed from account_no; other
		// accounts only drop outer spaces.
		final String account_no = "3".equals(account_type)
				? bankNumEditText.getText().toString().replaceAll(" ", "")
				: bankNumEditText.getText().toString().trim();
		
		// Every account type applies the same emptiness check; only the prompt text differs.
		switch (account_type) {
		case "3":
			if (TextUtils.isEmpty(account_no)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						getString(R.string.please) + getString(R.string.input_bank_card_num));
				return;
			}
			break;
		case "1":
			if (TextUtils.isEmpty(account_no)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						getString(R.string.please) + getString(R.string.input_alipay_account));
				return;
			}
			break;

		case "2":
			if (TextUtils.isEmpty(account_no)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						getString(R.string.please) + getString(R.string.input_wechat_account));
				return;
			}
			break;
		}

		final String true_name = userNameEditText.getText().toString().trim();
		if(TextUtils.isEmpty(true_name))
		{
			HHTipUtils.getInstance().showToast(getPageContext(),
					getString(R.string.please) + getString(R.string.qsr_xing_ming));
			
			return;
		}
		
		String temp="";
		if ("3".equals(account_type)) {
			// 开户行名称
			temp = inputBackNmaeEditText.getText().toString().trim();
			// A blank name or the prompt text itself is refused as a bank name.
			if(TextUtils.isEmpty(temp) || getString(R.string.choose_bank_name).equals(temp))
			{
				HHTipUtils.getInstance().showToast(getPageContext(),
						getString(R.string.please) + getString(R.string.choose_bank_name));
				return;
			}
		}

		// The bank name stays empty for types "1" and "2".
		final String bank_card_name = temp;
		
		// The default-account flag is sent as "1" when checked and "0" otherwise.
		final String is_default = checkBox.isChecked() ? "1" : "0";

		// The dialog stays up until processHandlerMsg dismisses it after the thread posts a
		// result.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The request runs off the main thread. Only a response code of 100 is treated as
				// success; any other code goes to the error path with the server's msg.
				String result = AccountDataManager.adduseraccount(userId, verify_code, account_no, account_type,
						true_name, is_default, bank_card_name);
				int flag = JsonParse.getResponceCode(result);
				String msg = JsonParse.getParamInfo(result, "msg");
				if (flag == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), ACCOUNT_ADD, flag, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), flag, msg);
				}
			}
		}).start();

	}

	/**
	 * 获取验证码
	 */
	private void getValidationCode() {
		// The code is requested for the stored login phone, not for any number typed on this
		// screen.
		final String phone = UserInfoUtils.getUserInfo(getPageContext(), "login_name");

		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The fixed "21" is passed as the request's type argument.
				String result = LoginDataManager.getPhoneCode(phone, "21");
				int flag = JsonParse.getResponceCode(result);
				String msg = JsonParse.getParamInfo(result, "msg");
				if (flag == 100) {
					HandlerUtils.sendHandlerMessage(getHandler(), GET_CODE, flag, msg);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), flag, msg);
				}
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every message dismisses the progress dialog, whichever request sent it.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ACCOUNT_ADD:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// RESULT_OK lets the launching activity know that an account was added.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
			break;
		case GET_CODE:
			HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
			// The button gets a countdown of 120, so it is disabled while a new code is pending.
			ShowTimerUtils.getInstence().showTimer(getCodeTextView, 120, getPageContext());
			break;
		case 100:
			// When arg1 is -1, the generic network-error text replaces the server message.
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

}
