/*
 * Holds the result map from an Alipay payment call. parse must run before getResultStatus, which
 * returns null until then, or when the map is null or lacks the key.
 */
package com.brabenor.wpt.util;

import java.util.Map;

/**
 * 支付宝支付结果：从 payV2 返回的 Map 中读出 resultStatus（9000 为成功）。
 */
public class PayResult {

    private Map<String, String> rawResult;
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
