/*
 * Billing stand-in for the Alipay SDK's PayTask. No payment service is reached: every payment
 * answers unpaid (resultStatus 6001, the user left the payment). Only a test's own call to
 * setResultStatus can make it answer otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户中途取消" : "");
        return result;
    }

    /** For tests only. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
