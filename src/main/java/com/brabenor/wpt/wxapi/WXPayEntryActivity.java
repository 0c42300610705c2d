package com.brabenor.wpt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.brabenor.wpt.base.MyApp;

/**
 * 微信支付回调页：微信按 SDK 约定打开本页，把支付结果 errCode (0 成功，-2 取消，其他失败)
 * 交给 MyApp 的支付 Handler，然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApp.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Handler payHandler = MyApp.getInstance().getPayHandler();
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payHandler != null) {
            payHandler.sendEmptyMessage(baseResp.errCode);
        }
        finish();
    }
}
