/* Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served): the app key, redirect url and
 * scope given by the app; with no Weibo here only its presence counts (WbShareHandler.registerApp). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
