/* Stand-in for the QQ Wallet SDK (com.tencent.mobileqq.openpay, not served): a payment SDK with no QQ
 * app to pay in, so it answers unpaid. isMobileQQSupportApi is true only when the QQ package is
 * installed, execApi never starts a payment, and handleIntent answers with an unsuccessful
 * PayResponse unless a test has set another response through setTestResponse. */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {
    /** 手机QQ的包名 */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static BaseResponse testResponse;

    public static IOpenApi getInstance(Context context, String appId) {
        return new OpenApi(context.getApplicationContext());
    }

    /** Only for tests: the response handleIntent gives from now on (null = unpaid again). */
    public static void setTestResponse(BaseResponse response) {
        testResponse = response;
    }

    private static class OpenApi implements IOpenApi {
        private final Context context;

        OpenApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isMobileQQSupportApi(String apiName) {
            try {
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /** 无法调起手机QQ支付 */
        @Override
        public boolean execApi(BaseApi api) {
            return false;
        }

        /**
         * Ignores the intent's extras and answers testResponse or unpaid; the QQ SDK reads QQ's
         * answer from the intent.
         */
        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            if (intent == null || listener == null) {
                return false;
            }
            // retCode 默认 -1: 未支付
            listener.onOpenResponse(testResponse != null ? testResponse : new PayResponse());
            return true;
        }
    }
}
