package com.evrenor.library.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.f;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.g;

import java.io.File;

/**
 * Per-request builder. Options go into requestOptions and are applied to the request only in
 * into(); the request builder exists only after load() or asBitmap().
 */
@SuppressLint("CheckResult")
public class GlideImageBuilder implements ImageBuilder {

    private com.bumptech.glide.g requestManager;
    private f requestBuilder;
    /**
     * One options object is kept for the whole builder, so placeholder, resize and the other
     * option calls all accumulate on it.
     */
    private g requestOptions = new g();

    @Override
    public ImageBuilder create() {
        requestOptions.j();
        return this;
    }

    @Override
    public ImageBuilder thumbnail(float sizeMultiplier) {
        // Needs a prior load() or asBitmap(); otherwise the call is logged and ignored.
        if (ImageCheck.validateNotNull("you should get a reuqestbuilder first", requestBuilder)) {
            requestBuilder.a(sizeMultiplier);
        }
        return this;
    }

    @Override
    public ImageBuilder placeholder(int id) {
        requestOptions.a(id);
        return this;
    }

    @Override
    public  ImageBuilder resize(int width, int height) {
        requestOptions.a(width, height);
        return this;
    }

    @Override
    public ImageBuilder with(Context context) {
        // Any with() must come before load(), because load() on a fresh builder reads
        // requestManager.
        requestManager = c_2.b(context);
        return this;
    }

    @Override
    public  ImageBuilder load(Uri uri) {
        // A second load() reuses the existing request builder instead of replacing it, so
        // asBitmap() set before it is kept.
        if (requestBuilder != null) {
            requestBuilder.a(uri);
        } else {
            requestBuilder = requestManager.a(uri);
        }
        return this;
    }

    @Override
    public  ImageBuilder with(Fragment fragment) {
        requestManager = c_2.a(fragment);
        return this;
    }

    @Override
    public  ImageBuilder apply(com.bumptech.glide.request.f options) {
        if (ImageCheck.validateNotNull("you should get a reuqestbuilder first", requestBuilder)) {
            requestBuilder.a(options);
        }
        return this;
    }

    @Override
    public  ImageBuilder load(File file) {
        if (requestBuilder != null) {
            requestBuilder.a(file);
        } else {
            requestBuilder = requestManager.a(file);
        }
        return this;
    }

    @Override
    public  ImageBuilder load(Integer id) {
        if (requestBuilder != null) {
            requestBuilder.a(id);
        } else {
            requestBuilder = requestManager.a(id);
        }
        return this;
    }

    @Override
    public  ImageBuilder load(String uri) {
        if (requestBuilder != null) {
            requestBuilder.a(uri);
        } else {
            requestBuilder = requestManager.a(uri);
        }
        return this;
    }

    @Override
    public  void into(ImageView view) {
        if (ImageCheck.validateNotNull("you should get a reuqestbuilder first", requestBuilder)) {
            // Options are attached only at this point, so option calls made after load() still
            // take effect.
            requestBuilder.a(requestOptions).a(view);
        }
    }

    @Override
    @Nullable
    public  com.bumptech.glide.request.b_2 submit(int width, int height) {

        // Returns null when no load() came first; the caller must check.
        if (ImageCheck.validateNotNull("you should get a reuqestbuilder first", requestBuilder)) {
            return requestBuilder.a(width, height);
        }
        return null;
    }

    @Override
    public  ImageBuilder dontTransform() {
        requestOptions.i();
        return this;
    }

    @Override
    public ImageBuilder error(int id) {
        requestOptions.b(id);
        return this;
    }

    @Override
    public  ImageBuilder centerCrop() {
        requestOptions.e();
        return this;
    }

    @Override
    public ImageBuilder fitCenter() {
        requestOptions.h();
        return this;
    }

    @Override
    public  ImageBuilder asBitmap() {
        // checkNull is true only while no request builder exists, so asBitmap() after load() is
        // logged and does nothing.
        if (ImageCheck.checkNull("asBitmap has to be invoked before load", requestBuilder)) {
            requestBuilder = requestManager.f();
        }
        return this;
    }

    @Override
    public  ImageBuilder format() {
        requestOptions.a(DecodeFormat.PREFER_ARGB_8888);
        return this;
    }

    @Override
    public void pause() {
        // pause and resume need a prior with(), or requestManager is null.
        requestManager.a();
    }

    @Override
    public void resume() {
        requestManager.b();
    }

}
