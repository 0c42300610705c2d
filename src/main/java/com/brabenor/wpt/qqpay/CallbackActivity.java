/*
 * Receives the QQ wallet payment result that the QQ open-pay SDK delivers through an intent, turns
 * it into a message on the pay handler held by MyApp, and then closes itself. Both onCreate and
 * onNewIntent pass the current intent to the SDK api, which calls back onOpenResponse. That
 * callback sends 111 only for a PayResponse reporting success and 112 for a null, non-pay or
 * failed response, then finishes.
 */
package com.brabenor.wpt.qqpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.brabenor.wpt.base.MyApp;

public class CallbackActivity extends Activity implements IOpenApiListener {
    private IOpenApi api;
    private Handler payHandler;

    private Context activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The handler is read once here and reused by every later onOpenResponse call, including
        // those triggered through onNewIntent.
        payHandler = ((MyApp) this.getApplication()).getPayHandler();

        api = OpenApiFactory.getInstance(activity, "YOUR_QQ_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        // setIntent keeps getIntent() matching the latest delivery; the api created in onCreate is
        // reused, not rebuilt.
        setIntent(paramIntent);
        api.handleIntent(paramIntent, this);
    }

    @Override
    public void onOpenResponse(BaseResponse response) {
        if (response == null) {
            Log.e("wpt.CallbackActivity", "QQ支付失败1");
            payHandler.sendEmptyMessage(112);

        } else if (response instanceof PayResponse) {
            if (((PayResponse) response).isSuccess()) {
                Log.e("wpt.CallbackActivity", "QQ支付成功");
                payHandler.sendEmptyMessage(111);
            } else {
                Log.e("wpt.CallbackActivity", "QQ支付失败2");
                payHandler.sendEmptyMessage(112);
            }
        } else {
            Log.e("wpt.CallbackActivity", "QQ支付失败3");
            payHandler.sendEmptyMessage(112);
        }
        // Reached from every branch, so the activity closes whatever the outcome.
        finish();
    }

}
