// Stand-in for the WeChat open SDK's app bridge (not on any registry).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** the API level of the installed WeChat, 0 when there is none */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    void unregisterApp();
}
