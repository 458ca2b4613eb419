// Stand-in for the WeChat open SDK's request base (not on any registry).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    /** whether the request carries what it needs to be sent */
    public abstract boolean checkArgs();
}
