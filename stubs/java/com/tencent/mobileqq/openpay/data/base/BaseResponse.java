/* Stand-in for the QQ Wallet SDK (com.tencent.mobileqq.openpay, not served): a response from QQ;
 * retCode 0 means success. */
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode = -1;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
