/*
 * Turns a Bitmap into bytes, either as PNG or as JPEG that steps its quality down toward a 2 MB
 * size limit; a null bitmap gives null.
 */
package com.brabenor.wpt.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 与 byte[] 的转换, 用于分享时传图片数据
 */
public class BitmapBytesUtils {

    /** 微博图片数据上限 2MB */
    private static final int MAX_IMAGE_BYTES = 2 * 1024 * 1024;

    /**
     * 无损 PNG 数据; bitmap 为空时返回 null
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Same result as toByteArray, under another name.
     */
    public static byte[] toBytes(Bitmap bitmap) {
        return toByteArray(bitmap);
    }

    /**
     * JPEG 数据, 逐步降低质量直到不超过 2MB (最低质量 10)
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int quality = 90;
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            // Tries qualities 90, 80 … 10, at most nine encodings. If even quality 10 is over the
            // limit, that last array is returned anyway.
            quality -= 10;
        } while (data.length > MAX_IMAGE_BYTES && quality >= 10);
        return data;
    }
}
