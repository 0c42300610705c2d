/*
 * Sends a web-page message to WeChat, taking the title and description from the arguments and a
 * thumbnail from the share image. share builds the message, then either sends at once when there
 * is no image URL, or downloads the image with OkHttpUtils and sends from the callback. A failed
 * download still sends. send puts in the app icon when no bitmap arrived, passes it through
 * CommonUtils.zoomBitmap at width 150, wraps the message in a request and hands it to the IWXAPI
 * held by MyApp.
 */
package com.brabenor.wpt.wptnative.report.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brabenor.wpt.R;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.CommonUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

/**
 * 分享网页到微信好友 (scene 0) 或朋友圈 (scene 1), 缩略图取分享图片, 取不到时用应用图标
 */
public class WechatShare {

    /** 缩略图宽度, 保证数据小于微信的 32KB 限制 */
    private static final int THUMB_WIDTH = 150;

    /**
     * @param timeline 朋友圈用的标题, 为空时用 title
     * @param summary  描述, desc 为空时使用
     */
    public static void share(String timeline, String summary, final Context context, String title,
            String desc, String imgUrl, String link, final int scene) {
        // msg is final so the anonymous download callback can capture it; send completes it later.
        final WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(link));
        msg.title = scene == 1 && !TextUtils.isEmpty(timeline) ? timeline : title;
        // The fallback runs the other way from QqShare: desc is used first, and summary only when
        // desc is empty.
        msg.description = TextUtils.isEmpty(desc) ? summary : desc;
        if (TextUtils.isEmpty(imgUrl)) {
            send(context, msg, null, scene);
            return;
        }
        OkHttpUtils.get().url(imgUrl).build().execute(new BitmapCallback() {
            @Override
            public void onResponse(Bitmap bitmap, int id) {
                send(context, msg, bitmap, scene);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                send(context, msg, null, scene);
            }
        });
    }

    public static void shareToWechat(String timeline, String summary, Context context, String title,
            String desc, String imgUrl, String link, int scene) {
        share(timeline, summary, context, title, desc, imgUrl, link, scene);
    }

    private static void send(Context context, WXMediaMessage msg, Bitmap image, int scene) {
        if (image == null) {
            image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.wpt_line_icon);
        }
        Bitmap thumb = CommonUtils.zoomBitmap(context, image, THUMB_WIDTH);
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each share made in a different millisecond its own
        // transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only scene 1 goes to the timeline; 0 and any other value go to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = MyApp.getInstance().getWxApi();
        // With no API instance the request is dropped, and nothing reports the failure.
        if (api != null) {
            api.sendReq(req);
        }
    }
}
