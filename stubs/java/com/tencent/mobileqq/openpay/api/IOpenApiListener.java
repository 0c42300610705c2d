/* Stand-in for the QQ Wallet SDK (com.tencent.mobileqq.openpay, not served): receives the pay
 * response. */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
