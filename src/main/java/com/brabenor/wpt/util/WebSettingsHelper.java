/*
 * Applies the page settings for the H5 container to a Tencent X5 WebSettings object. JavaScript,
 * zoom, file access, DOM storage, databases, app cache, geolocation, wide viewport and autoplay
 * without a user gesture are all switched on.
 */
package com.brabenor.wpt.util;

import com.tencent.smtt.sdk.WebSettings;

/**
 * H5 容器的 WebSettings 设置
 */
public class WebSettingsHelper {

    public static void apply(WebSettings settings) {
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); // 显示放大缩小按钮
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);

        // LOAD_NO_CACHE makes every page load go to the network. The app cache, DOM storage and
        // databases enabled below still keep data that pages store themselves.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setBlockNetworkImage(false); // 加载网络图片
        settings.setMixedContentMode(0); // 允许 https 页面加载 http 资源
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setUseWideViewPort(true); // 支持viewport
        settings.setSupportMultipleWindows(true); // 支持多窗口
        settings.setLoadWithOverviewMode(true); // 自适应屏幕
        settings.setGeolocationEnabled(true); // 启用地理定位

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
