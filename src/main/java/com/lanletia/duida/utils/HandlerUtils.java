package com.lanletia.duida.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanletia.duida.data.JsonParse;

/**
 * handle相关的工具方法
 */
public class HandlerUtils {

	/**
	 * 发送错误消息的常量数
	 */
	public static final int ERROR_MESSAGE = 100;
	
	/**
	 * 获取handler传递过来消息中msg中的内容
	 */
	public static String getHandlerMsg(String result){
		// Reads the "msg" parameter from the result string through JsonParse.
		return JsonParse.getParamInfo(result,"msg");
	}
	/**
	 * 发送错误消息
	 * @param state  状态
	 * @param bundle 对象
	 */
	public static void sendHandlerErrorMsgWithBundle(Handler handler, int state, Bundle bundle) {
		Message msg = handler.obtainMessage();
		// All errors share what = 100, and arg1 carries the operation. Other status codes sent
		// through sendHandlerMessage should avoid 100.
		msg.what = ERROR_MESSAGE;
		msg.arg1 = state;
		// For ERROR_MESSAGE, obj is a Bundle here but a String from sendHandlerErrorMsg, so the
		// receiver must check its type.
		msg.obj = bundle;
		handler.sendMessage(msg);
	}
	
	/**
	 * 发送错误消息
	 * @param operate	动作标识符
	 * @param msg		发送的内容
	 */
	public static void sendHandlerErrorMsg(Handler handler, int operate, String msg) {
		sendHandlerMessage(handler, ERROR_MESSAGE, operate, msg);
	}

	
	
	/**
	 * 发送消息
	 * @param status	状态标识符
	 * @param operate	动作标识符
	 * @param msg		发送的内容
	 */
	public static void sendHandlerMessage(Handler handler, int status, int operate, String msg) {
		Message message = handler.obtainMessage();
		message.what = status;
		message.arg1 = operate;
		message.obj = msg;
		handler.sendMessage(message);
	}
	
}
