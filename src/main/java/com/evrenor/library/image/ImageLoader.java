/*
 * Static entry point. Each with() call asks the installed factory for a fresh ImageBuilder and
 * binds it to a Context or Fragment, so builders are never shared between requests.
 */
package com.evrenor.library.image;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 图片加载类，用法: {@code ImageLoader.with(context).load(url).placeholder(id).error(id)}
 */
public class ImageLoader {
    /**
     * Stays null until setFactory or reset runs. with() dereferences it, so one of those must be
     * called first.
     */
    private static volatile BuilderFactory factory;

    /**
     * 根据Activity，初始化ImageLoader
     *
     * @param context Activity
     * @return ImageBuilder
     */
    public static ImageBuilder with(Context context) {
        return factory.create().with(context);
    }

    /**
     * 根据fragment，初始化ImageLoader
     *
     * @param fragment
     * @return ImageBuilder
     */
    public static ImageBuilder with(Fragment fragment) {
        return factory.create().with(fragment);
    }

    public interface BuilderFactory {
        ImageBuilder create();
    }

    public static synchronized void reset() {
        // Passes null, so it installs the Glide default only when no factory is set. An existing
        // factory is kept, because setFactory ignores calls once factory is non-null.
        setFactory(null);
    }

    public static synchronized void setFactory(BuilderFactory builderFactory) {
        // Only the first call takes effect. A null argument selects DefaultBuilderFactory, which
        // creates GlideImageBuilder.
        if (factory == null) {
            factory = (builderFactory == null) ? new DefaultBuilderFactory() : builderFactory;
        }
    }

    private static final class DefaultBuilderFactory implements BuilderFactory {
        @Override
        public ImageBuilder create() {
            return new GlideImageBuilder();
        }
    }

}
