/*
 * Receives WeChat SDK callbacks: both onCreate and onNewIntent pass the intent to the app's WeChat
 * API with this activity as the handler. onReq and onResp both finish the screen. For a login
 * response the auth code goes to the app's login Handler, and a successful share notifies the
 * share Handler. Both Handlers are read from MyApp and may be null, in which case the result is
 * dropped.
 */
package com.brabenor.wpt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.brabenor.wpt.base.MyApp;

/**
 * 微信回调页：登录授权把 code 交给 MyApp 的登录 Handler（what 16384，失败时 code 为空），
 * 分享成功给 MyApp 的分享 Handler 发 4096，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls back into onReq or onResp.
        MyApp.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reused instance before the new intent is
        // handled.
        setIntent(intent);
        MyApp.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            // 授权失败或取消时发空 code：WxCodeHandler 收到任何消息都会关掉"正在登录"，空 code 只记日志
            Handler loginHandler = MyApp.getInstance().getWxLoginHandler();
            if (loginHandler != null) {
                String code = ((SendAuth.Resp) baseResp).code;
                // A cancelled or failed login becomes an empty code, so the receiver is always
                // told that the login attempt ended.
                if (baseResp.errCode != BaseResp.ErrCode.ERR_OK || code == null) {
                    code = "";
                }
                loginHandler.obtainMessage(16384, code).sendToTarget();
            }
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            Handler shareHandler = MyApp.getInstance().getShareHandler();
            // Failed or cancelled shares send nothing; only success posts 4096.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && shareHandler != null) {
                shareHandler.sendEmptyMessage(4096);
            }
        }
        // The screen closes after every response type, including ones not handled above.
        finish();
    }
}
