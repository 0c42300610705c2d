/*
 * Receives the WeChat payment result, reusing the parent's intent handling and request handling,
 * and overrides only the response. A pay-type response's errCode is posted to the app's pay
 * Handler as the message what; any other response only closes the screen.
 */
package com.brabenor.wpt.wxapi;

import android.os.Handler;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.brabenor.wpt.base.MyApp;

/**
 * 微信支付回调页：微信按 SDK 约定打开本页（接收方式同 WXEntryActivity），把支付结果 errCode
 * (0 成功，-2 取消，其他失败) 交给 MyApp 的支付 Handler，然后关闭。
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        Handler payHandler = MyApp.getInstance().getPayHandler();
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payHandler != null) {
            // The error code itself is the message what: a cancel arrives as what -2 and success
            // as what 0.
            payHandler.sendEmptyMessage(baseResp.errCode);
        }
        finish();
    }
}
