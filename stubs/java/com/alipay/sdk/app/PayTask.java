// Stand-in for the Alipay payment SDK (not on any registry): no Alipay app or service is reachable, so every payment ends unpaid (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** status the payment service reports when the user backs out of paying */
    public static final String STATUS_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Would show the payment screen and block until it closes. Answers at once with an unpaid,
     * cancelled result in the "resultStatus={..};memo={..};result={..}" form.
     *
     * @param orderInfo the signed order string
     * @param isShowPayLoading whether a loading spinner would be shown
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + STATUS_CANCELLED + "};memo={支付未完成};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
