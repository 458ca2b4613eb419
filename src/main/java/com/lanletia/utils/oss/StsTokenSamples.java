/*
 * Fetches STS credentials on a new background thread with an HTTP request to
 * ConstantParam.STS_URL. On HTTP 200 it parses accessKeyId, accessKeySecret and securityToken from
 * the JSON body into an StsModel, then posts it to the handler as what = 13. A non-200 status or
 * any exception posts what = 9999 instead. The connection is always disconnected at the end.
 */
package com.lanletia.utils.oss;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.lanletia.duida.constant.ConstantParam;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class StsTokenSamples {
    private WeakReference<Handler> handler;

    public StsTokenSamples(Handler handler) {
        this.handler = new WeakReference<>(handler);
    }

    public void getStsTokenAndSet() {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL stsUrl = new URL(ConstantParam.STS_URL);
                    //获取连接
                    conn = (HttpURLConnection) stsUrl.openConnection();
                    // Only the connect timeout is set, at 3000 ms; no read timeout is set here.
                    conn.setConnectTimeout(3000);
                    conn.connect();

                    //获取返回结果
                    String jsonText;
                    // Any status other than 200, such as 304 or 500, is treated as a failure.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        jsonText = IOUtils.readStreamAsString(is, "utf-8");
                        is.close();
                        Log.i("wu", "oss_result===received");
                        StsModel stsModel = new StsModel();
                        JSONObject jsonObj = new JSONObject(jsonText);
                        // A missing key becomes an empty string instead of an error. A body that
                        // is not valid JSON throws and ends in the catch block.
                        String AccessKeyId = jsonObj.optString("accessKeyId", "");
                        String AccessKeySecret = jsonObj.optString("accessKeySecret", "");
                        String SecurityToken = jsonObj.optString("securityToken", "");
                        stsModel.setAccessKeyId(AccessKeyId);
                        stsModel.setAccessKeySecret(AccessKeySecret);
                        stsModel.setSecurityToken(SecurityToken);
                        Message message = Message.obtain();
                        // The message is sent to the handler's thread, so the receiver gets the
                        // StsModel through msg.obj when what is 13.
                        message.what = 13;
                        message.obj = stsModel;
                        Handler h = handler.get();
                        if (h != null) h.sendMessage(message);
                    } else {
                        Handler h = handler.get();
                        if (h != null) h.sendEmptyMessage(9999);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Handler h = handler.get();
                    if (h != null) h.sendEmptyMessage(9999);
                } finally {
                    // conn stays null if building the URL or opening the connection fails, so the
                    // null check is needed here.
                    if (conn != null) conn.disconnect();
                }
            }
        }.start();
    }
}
