/* Stand-in for QQ Connect (com.tencent.tauth, not served): the QQ app is not here, so a share is
 * answered with onError (posted to the main thread) and no QQ result is ever handled. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    /** 手机QQ的包名 */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** 未安装手机QQ */
    private static final int ERROR_QQ_NOT_INSTALLED = -6;
    /** 安装了但无法调起（此处没有 QQ 的分享接口） */
    private static final int ERROR_QQ_UNAVAILABLE = -1;

    private final Context context;

    private Tencent(Context context) {
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        if (context == null) {
            return null;
        }
        return new Tencent(context.getApplicationContext());
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final UiError error;
        if (isQQInstalled()) {
            error = new UiError(ERROR_QQ_UNAVAILABLE, "无法调起手机QQ分享");
        } else {
            error = new UiError(ERROR_QQ_NOT_INSTALLED, "未安装手机QQ");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    /** 没有来自手机QQ的结果可处理 */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private boolean isQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
