/*
 * Opens URLs in WebviewActivity. open resolves relative paths against baseUrl, shows a toast
 * instead of opening the verify page for sub-accounts, and appends sc and extra query params.
 * launchWebview then builds the intent with the URL, an optional referer and the category flag,
 * and suppresses the transition animation. The openWebview variants skip normalisation and param
 * appending entirely.
 */
package com.brabenor.wpt.wptnative.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.AppConfig;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.helper.WPTScHelper;
import com.brabenor.wpt.wptnative.module.webview.WebviewActivity;

/**
 * 加载 Webview 工具 类
 */

public class WebNavigator {

    /**
     * The holder class creates the instance lazily on first use, and JVM class initialisation
     * makes that thread-safe.
     */
    public static WebNavigator getInstance() {
        return WebNavigatorHolder.instance;
    }

    private static class WebNavigatorHolder {
        private static final WebNavigator instance = new WebNavigator();
    }

    /**
     * 拼接 sc 参数
     * @return
     */
    private String buildScParams() {
        // Four cases: with both values non-empty, extraA is followed by the sc value; with only
        // one non-empty, that one is used alone; with neither, the result is empty and open
        // appends nothing.
        String targetParams = "";
        if (ObjectUtils.isNotEmpty(WPTScHelper.getInstance().getSc())
                && ObjectUtils.isNotEmpty(UrlConfig.extraA)) {
            targetParams = UrlConfig.extraA + "" + WPTScHelper.getInstance().getSc();
        } else if (ObjectUtils.isNotEmpty(WPTScHelper.getInstance().getSc())) {
            targetParams = "" + WPTScHelper.getInstance().getSc();
        } else if (ObjectUtils.isNotEmpty(UrlConfig.extraA)) {
            targetParams = UrlConfig.extraA;
        }
        return targetParams;
    }

    /**
     * A non-empty referer is stored prefixed with baseUrl. The context must be an Activity,
     * because of the cast used to cancel the enter animation.
     */
    private void launchWebview(Context context, String url, boolean isCategory, String referer) {
        Intent i = new Intent(context, WebviewActivity.class);
        i.putExtra(AppConfig.targetUrlKey, url);
        if (ObjectUtils.isNotEmpty(referer)) {
            i.putExtra(AppConfig.targetRefererKey, AppConfig.baseUrl + referer);
        }
        i.putExtra(AppConfig.categorySearchKey, isCategory);
        context.startActivity(i);
        //关闭activity自身进入动画
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * Open.
     *
     * @param context the context
     * @param url     the url
     */
    public void open(Context context, String url) {
        open(context, url, false, null);
    }

    /**
     * Open.
     *
     * @param context the context
     * @param url     the url
     * @param referer the referer
     */
    public void open(Context context, String url, String referer) {
        open(context, url, false, referer);
    }

    /**
     * 如果子用户想打开实名认证的信息，则提示用户不能操作
     *
     * @param context    the context
     * @param url        the url
     * @param isCategory the is category
     */
    public void open(Context context, String url, boolean isCategory, String referer) {
        if (!TextUtils.isEmpty(url)) {
            // Compares the raw argument by exact equality, before any baseUrl prefixing, so an
            // equivalent absolute or relative form of the verify URL is not caught.
            if (url.equals(UrlConfig.myVerifyUrl) && WPTUserInfo.getInstance().isSubAccount()) {
                ToastUtils.showShort(context.getString(R.string.tips_subaccount_no_auth));
            } else {
                // Anything not starting with "http" (https included) counts as relative; for
                // example, "item/1" becomes baseUrl + "item/1".
                if (!url.startsWith("http")) {
                    url = AppConfig.baseUrl + url;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(url);
                String scParams = buildScParams();
                if (ObjectUtils.isNotEmpty(scParams)) {
                    // Picks the separator from the existing query. For example, "a?x=1" becomes
                    // "a?x=1&" + params, while "a" becomes "a?" + params.
                    if (url.contains("?")) {
                        builder.append("&");
                    } else {
                        builder.append("?");
                    }
                    builder.append(scParams);
                }

                launchWebview(context, builder.toString(), isCategory, referer);
            }
        }
    }


    /**
     * Open webview.
     *
     * @param context the context
     * @param url     the url
     */
    public void openWebview(Context context, String url) {
        openWebviewWithTitle(context, url, null);
    }

    /**
     * The title is passed in the referer slot, so when it is non-empty launchWebview stores
     * baseUrl + title under the referer key.
     */
    public void openWebviewWithTitle(Context context, String url, String title) {
        launchWebview(context, url, false, title);
    }

}
