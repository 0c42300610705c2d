/* Stand-in for the QQ Wallet SDK (com.tencent.mobileqq.openpay, not served): the response to a pay
 * request. */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
}
