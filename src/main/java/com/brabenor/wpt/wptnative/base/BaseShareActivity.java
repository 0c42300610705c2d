/*
 * Base activity for pages that share content. setShareBean stores the HtmlBean, after which
 * startShare opens the share panel, or listenerScreenShot turns a screenshot into a snapshot of
 * the page that is shared through ShareDialog. Weibo results come back through onNewIntent and the
 * WbShareCallback methods, QQ results through onActivityResult and qqShareListener, and WeChat and
 * QQ successes through shareHandler. All three paths end in handleShareSucCallBack. The screenshot
 * observer runs only between onResume and onPause, and only once listenerScreenShot has been
 * called.
 */
package com.brabenor.wpt.wptnative.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.base.MyApp;
import com.brabenor.wpt.util.ScreenShotObserver;
import com.brabenor.wpt.wptnative.model.HtmlBean;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.ShareDialog;
import com.brabenor.wpt.wptnative.report.ShareHelper;
import com.brabenor.wpt.wptnative.report.listener.ShareListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 可分享页面的基类: 分享面板 (ShareHelper)、截屏分享 (ShareDialog)、分享结果回调和灰度入口.
 */
public class BaseShareActivity extends BaseActivity implements WbShareCallback {

    /**
     * 分享渠道, 下标与分享面板中的位置一一对应
     */
    public static String[] shareKeyArr = new String[]{"supershare", "wechat", "friends", "weibo", "qq", "qzone"};

    /**
     * 用户最近选择的分享渠道, 由分享面板写入
     */
    public String platform = "";
    /**
     * 当前分享内容的标题模板, 分享上报用
     */
    protected String titleTemolate = "";
    protected HtmlBean shareBean;
    protected WbShareHandler wbShareHandler;
    protected ShareListener qqShareListener;

    /**
     * Insertion order is kept, so parameters are appended to the share link in the order they were
     * added.
     */
    private final LinkedHashMap<String, String> shareParams = new LinkedHashMap<>();
    private ScreenShotObserver screenShotObserver;

    /**
     * 微信分享成功 (4096, 经 MyApp 的 shareHandler) 和 QQ 分享成功
     */
    private final Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 4096 || msg.what == ShareListener.MSG_QQ_SHARE_SUCCESS) {
                handleShareSucCallBack();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Weibo handler and the QQ listener are created here, so share methods and callbacks
        // need onCreate to have run first.
        wbShareHandler = new WbShareHandler(this);
        wbShareHandler.registerApp();
        qqShareListener = new ShareListener(shareHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so MyApp always forwards WeChat results to the activity now in
        // front.
        MyApp.getInstance().setShareHandler(shareHandler);
        // The observer exists only after listenerScreenShot, so pages that never call it do not
        // watch the media store.
        if (screenShotObserver != null) {
            screenShotObserver.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (screenShotObserver != null) {
            screenShotObserver.stop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo SDK sends its share result back as a new intent to this activity.
        wbShareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK sends its share result through onActivityResult, and qqShareListener passes
        // success on to shareHandler.
        Tencent.handleResultData(data, qqShareListener);
    }

    public void setShareBean(HtmlBean htmlBean) {
        setShareBean(htmlBean, null);
    }

    /**
     * @param link 分享链接, 不为空时替换分享内容里的链接, 并带上 putShareParam 的参数
     */
    public void setShareBean(HtmlBean htmlBean, String link) {
        shareBean = htmlBean;
        // shareBean is replaced even when the new bean or its share part is null. In that case
        // titleTemolate keeps its old value and the link is left as is.
        if (htmlBean == null || htmlBean.getShare() == null) {
            return;
        }
        titleTemolate = htmlBean.getShare().getTitleTemplate();
        if (ObjectUtils.isNotEmpty(link)) {
            StringBuilder builder = new StringBuilder(link);
            for (Map.Entry<String, String> param : shareParams.entrySet()) {
                builder.append(builder.indexOf("?") < 0 ? "?" : "&").append(param.getKey()).append("=").append(param.getValue());
            }
            htmlBean.getShare().setLink(builder.toString());
        }
    }

    public void putShareParam(String key, String value) {
        shareParams.put(key, value);
    }

    /**
     * 打开分享面板, 分享 setShareBean 设置的内容
     */
    public void startShare() {
        ShareHelper.getInstance().shareHtml(this, shareBean, wbShareHandler, qqShareListener);
    }

    /**
     * @param shareImages 分享面板中要隐藏的渠道, 为空时都显示
     */
    public void startShare(ArrayList<String> shareImages) {
        ShareHelper.getInstance().shareHtmlWithTags(this, shareBean, wbShareHandler, qqShareListener, shareImages);
    }

    /**
     * 监听截屏: 截屏后把 rootView 的画面连同分享内容交给截屏分享弹窗
     */
    public void listenerScreenShot(final View rootView) {
        screenShotObserver = ScreenShotObserver.create(this);
        screenShotObserver.setListener(new ScreenShotObserver.ScreenShotListener() {
            @Override
            public void onShot(String path) {
                // A view that is not laid out yet has zero width or height, and
                // Bitmap.createBitmap throws on zero dimensions, so those shots are ignored.
                if (isFinishing() || shareBean == null || shareBean.getShare() == null
                        || rootView.getWidth() == 0 || rootView.getHeight() == 0) {
                    return;
                }
                // The shared picture is the current drawing of rootView, not the screenshot file
                // at path.
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                rootView.draw(new Canvas(bitmap));
                ShareDialog.getInstance().share(BaseShareActivity.this, wbShareHandler, qqShareListener, bitmap, shareBean);
            }
        });
    }

    /**
     * 分享成功, 子类可在此上报
     */
    protected void handleShareSucCallBack() {
        ToastUtils.showShort("分享成功");
    }

    /**
     * 进入灰度: 24 小时内请求都带灰度 cookie (过期由 AppForegroundTracker 处理)
     */
    public void gotoHUIDU() {
        // Both the flag and the time it was set are written to the wpt_file_common preferences, so
        // the state survives a restart.
        SPUtils.getInstance("wpt_file_common").put("HUIDU_STATUS", 1);
        SPUtils.getInstance("wpt_file_common").put("HUIDU_STATUS_SETTIME", System.currentTimeMillis());
        MyApp.getInstance().setHUIDU_STATUS(1);
        WPTHttpManager.getInstance().clearHeaders();
    }

    @Override
    public void onWbShareSuccess() {
        handleShareSucCallBack();
    }

    /**
     * A cancelled or failed Weibo share shows nothing; only success reaches
     * handleShareSucCallBack.
     */
    @Override
    public void onWbShareCancel() {
    }

    @Override
    public void onWbShareFail() {
    }
}
