/*
 * Puts Glide behind the ImageBuilder interface as a builder used for one request. with() must come
 * first because it sets requestManager. The first load creates requestBuilder and later loads
 * reuse it. Option calls collect in requestOptions, which is applied only in into(). Methods that
 * need a request (thumbnail, apply, listener, into, submit) log an error through ImageCheck and do
 * nothing until a load or asBitmap has created requestBuilder. asBitmap only works before any
 * load.
 */
package com.evrenor.library.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

@SuppressLint("CheckResult")
public class GlideImageBuilder implements ImageBuilder {

    /**
     * Set by with(). load, asBitmap, pause and resume dereference it, so calling them before
     * with() throws NullPointerException.
     */
    private com.bumptech.glide.RequestManager requestManager;
    /**
     * Stays null until asBitmap or the first load runs. Once set, later loads change its model
     * instead of replacing it.
     */
    private RequestBuilder<?> requestBuilder;
    /**
     * One options object per builder. Placeholder, size, crop and decode settings pile up here and
     * reach Glide only in into(), so they may be called before or after load.
     */
    private RequestOptions requestOptions = new RequestOptions();

    @Override
    public ImageBuilder create() {
        // Turns off Glide's transition animation on the shared options, so every image from this
        // builder appears without a fade.
        requestOptions.dontAnimate();
        return this;
    }

    @Override
    public ImageBuilder thumbnail(float sizeMultiplier) {
        // validateNotNull logs the tag under "ImageLoader" and returns false when requestBuilder
        // is null, so the thumbnail request is silently dropped.
        if (ImageCheck.validateNotNull("you should get a reuqestbuilder first", requestBuilder)) {
            requestBuilder.thumbnail(sizeMultiplier);
        }
        return this;
    }

    @Override
    public ImageBuilder placeholder(int id) {
        requestOptions.placeholder(id);
        return this;
    }

    @Override
    public  ImageBuilder resize(int width, int height) {
        requestOptions.override(width, height);
        return this;
    }

    @Override
    public ImageBuilder with(Context context) {
        requestManager = Glide.with(context);
        return this;
    }

    @Override
    public  ImageBuilder load(Uri uri) {
        if (requestBuilder != null) {
            requestBuilder.load(uri);
        } else {
            // With no earlier asBitmap, this is the first load and starts a default request from
            // the manager. After asBitmap, the branch above loads into the bitmap request instead.
            requestBuilder = requestManager.load(uri);
        }
        return this;
    }

    @Override
    public  ImageBuilder with(Fragment fragment) {
        requestManager = Glide.with(fragment);
        return this;
    }

    @Override
    public  ImageBuilder apply(com.bumptech.glide.request.BaseRequestOptions<?> options) {
        if (ImageCheck.validateNotNull("you should get a reuqestbuilder first", requestBuilder)) {
            requestBuilder.apply(options);
        }
        return this;
    }

    @Override
    public  ImageBuilder load(File file) {
        if (requestBuilder != null) {
            requestBuilder.load(file);
        } else {
            requestBuilder = requestManager.load(file);
        }
        return this;
    }

    @Override
    public  ImageBuilder load(Integer id) {
        if (requestBuilder != null) {
            requestBuilder.load(id);
        } else {
            requestBuilder = requestManager.load(id);
        }
        return this;
    }

    @Override
    public  ImageBuilder load(String uri) {
        if (requestBuilder != null) {
            requestBuilder.load(uri);
        } else {
            requestBuilder = requestManager.load(uri);
        }
        return this;
    }

    @Override
    public  void into(ImageView view) {
        if (ImageCheck.validateNotNull("you should get a reuqestbuilder first", requestBuilder)) {
            // The accumulated options are applied only here, at the final step.
            requestBuilder.apply(requestOptions).into(view);
        }
    }

    @Override
    @Nullable
    public  com.bumptech.glide.request.FutureTarget<?> submit(int width, int height) {

        if (ImageCheck.validateNotNull("you should get a reuqestbuilder first", requestBuilder)) {
            // requestOptions are not applied on this path, so placeholder, resize and crop
            // settings made on this builder do not affect the submitted request. Returns null when
            // no request exists.
            return requestBuilder.submit(width, height);
        }
        return null;
    }

    @Override
    public  ImageBuilder dontTransform() {
        requestOptions.dontTransform();
        return this;
    }

    @Override
    public ImageBuilder error(int id) {
        requestOptions.error(id);
        return this;
    }

    @Override
    public  ImageBuilder centerCrop() {
        requestOptions.centerCrop();
        return this;
    }

    @Override
    public ImageBuilder fitCenter() {
        requestOptions.fitCenter();
        return this;
    }

    @Override
    public ImageBuilder centerInside() {
        requestOptions.centerInside();
        return this;
    }

    @Override
    public ImageBuilder circleCrop() {
        requestOptions.circleCrop();
        return this;
    }

    @Override
    public ImageBuilder listener(RequestListener listener) {
        if (ImageCheck.validateNotNull("you should get a reuqestbuilder first", requestBuilder)) {
            requestBuilder.listener(listener);
        }
        return this;
    }

    @Override
    public  ImageBuilder asBitmap() {
        // checkNull returns true only while requestBuilder is null. After a load, it logs
        // "asBitmap has to be invoked before load" and keeps the existing non-bitmap request.
        if (ImageCheck.checkNull("asBitmap has to be invoked before load", requestBuilder)) {
            requestBuilder = requestManager.asBitmap();
        }
        return this;
    }

    @Override
    public  ImageBuilder format() {
        // Asks Glide to decode with ARGB_8888 where it can, instead of its default format.
        requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        return this;
    }

    @Override
    public void pause() {
        // Pauses the requests tracked by this builder's RequestManager, which is the one bound in
        // with(), not only the request built here.
        requestManager.pauseRequests();
    }

    @Override
    public void resume() {
        requestManager.resumeRequests();
    }

}
