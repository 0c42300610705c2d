/* Stand-in for QQ Connect (com.tencent.connect, not served): the share type constant the app puts
 * in its share Bundle. */
package com.tencent.connect.share;

public class QQShare {
    /** 纯图片分享 */
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
}
