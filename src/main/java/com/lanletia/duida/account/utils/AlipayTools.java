/*
 * Starts an Alipay payment on a background thread and posts the raw result string to the caller's
 * Handler as an ALIPAY_RESULT message. The receiver can then pass that string to isSuccess to
 * learn whether payment succeeded.
 */
package com.lanletia.duida.account.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

public class AlipayTools {

	public final static int ALIPAY_RESULT = 10000;
	public static void pay(final Activity activity, final Handler handler, final String orderInfo){
		Log.i("wu", "orderInfo is =="+orderInfo);

		new Thread() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);
				Message message = new Message();
				message.what = ALIPAY_RESULT;
				message.obj = result;
				handler.sendMessage(message);
			}
		}.start();
	}


	/** 判断支付结果是否成功 */
	public static boolean isSuccess(String result) {
		Log.i("wu", "result is =="+result);
		if (! TextUtils.isEmpty(result)) {
			// For example, "resultStatus={9000};memo={}" yields "{9000}" from the matching part,
			// and the substring drops its first and last characters to leave "9000", which counts
			// as success. With no resultStatus part, status stays empty and false is returned.
			String[]split = result.split(";");
			String status = "";
			for (int i = 0; i < split.length; i++) {
				if (split[i].startsWith("resultStatus=")) {
					status = split[i].split("=")[1];
					status=status.substring(1,status.length()-1);
					break;
				}
			}
			if(status.equals("9000")){
				return true;
			}
		}
		return false;
	}
}
