/*
 * Signs with the cloud signer using a fixed app id, bucket and key values, with an expiry 2592000
 * seconds past the current Unix time in seconds.
 */
package com.brabenor.wpt.util;

import com.sign.CloudSigner;

public class TokenUtils {

    // 需替换为实际的appId和bucket
    private static final int APP_ID = 0;
    private static final String BUCKET_NAME = "your-bucket";

    public static String buildExpiringToken(){
        // 有效期30天
        long timestamp = 2592000 + System.currentTimeMillis() / 1000;
        CloudSigner general = new CloudSigner(APP_ID, "", "", BUCKET_NAME);

        return general.buildSignature(timestamp);
    }

}
