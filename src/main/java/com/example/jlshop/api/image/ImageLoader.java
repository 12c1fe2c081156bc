/*
 * Wraps Glide loads into an ImageView behind one lazily created shared instance. The overloads
 * differ in placeholder, error image, disk caching and target size, and each binds the request to
 * the view's context.
 */
package com.example.jlshop.api.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.jlshop.R;

/**
 * Glide 图片加载单例
 */
public class ImageLoader {

    private static ImageLoader mInstance;

    private ImageLoader() {
    }

    /**
     * The instance is created on the first call only; the second null check inside the lock stops
     * two threads that both passed the first check from each creating one.
     */
    public static ImageLoader getInstance() {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader();
                }
            }
        }
        return mInstance;
    }

    /**
     * 带默认占位图和错误图
     */
    public void loadImage(String url, ImageView view) {
        // Caches the downloaded source data in Glide's disk cache, so later loads of the same url
        // can skip the network.
        Glide.with(view.getContext())
                .load(url)
                .placeholder(R.drawable.config_placeholder)
                .error(R.drawable.config_error)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    /**
     * 指定占位图，加载失败也显示它
     */
    public void loadImage(String url, int placeholder, ImageView view) {
        Glide.with(view.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    /**
     * 原图加载，无占位图
     */
    public void loadImageBase(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    /**
     * 按指定宽高加载
     */
    public void loadImageOfSize(String url, int width, int height, ImageView view) {
        // The override size makes Glide decode to width by height pixels rather than to the view's
        // measured size.
        Glide.with(view.getContext())
                .load(url)
                .override(width, height)
                .placeholder(R.drawable.config_placeholder)
                .error(R.drawable.config_error)
                .into(view);
    }

    /**
     * 清除内存缓存（主线程调用）
     */
    public void clearImageMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }
}
