/*
 * Deprecated static helpers that load an image path into an ImageView through ImageLoader, always
 * center-cropped and with a placeholder. The shorter overloads pass 0 for the size or placeholder
 * they leave out.
 */
package com.evrenor.library.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.evrenor.library.R;
import com.evrenor.library.image.ImageLoader;

/**
 * 图片加载入口类, 只能采用glide实现
 * 图片加载请参考{@link ImageLoader}
 */
@Deprecated
public class ImageLoadUtils {


    public static void loadImage(Context context, String path, ImageView view) {
        loadImage(context, path, view, 0, 0, 0);
    }


    public static void loadImage(Context context, String path, ImageView view, @DrawableRes int placeId) {
        loadImage(context, path, view, 0, 0, placeId);
    }

    public static void loadImage(Context context, String path, ImageView view, int width, int height) {
        loadImage(context, path, view, width, height, 0);
    }

    public static void loadImage(Context context, String path, ImageView view, int width, int height, @DrawableRes int placeId) {

        // Any placeId of 0 or less falls back to this grey color resource as the placeholder.
        int defaultPlaceId = R.color.color_eeeeee;

        if (placeId > 0) {
            defaultPlaceId = placeId;
        }

        // Resizes only when both sizes are positive. For example, 200×0 skips resize and loads at
        // the view's size. Both branches need ImageLoader's factory to be set.
        if (width > 0 && height > 0) {
            ImageLoader.with(context).load(path).placeholder(defaultPlaceId).resize(width, height).centerCrop().into(view);
        } else {
            ImageLoader.with(context).load(path).placeholder(defaultPlaceId).centerCrop().into(view);
        }
    }

}
