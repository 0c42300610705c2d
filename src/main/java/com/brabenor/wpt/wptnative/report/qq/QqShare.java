/*
 * Builds a QQ share request for a web link and hands it to the Tencent SDK, and the caller's
 * listener receives the result. share fills a Bundle from the arguments. Type 1 uses the timeline
 * title when one is given and adds the QQ Zone flag, and any other type sends a plain share.
 * shareToQq passes the same parameters straight to share.
 */
package com.brabenor.wpt.wptnative.report.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 分享网页到 QQ 好友 (type 0) 或 QQ 空间 (type 1)
 */
public class QqShare {

    private static final String APP_ID = "YOUR_QQ_APP_ID";
    /** 图文分享 */
    private static final int TYPE_DEFAULT = 1;
    /** 直接打开 QQ 空间的分享 */
    private static final int FLAG_QZONE = 1;

    /**
     * @param timeline QQ 空间用的标题, 为空时用 title
     * @param summary  摘要, 为空时用 desc
     * @param context  必须是 Activity
     */
    public static void share(String timeline, String summary, Context context, IUiListener listener,
            String title, String desc, String imgUrl, String link, int type) {
        // A non-Activity context returns silently, because the final call casts the context to
        // Activity; the listener is then never called.
        if (!(context instanceof Activity)) {
            return;
        }
        Tencent tencent = Tencent.createInstance(APP_ID, context);
        if (tencent == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", TYPE_DEFAULT);
        bundle.putString("title", type == 1 && !TextUtils.isEmpty(timeline) ? timeline : title);
        bundle.putString("summary", TextUtils.isEmpty(summary) ? desc : summary);
        bundle.putString("targetUrl", link);
        // An empty imgUrl leaves the imageUrl key out of the bundle instead of storing an empty
        // string.
        if (!TextUtils.isEmpty(imgUrl)) {
            bundle.putString("imageUrl", imgUrl);
        }
        if (type == 1) {
            bundle.putInt("cflag", FLAG_QZONE);
        }
        tencent.shareToQQ((Activity) context, bundle, listener);
    }

    public static void shareToQq(String timeline, String summary, Context context, IUiListener listener,
            String title, String desc, String imgUrl, String link, int type) {
        share(timeline, summary, context, listener, title, desc, imgUrl, link, type);
    }
}
