/* Stand-in for the QQ Wallet SDK (com.tencent.mobileqq.openpay, not served): a pay request. */
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApi extends BaseApi {
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** 除公共参数外，订单号、随机串、商户号、签名及签名类型必填，时间戳须大于 0 */
    @Override
    public boolean checkParams() {
        return super.checkParams() && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(nonce)
                && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sig)
                && !TextUtils.isEmpty(sigType) && timeStamp > 0;
    }
}
