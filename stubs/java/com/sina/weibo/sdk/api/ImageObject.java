/* Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk, not served): the image of a share, kept as
 * bytes. Takes a Bitmap (compressed to JPEG) or bytes the app has already made. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        if (bitmap == null) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    public void setImageObject(byte[] data) {
        imageData = data;
    }
}
