/* Stand-in for the QQ Wallet SDK (com.tencent.mobileqq.openpay, not served): the common fields of a
 * request to QQ. */
package com.tencent.mobileqq.openpay.data.base;

import android.text.TextUtils;

public class BaseApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;

    /** 必填参数是否齐全 */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(serialNumber)
                && !TextUtils.isEmpty(callbackScheme);
    }
}
