/*
 * Sends a WeChat Pay request. getInstance lazily creates one shared instance with a static API
 * handle and PayReq. pay then checks that the installed WeChat supports payment, copies the order
 * fields from WxRechargeModel into the shared request and sends it. getInstance must run before
 * pay, because pay uses the static api.
 */
package com.lanletia.duida.account.utils;

import android.content.Context;

import com.huahan.hhbaseutils.HHTipUtils;
import com.lanletia.duida.R;
import com.lanletia.duida.account.model.WxRechargeModel;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayTools {

	private static WXPayTools tools;
	private static IWXAPI api;
	static PayReq req;
	private WXPayTools(){

	}
	/**
	 * 获取实例
	 * @param context 上下文
	 */
	public static WXPayTools getInstance(Context context){
		// Only the first call's context creates the API handle, and later calls reuse it whatever
		// context they pass.
		if (tools==null) {
			tools=new WXPayTools();
			api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp("YOUR_WX_APP_ID");
			req = new PayReq();
		}
		return tools;
	}
	/**
	 * 微信支付
	 */
	public void pay(Context context,WxRechargeModel model){
		boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT;
		//判断手机是否支持微信支付
		if(isPaySupported){
			genPayReq(model);
		}else{
			HHTipUtils.getInstance().showToast(context, R.string.wx_pay_not_support);
		}
	}

	/**
	 * 生成支付请求实体
	 */
	private void genPayReq(WxRechargeModel model) {
		// The same PayReq object is overwritten for each payment, so every field is assigned here
		// before sending.
		req.appId = model.getAppid();
		req.partnerId = model.getPartnerid();
		req.prepayId = model.getPrepayid();
		req.packageValue = model.getPackageValue();
		req.nonceStr = model.getNoncestr();
		req.timeStamp = model.getTimestamp();
		req.sign = model.getSign();
		sendPayReq();

	}

	/**
	 * 发送支付请求
	 */
	private void sendPayReq() {
		api.registerApp("YOUR_WX_APP_ID");
		api.sendReq(req);
	}


}
