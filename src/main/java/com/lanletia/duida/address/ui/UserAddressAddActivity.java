/*
 * Screen for creating a new address or editing an existing one, chosen by the boolean "isEdit"
 * extra. In edit mode the address named by the "id" extra is fetched on a worker thread and then
 * used to fill the form; in add mode the empty form is shown at once. The area field opens a
 * region picker, whose result supplies the province, city and district ids. Save validates the
 * form, sends an add or edit request on a background thread, and on success returns RESULT_OK and
 * closes. The worker threads report back only through handler messages that processHandlerMsg
 * handles.
 */
package com.lanletia.duida.address.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.address.AddressDataManager;
import com.lanletia.duida.address.model.UserAddressListModel;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/** 用户添加地址界面 */
public class UserAddressAddActivity extends HHBaseDataActivity implements View.OnClickListener {
	
//	添加
	private static final int ADD_ADDRESS = 0;
//	选择地区
	private static final int GET_REGION_DATA = 1;
//	编辑
	private static final int EDIT_ADDRESS = 2;
//	获取具体地址细节
	private static final int GET_ADDRESS_DETAILS = 3;
	
// 	联系人
	private EditText contactEditText;
//	联系电话
	private EditText telEditText;
//	所在地区
	private TextView areaTextView;
//	详细地址
	private EditText detailAddressEditText;
//	是否为默认地址
	private TextView isDefaultTextView;
//	保存
	private TextView sureTextView;
	
//	是否设为默认地址
	private boolean isDefault = false;
	/**
	 * Written on the worker thread in getAddressDetails, and read by setAddressDetails only after
	 * a GET_ADDRESS_DETAILS message carrying code 100.
	 */
	private UserAddressListModel model;
	
	/**
	 * The region ids come either from the loaded address or from the area picker result. They are
	 * sent as they are with add and edit, except that an empty districtId is first set to "0".
	 */
	private String provinceId;

	private String cityId;

	private String districtId;

	@Override
	public boolean initOnCreate() {
		// Edit mode returns false without setting a load state, because the address still has to
		// be fetched. Add mode has nothing to fetch, so it marks the page loaded and returns true.
		if (getIntent().getBooleanExtra("isEdit", false)) {
			setPageTitle(R.string.ua_edit_address);
			return false;
		}
		setPageTitle(R.string.ua_add_address);
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public void onPageLoad() {
		getAddressDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.address_activity_user_address_add, null);
		contactEditText = (EditText) getViewByID(view, R.id.et_uaa_contact);
		telEditText = (EditText) getViewByID(view, R.id.et_uaa_tel);
		areaTextView = (TextView) getViewByID(view, R.id.tv_uaa_area);
		detailAddressEditText = (EditText) getViewByID(view, R.id.et_uaa_details_address);
		isDefaultTextView = (TextView) getViewByID(view, R.id.tv_uaa_default);
		sureTextView = (TextView) getViewByID(view, R.id.tv_uaa_save);
		return view;
	}

	@Override
	public void initValues() {
		
	}

	@Override
	public void initListeners() {
		areaTextView.setOnClickListener(this);
		isDefaultTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 获取用户地址的某一个地址详细信息
	 */
	private void getAddressDetails() {
		final String id = getIntent().getStringExtra("id");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = AddressDataManager.getAddressDetails(id);
				// The code travels in arg1 so the UI thread can choose the load state. The model
				// is stored even when the code is not 100, but it is only used when the code is
				// 100.
				int code = JsonParse.getResponceCode(json);
				model = HHModelUtils.getModel("code", "result", UserAddressListModel.class, json, true);
				Message msg = getNewHandlerMessage();
				msg.what = GET_ADDRESS_DETAILS;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	private void setAddressDetails() {
		contactEditText.setText(model.getConsignee());
		telEditText.setText(model.getTelphone());
		areaTextView.setText(model.getProvince_name()+model.getCity_name()+model.getDistrict_name());
		detailAddressEditText.setText(model.getAddress());
		provinceId = model.getProvince_id();
		cityId = model.getCity_id();
		districtId = model.getDistrict_id();
		// Only the string "1" counts as default, and the icon uses the same choice as the toggle
		// in onClick.
		isDefault = "1".equals(model.getIs_default());
		isDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDefault?R.drawable.map_on:R.drawable.check_privacy_close, 0);
	}

	/**
	 * 编辑地址信息
	 */
	private void editAddress() {
		final String id = getIntent().getStringExtra("id");
		//用户id
		final String userId = UserInfoUtils.getUserID(getPageContext());
		//联系人
		final String consignee = contactEditText.getText().toString().trim();
		if (TextUtils.isEmpty(consignee)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_contact_hint);
			return;
		}
		//电话
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_tel_hint);
			return;
		}
		// Only the length is checked: a trimmed number of 11 or more characters passes, 10 fails,
		// and the characters themselves are not checked.
		if (tel.length()<11) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_tel_format_error);
			return;
		}
		// The city id is required. A null or empty district id is replaced with "0" below, so an
		// address without a district can still be saved.
		if (TextUtils.isEmpty(cityId)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_area_hint);
			return;
		}
		
		if (TextUtils.isEmpty(districtId)) {
			districtId = "0";
		}
		final String addressDetails = detailAddressEditText.getText().toString().trim();
		if (TextUtils.isEmpty(addressDetails)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_details_address_hint);
			return;
		}
		// The dialog stays up until processHandlerMsg dismisses it, which it does first for every
		// message it handles.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.ua_editting);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The form values are captured in final locals before the thread starts, while
				// isDefault and the region ids are read from fields when the request runs.
				String json = AddressDataManager.editAddressInfo(id, userId, consignee, tel, provinceId, cityId, districtId, addressDetails, isDefault);
				int code = JsonParse.getResponceCode(json);
				String msgString = HandlerUtils.getHandlerMsg(json);
				// 100 is the success code. Success posts EDIT_ADDRESS with the server message; any
				// other code goes through HandlerUtils.sendHandlerErrorMsg.
				if (code == 100) {
					Message msg = getNewHandlerMessage();
					msg.what = EDIT_ADDRESS;
					msg.obj = msgString;
					sendHandlerMessage(msg);
				}else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msgString);
				}
			}
		}).start();
	}
	
	/**
	 * 添加地址
	 */
	private void addAddress(){
		//用户id
		final String userId = UserInfoUtils.getUserID(getPageContext());
		//联系人
		final String consignee = contactEditText.getText().toString().trim();
		// The checks run in the same order as in editAddress: contact, phone, city, then detailed
		// address. The first failure shows its toast and stops before any request is sent.
		if (TextUtils.isEmpty(consignee)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_contact_hint);
			return;
		}
		//电话
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_tel_hint);
			return;
		}
		if (tel.length()<11) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_tel_format_error);
			return;
		}
		if (TextUtils.isEmpty(cityId)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_area_hint);
			return;
		}
		
		if (TextUtils.isEmpty(districtId)) {
			districtId = "0";
		}
		final String addressDetails = detailAddressEditText.getText().toString().trim();
		if (TextUtils.isEmpty(addressDetails)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.ua_details_address_hint);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.ua_saving);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = AddressDataManager.addAddress(userId, consignee, tel, addressDetails, isDefault, provinceId, cityId, districtId);
				int code = JsonParse.getResponceCode(json);
				String msgString = HandlerUtils.getHandlerMsg(json);
				if (code == 100) {
					Message msg = getNewHandlerMessage();
					msg.what = ADD_ADDRESS;
					msg.obj = msgString;
					sendHandlerMessage(msg);
				}else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msgString);
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current ids and the area text untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case GET_REGION_DATA:
			provinceId = data.getStringExtra("provinceId");
			cityId = data.getStringExtra("cityId");
			districtId = data.getStringExtra("districtId");
			String provinceName = data.getStringExtra("provinceName");
			String cityName = data.getStringExtra("cityName");
			String districtName = data.getStringExtra("districtName");
			// The three names are joined without separators, the same way setAddressDetails shows
			// a loaded address.
			areaTextView.setText(provinceName+cityName+districtName);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_uaa_area:
			Intent intent=new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
			// The picker starts at layer 1 with parent id "1"; the ids and names it returns are
			// read back in onActivityResult.
			intent.putExtra("layerId", 1);
			intent.putExtra("pid", "1");
			startActivityForResult(intent,GET_REGION_DATA);
			break;
		case R.id.tv_uaa_default:
			// Only the local flag and its icon change here; the new value is sent with the next
			// save.
			isDefault = !isDefault;
			isDefaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDefault?R.drawable.map_on:R.drawable.check_privacy_close, 0);
			break;
		case R.id.tv_uaa_save:
			if (getIntent().getBooleanExtra("isEdit", false)) {
				editAddress();
			}else {
				addAddress();
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		// Falls through to EDIT_ADDRESS, so both cases show the server message, return RESULT_OK
		// and close the screen.
		case ADD_ADDRESS:
			
		case EDIT_ADDRESS:
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			setResult(RESULT_OK);
			finish();
			break;

		case GET_ADDRESS_DETAILS:
			// arg1 holds the response code. -1 marks the load as failed, any other code that is
			// not 100 shows no data, and 100 fills the form.
			if (msg.arg1 == -1) {
				changeLoadState(HHLoadState.FAILED);
			}else if (msg.arg1 != 100) {
				changeLoadState(HHLoadState.NODATA);
			}else {
				changeLoadState(HHLoadState.SUCCESS);
				setAddressDetails();
			}
			break;
		// Error messages arrive with what set to 100. An arg1 of -1 shows the generic network
		// error text; any other code shows the message carried in obj.
		case 100://请求出错，-1为网络连接错误
			if(msg.arg1!=-1){
				HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);

			} else {
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
			}
			break;
		}
	}
	
	
}
