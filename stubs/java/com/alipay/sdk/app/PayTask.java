/* Stand-in for the Alipay SDK (com.alipay.sdk.app, not served): a payment SDK with no Alipay here,
 * so payV2 answers unpaid: resultStatus "6001" (cancelled), unless a test has set another answer
 * through setTestResult. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    /** Only for tests: the answer payV2 gives from now on (null = unpaid again). */
    public static void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    /** 支付：返回 resultStatus / result / memo */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Answers at once, while Alipay's SDK blocks until the payment ends.
        Map<String, String> set = testResult;
        if (set != null) {
            return new HashMap<String, String>(set);
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未支付：此处没有支付宝");
        return result;
    }
}
