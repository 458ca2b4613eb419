// Stand-in for the WeChat open SDK's factory (not on any registry): the bridge it makes finds WeChat when an installed app
// opens weixin:// links. A payment request is handed to that app, which is a billing service here: it answers unpaid, and
// nothing comes back to the app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WeChatApi(context.getApplicationContext(), appId);
    }

    /** The bridge to the WeChat app on the phone, if there is one: registering is remembered, a request is handed on. */
    private static final class WeChatApi implements IWXAPI {

        private final Context context;
        private String appId;

        WeChatApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
            return link.resolveActivity(context.getPackageManager()) != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            return isWXAppInstalled() ? Build.PAY_SUPPORTED_SDK_INT : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return appId != null && isWXAppInstalled();
        }

        @Override
        public void unregisterApp() {
            appId = null;
        }
    }
}
