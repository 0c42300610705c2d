package com.evrenor.library.image;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Image加载库接口
 * 主要方法只支持 {@link ImageView}，其它方法自已提供仅供参考
 */
public interface ImageBuilder {

    /**
     * 创建 RequestOptions,Request
     */
    ImageBuilder create();


    /**
     * 初始化，根据context
     *
     * @param context
     * @return ImageBuilder
     */
    ImageBuilder with(Context context);


    /**
     * 根据Uri去load
     *
     * @param uri url
     * @return ImageBuilder
     */
    ImageBuilder load(Uri uri);


    /**
     * 初始化，根据fragment
     *
     * @param fragment
     * @return ImageBuilder
     */
    ImageBuilder with(Fragment fragment);

    /**
     * 设置图片请求参数
     *
     * @param options 请求参数
     * @return ImageBuilder
     */
    ImageBuilder apply(BaseRequestOptions<?> options);

    /**
     * 根据File去load
     *
     * @param file
     * @return ImageBuilder
     */
    ImageBuilder load(File file);

    /**
     * 根据资源id加载图片
     *
     * @param id 资源id
     * @return ImageBuilder
     */
    ImageBuilder load(Integer id);

    /**
     * 根据地址加载图片
     *
     * @param uri 图片地址
     * @return ImageBuilder
     */
    ImageBuilder load(String uri);

    /**
     * 根据一定的比例加载缩略图
     *
     * @param sizeMultiplier 缩略图比例
     * @return ImageBuilder
     */
    ImageBuilder thumbnail(float sizeMultiplier);

    /**
     * 占位图
     *
     * @param id 资源id
     * @return ImageBuilder
     */
    ImageBuilder placeholder(int id);


    /**
     * 设置图片大小
     *
     * @param width  图裁剪的宽
     * @param height 图裁剪的高
     * @return ImageBuilder
     */
    ImageBuilder resize(int width, int height);


    /**
     * 不进行转换
     *
     * @return ImageBuilder
     */
    ImageBuilder dontTransform();

    /**
     * 错误图
     *
     * @param id 资源id
     * @return ImageBuilder
     */
    ImageBuilder error(int id);

    /**
     * 提交，内部操作
     *
     * @param width  裁剪的宽
     * @param height 裁剪的高
     * @return 请求目标，未调用 load 时为 null
     */
    com.bumptech.glide.request.FutureTarget<?> submit(int width, int height);

    /**
     * 居中，裁剪
     *
     * @return ImageBuilder
     */
    ImageBuilder centerCrop();

    /**
     * 适应center
     *
     * @return ImageBuilder
     */
    ImageBuilder fitCenter();

    /**
     * 居中，完整显示
     *
     * @return ImageBuilder
     */
    ImageBuilder centerInside();

    /**
     * 裁剪成圆形
     *
     * @return ImageBuilder
     */
    ImageBuilder circleCrop();

    /**
     * 加载结果监听，load 之后使用
     *
     * @param listener 监听
     * @return ImageBuilder
     */
    ImageBuilder listener(RequestListener listener);

    /**
     * 使用asBitmap加载图片，只是bitmap
     * load 之前使用
     *
     * @return ImageBuilder
     */
    ImageBuilder asBitmap();

    /**
     * 解码格式
     *
     * @return ImageBuilder
     */
    ImageBuilder format();

    /**
     * 暂停加载
     */
    void pause();

    /**
     * 恢复加载
     */
    void resume();

    /**
     * 设置到view上
     *
     * @param view
     */
    void into(ImageView view);
}
