/*
 * Turns the outcome of a QQ share into feedback. On success, the app is told through the given
 * handler; on error or cancel, the user sees a toast. A null handler makes success silent.
 */
package com.brabenor.wpt.wptnative.report.listener;

import android.os.Handler;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 分享结果: 成功时给 handler 发 {@link #MSG_QQ_SHARE_SUCCESS}, 失败或取消时提示
 */
public class ShareListener implements IUiListener {

    /** QQ 分享成功 */
    public static final int MSG_QQ_SHARE_SUCCESS = 8192;

    private final Handler handler;

    public ShareListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete(Object response) {
        if (handler != null) {
            handler.sendEmptyMessage(MSG_QQ_SHARE_SUCCESS);
        }
    }

    @Override
    public void onError(UiError error) {
        // With errorMessage "timeout" the toast reads "QQ分享失败: timeout". A null error or message
        // leaves only the prefix.
        ToastUtils.showShort("QQ分享失败" + (error == null || error.errorMessage == null ? "" : ": " + error.errorMessage));
    }

    @Override
    public void onCancel() {
        ToastUtils.showShort("已取消分享");
    }
}
