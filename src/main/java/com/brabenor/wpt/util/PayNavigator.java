package com.brabenor.wpt.util;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.WebNavigator;

/**
 * Opens the seller deposit (保证金) payment, an H5 page (UrlConfig.bailUrl), in the WebView.
 */
public class PayNavigator {

    /**
     * Pays the deposit of a sale that was published as "notpaybzj".
     */
    public static void open(Context context, String saleUri) {
        String url = UrlConfig.bailUrl;
        // Without a saleUri the bare bail page opens, with no query string.
        if (ObjectUtils.isNotEmpty(saleUri)) {
            // Encoding keeps characters such as & or ? inside saleUri from splitting the query.
            url = url + "?saleUri=" + Uri.encode(saleUri);
        }
        WebNavigator.getInstance().open(context, url);
    }

    /**
     * Tops up the deposit by amount (in fen, e.g. 1250 for 12.5 yuan); referer is the page path
     * the payment was started from.
     */
    public static void openRecharge(Context context, double amount, String referer) {
        // Amount is rounded to a whole fen, e.g. 1249.6 becomes 1250.
        String url = UrlConfig.bailUrl + "?amount=" + Math.round(amount);
        WebNavigator.getInstance().open(context, url, referer);
    }
}
