/* Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served): neither the Weibo app nor its web
 * share page is here, so shareMessage sends nothing; doResultIntent reads the result code that the
 * caller's intent carries. */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    /** 分享结果码的 extra，0 成功，1 取消，其余失败 */
    private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    public WbShareHandler(Activity activity) {
    }

    /** 需先调用 WbSdk.install：有 app key 时注册成功 */
    public boolean registerApp() {
        return WbSdk.getAuthInfo() != null;
    }

    /** 没有微博客户端，也没有网页分享：不发送任何内容 */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_ERRCODE, -1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
