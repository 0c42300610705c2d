package com.brabenor.wpt.wptnative.report.qq;

import android.os.Handler;

/**
 * QQ 分享结果监听, 与 report.listener.ShareListener 相同 (H5 容器用这个名字)
 */
public class ShareListener extends com.brabenor.wpt.wptnative.report.listener.ShareListener {

    /**
     * Adds nothing; all result handling comes from the parent class.
     */
    public ShareListener(Handler handler) {
        super(handler);
    }
}
