/*
 * Shows an order confirmation page for buying one goods item, then submits the order and hands off
 * to payment. onPageLoad starts a worker thread that fetches the default address and goods details
 * from the intent extras into orderModel. A second worker thread, started from the submit button,
 * posts the new order. Both threads report back through handler messages to processHandlerMsg,
 * which sets the page load state or opens the payment or detail page. orderModel is shared by the
 * load thread, setOrderInfo, onClick, onActivityResult and goodsOrder, so every reader depends on
 * the load having filled it.
 */
package com.lanletia.duida.ui.shops;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.address.model.UserAddressListModel;
import com.lanletia.duida.address.ui.UserAddressListActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.model.shops.ShopGoodsOrderConfirmModel;
import com.lanletia.duida.model.shops.ShopsGoodsAgentListModel;
import com.lanletia.duida.model.shops.ShopsGoodsInfoModel;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

/**
 * 确认订单页面
 * 
 */
public class ShopSureOrderActivity extends HHBaseDataActivity implements View.OnClickListener {

	/** 获取用户默认收货地址和商品信息 */
	private static final int GET_CONFIRM_ORDER_INFO = 0;
	/** 添加订单 */
	private static final int ADD_ORDER = 1;
	/** 选择地址 */
	private static final int CHOOSE_ADDRESS = 10;
	/** 选择商家 */
	private static final int CHOOSE_MERCHANT = 20;
	
	private TextView chooseAddressTextView,nameTextView,telTextView,addressTextView,merchantTextView
					,goodsNameTextView,colorTextView,sizeTextView,integralTextView,countTextView
					,logisticsTextView,goodsNumTextView,sumTextView,totalTextView,submitTextView;
	private LinearLayout addressLinearLayout,logisticsLinearLayout;
	/**
	 * Written by the load thread from the response's "result" field and null until then; the
	 * address picker also edits its default address in place.
	 */
	private ShopGoodsOrderConfirmModel orderModel;
	/**
	 * Selected merchant; an organization id of "0" means none is chosen, which blocks submitting
	 * goods of type "2".
	 */
	private ShopsGoodsAgentListModel agentModel;
	/**
	 * logisticsTypes is sent unchanged with the order. The other three are written by the submit
	 * thread and read when ADD_ORDER is handled on the main thread.
	 */
	private String logisticsTypes = "1",orderSn = "",orderId = "",orderTotalFees = "";
	private ImageView goodsImageView;
	private EditText memoEditText;
	
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.order_at_once);
		((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView().setOnClickListener(this);
		return false;
	}

	@Override
	public void onPageLoad() {
		// 获取数据(用户默认收获地址和商品信息等)
		getGoodsOrderConfirm();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_sure_order, null);
		chooseAddressTextView = getViewByID(view, R.id.tv_goods_add_order_address_choose);
		addressLinearLayout = getViewByID(view, R.id.ll_goods_add_order_address);
		nameTextView = getViewByID(view, R.id.tv_goods_add_order_name);
		telTextView = getViewByID(view, R.id.tv_goods_add_order_tel);
		addressTextView = getViewByID(view, R.id.tv_goods_add_order_address);
		merchantTextView = getViewByID(view, R.id.tv_goods_add_order_merchant_choose);
		goodsImageView = getViewByID(view, R.id.iv_order_goods_list_img);
		goodsNameTextView = getViewByID(view, R.id.tv_order_goods_list_name);
		colorTextView = getViewByID(view, R.id.tv_order_goods_list_color);
		sizeTextView = getViewByID(view, R.id.tv_order_goods_list_size);
		integralTextView = getViewByID(view, R.id.tv_order_goods_list_integral);
		countTextView = getViewByID(view, R.id.tv_order_goods_list_count);
		logisticsLinearLayout = getViewByID(view, R.id.ll_goods_add_order_logistics_types);
		logisticsTextView = getViewByID(view, R.id.tv_goods_add_order_logistics_types);
		memoEditText = getViewByID(view, R.id.et_goods_add_order_memo);
		goodsNumTextView = getViewByID(view, R.id.tv_goods_add_order_goods_count);
		sumTextView = getViewByID(view, R.id.tv_goods_add_order_goods_total);
		totalTextView = getViewByID(view, R.id.tv_goods_add_order_total);
		submitTextView = getViewByID(view, R.id.tv_goods_add_order_submit);
		
		return view;
	}

	@Override
	public void initValues() {
		// setOrderInfo dereferences orderModel and its goods info, so it can only run after a
		// successful load has filled them.
		setOrderInfo();
	}

	@Override
	public void initListeners() {
		chooseAddressTextView.setOnClickListener(this);
		addressLinearLayout.setOnClickListener(this);
		merchantTextView.setOnClickListener(this);
		logisticsLinearLayout.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}
	
	/**
	 * 设置收获地址等信息
	 */
	private void setOrderInfo(){
		UserAddressListModel addressModel = orderModel.getDefault_address_info();
		// A missing address object and an address with an empty id are both treated as no address,
		// so the "choose address" prompt shows instead of the address block.
		if (addressModel == null || TextUtils.isEmpty(addressModel.getId())) {
			// 如果id为空说明没有地址信息，加载选择地址
			chooseAddressTextView.setVisibility(View.VISIBLE);
			addressLinearLayout.setVisibility(View.GONE);
		} else {// 否则加载收货地址信息
			addressLinearLayout.setVisibility(View.VISIBLE);
			chooseAddressTextView.setVisibility(View.GONE);
			nameTextView.setText(addressModel.getConsignee());
			telTextView.setText(addressModel.getTelphone());
			addressTextView.setText(addressModel.getAddress_detail());
		}
		
		ShopsGoodsInfoModel goodsModel = orderModel.getGoods_info();
		// default_img is the placeholder for the rounded goods photo.
		GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.default_img, goodsModel.getGoods_photo(),goodsImageView);
		goodsNameTextView.setText(goodsModel.getGoods_name());
		// Each specification line is shown only when both its name and value are present;
		// otherwise it is cleared.
		if (!TextUtils.isEmpty(goodsModel.getFirst_specification_name()) && !TextUtils.isEmpty(goodsModel.getFirst_specification_value_name())) {
			colorTextView.setText(String.format(getPageContext().getString(R.string.goods_specification_1), goodsModel.getFirst_specification_name(), goodsModel.getFirst_specification_value_name()));
		}else {
			colorTextView.setText("");
		}
		if (!TextUtils.isEmpty(goodsModel.getSecond_specification_name()) && !TextUtils.isEmpty(goodsModel.getSecond_specification_value_name())) {
			sizeTextView.setText(String.format(getPageContext().getString(R.string.goods_specification_2), goodsModel.getSecond_specification_name(), goodsModel.getSecond_specification_value_name()));
		}else {
			sizeTextView.setText("");
		}
		
		integralTextView.setText(CommonUtils.getGoodsValue(getPageContext(), goodsModel.getGoods_point(), goodsModel.getGoods_price()));
		countTextView.setText("×"+goodsModel.getBuy_num());
		
		// Resetting the merchant to organization "0" means a type "2" item cannot be submitted
		// until the merchant picker returns a real choice.
		agentModel = new ShopsGoodsAgentListModel();
		agentModel.setOrganization_id("0");
		// Only goods type "2" shows the merchant chooser, matching the merchant check in
		// goodsOrder.
		if ("2".equals(goodsModel.getGoods_type())){
			merchantTextView.setVisibility(View.VISIBLE);
		}else {
			merchantTextView.setVisibility(View.GONE);
		}
		
		goodsNumTextView.setText(String.format(getString(R.string.goods_count), goodsModel.getBuy_num()));
		// The subtotal and the total both show the same order-wide point and price values.
		sumTextView.setText(CommonUtils.getGoodsValue(getPageContext(), orderModel.getTotal_point(), orderModel.getTotal_price()));
		totalTextView.setText(CommonUtils.getGoodsValue(getPageContext(), orderModel.getTotal_point(), orderModel.getTotal_price()));
	}
	
	/**
	 * 获取用户默认收获地址和商品信息
	 */
	private void getGoodsOrderConfirm() {
		// The extras are read on the UI thread into finals so the worker thread can capture them.
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String goodsId = getIntent().getStringExtra("goods_id");
		final String buyNum = getIntent().getStringExtra("buy_num");
		final String firstId = getIntent().getStringExtra("first_specification_value_id");
		final String secondId = getIntent().getStringExtra("second_specification_value_id");
		new Thread() {
			public void run() {
				String result = ShopsDataManager.getGoodsOrderConfirm(userId, goodsId, buyNum, firstId, secondId);
				// orderModel is assigned on the worker thread before the message is sent, so the
				// main thread sees it when the message is handled.
				orderModel = HHModelUtils.getModel("code", "result", ShopGoodsOrderConfirmModel.class, result, true);
				int code = JsonParse.getResponceCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_CONFIRM_ORDER_INFO;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 提交订单
	 */
	private void goodsOrder(){
		// Validation runs in order, address first and then merchant, and each failure shows a
		// toast and stops before any request is made.
		if (orderModel.getDefault_address_info() == null || TextUtils.isEmpty(orderModel.getDefault_address_info().getId())){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_address);
			return;
		}
		if ("2".equals(orderModel.getGoods_info().getGoods_type()) && "0".equals(agentModel.getOrganization_id())){
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_choose_merchant);
			return;
		}
		
		// The memo is trimmed, so a note of only spaces is sent as an empty string.
		final String memo = memoEditText.getText().toString().trim();
		
		final String userId = UserInfoUtils.getUserID(getPageContext());
		final String goodsId = orderModel.getGoods_info().getGoods_id();
		final String buyNum = orderModel.getGoods_info().getBuy_num();
		final String firstId = orderModel.getGoods_info().getFirst_specification_value_id();
		final String secondId = orderModel.getGoods_info().getSecond_specification_value_id();
		// The address id comes from the default address object, which onActivityResult overwrites
		// when the user picks another address.
		final String addressId = orderModel.getDefault_address_info().getId();
		// The dialog is not cancellable; processHandlerMsg dismisses it when any message arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
		new Thread() {
			public void run() {
				String result = ShopsDataManager.addOrderInfo(userId, goodsId, buyNum, firstId, secondId, addressId, logisticsTypes, agentModel.getOrganization_id(), memo);
				int code = JsonParse.getResponceCode(result);
				String msg = JsonParse.getParamInfo(result, "msg");
				// These fields are assigned whatever the code is, but they are only used after a
				// code of 100 leads to ADD_ORDER.
				orderSn = JsonParse.getResult(result, "result", "order_sn");
				orderId = JsonParse.getResult(result, "result", "order_id");
				orderTotalFees = JsonParse.getResult(result, "result", "need_pay_price");
				
				// 100 is the success code. Any other code goes to HandlerUtils with the server
				// message, and the case 100 branch of processHandlerMsg shows a toast for it.
				if (code == 100) {
					Message msg1 = getHandler().obtainMessage();
					msg1.what = ADD_ORDER;
					msg1.obj = msg;
					sendHandlerMessage(msg1);
				} else {
					HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
				}
			}
		}.start();
	}

	/**
	 * 返回时关闭页面
	 */
	private void showEditDialog(){
		// Only closes the page; both the back key and the top-bar back text come here.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key so the default handling does not run as well.
			showEditDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current address and merchant unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_ADDRESS:
				if (data != null) {
					addressLinearLayout.setVisibility(View.VISIBLE);
					chooseAddressTextView.setVisibility(View.GONE);
					UserAddressListModel model = (UserAddressListModel) data.getSerializableExtra("model");
					// The chosen address is copied into the default address object, which is
					// created first if there is none. goodsOrder reads its id from that same object,
					// so the choice is what gets submitted.
					if (orderModel.getDefault_address_info() == null) {
						orderModel.setDefault_address_info(new UserAddressListModel());
					}
					orderModel.getDefault_address_info().setId(model.getId());
					orderModel.getDefault_address_info().setConsignee(model.getConsignee());
					orderModel.getDefault_address_info().setTelphone(model.getTelphone());
					orderModel.getDefault_address_info().setAddress(model.getAddress());
					// The full address is the province, city and district names joined directly to
					// the street address. For example, "A", "B", "C" and "12 Road" give "ABC12
					// Road".
					orderModel.getDefault_address_info().setAddress_detail(model.getProvince_name()+model.getCity_name()+model.getDistrict_name()+orderModel.getDefault_address_info().getAddress());
					// Here the name and address text carry label prefixes from string resources.
					nameTextView.setText(getString(R.string.consignee)+orderModel.getDefault_address_info().getConsignee());
					telTextView.setText(orderModel.getDefault_address_info().getTelphone());
					addressTextView.setText(getString(R.string.address_info)+orderModel.getDefault_address_info().getAddress_detail());
				}
				
				break;
			case CHOOSE_MERCHANT:
				if (data != null) {
					// The returned model replaces the placeholder. Its organization id, if not
					// "0", clears the merchant check in goodsOrder.
					agentModel = (ShopsGoodsAgentListModel) data.getSerializableExtra("model");
					merchantTextView.setText(agentModel.getOrganization_name());
				}
				
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.hh_tv_top_back:
			showEditDialog();
			break;
		case R.id.tv_goods_add_order_address_choose:
		case R.id.ll_goods_add_order_address:
			intent = new Intent();
			intent.setClass(getPageContext(), UserAddressListActivity.class);
			// Opens the address list in choose mode, with type "2" and the goods id as key_id; the
			// selection comes back as the "model" extra under CHOOSE_ADDRESS.
			intent.putExtra("isChooseAddress", true);
			intent.putExtra("type", "2");
			intent.putExtra("key_id", orderModel.getGoods_info().getGoods_id());
			startActivityForResult(intent, CHOOSE_ADDRESS);
			break;
		case R.id.tv_goods_add_order_merchant_choose:
			intent = new Intent();
			intent.setClass(getPageContext(), ShopsGoodsAgentListActivity.class);
			// The merchant list is filtered by goods id, and its "model" result is handled under
			// CHOOSE_MERCHANT.
			intent.putExtra("goods_id", orderModel.getGoods_info().getGoods_id());
			startActivityForResult(intent, CHOOSE_MERCHANT);
			break;
		case R.id.tv_goods_add_order_submit:
			goodsOrder();
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissing first covers every message, including load results where no dialog was shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		Intent intent;
		switch (msg.what) {
		case GET_CONFIRM_ORDER_INFO:
			int code = msg.arg1;
			switch (code) {
			// A code of 100 marks the load a success, -1 marks it failed, and any other code is
			// treated as no data.
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case ADD_ORDER:
			HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
			//去支付
			if (0 == TurnsUtils.getFloat(orderTotalFees, 0f)){
				intent = new Intent(getPageContext(), UserExchangeDetailActivity.class);
				intent.putExtra("order_id", orderId);
			}else {
				intent = new Intent(getPageContext(), PayActivity.class);
				intent.putExtra("order_sn", orderSn);
				intent.putExtra("pay_mark", 2);
				intent.putExtra("money", orderTotalFees);
			}
			startActivity(intent);
			// Finishing stops the user from coming back to an order that has already been
			// submitted.
			finish();
			break;
		case 100:
			// An arg1 of -1 shows the generic network error instead of the server message.
			if (msg.arg1 != -1) {
				HHTipUtils.getInstance().showToast(getPageContext(),(String)msg.obj);
			}else {
				HHTipUtils.getInstance().showToast(getPageContext(),getString(R.string.hh_net_error));
			}
			break;
		default:
			break;
		}
	}
}
