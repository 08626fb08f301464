// Stand-in for the Alipay SDK (not served in this API by any registry): no payment is made, so every order comes back unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String RESULT_STATUS_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + RESULT_STATUS_FAILED + "};memo={Alipay is not available};result={}";
    }
}
