/* Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served): the image of a share, as a Bitmap
 * or as bytes the app has already made. Nothing is shared here (see WbShareHandler), so it is not kept. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    public void setImageObject(Bitmap bitmap) {
    }

    public void setImageObject(byte[] data) {
    }
}
