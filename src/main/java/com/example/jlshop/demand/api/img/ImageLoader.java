/*
 * Loads remote images into ImageView instances through Glide, with plain, placeholder-backed,
 * size-capped and circular variants as static helpers. It also serves as the banner library's
 * image loader by routing displayImage to the no-placeholder variant. The two load overloads
 * attach a RequestListener that changes the view's scale type once the drawable is ready, and the
 * sized overload also rewrites the view's layout height. Both listeners return false, so Glide
 * still puts the drawable, or the error image, into the view itself.
 */
package com.example.jlshop.demand.api.img;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.jlshop.App;
import com.example.jlshop.R;
import com.youth.banner.transformer.GlideCircleTransform;

public class ImageLoader extends com.youth.banner.loader.ImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * A bare Glide request with no placeholder, error image or cache strategy, so Glide's defaults
     * apply.
     */
    public static void loadNormal(String url, ImageView view){
        Glide.with(view.getContext()).load(url).into(view);
    }

    /**
     * 根据宽度进行等比例拉伸，高度自定义
     *
     * @param url
     * @param img
     */
    public static void load(String url, final ImageView img) {
        RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                //调整ImageView的高度
                if (img.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    img.setAdjustViewBounds(true);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                return false;
            }
        };
        Glide.with(img.getContext())
                .load(url)
                .listener(listener)
                .placeholder(R.drawable.config_placeholder)
                .error(R.drawable.config_error)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);
    }

    public static void loadNoPlace(String url,ImageView view){
        Glide.with(view.getContext()).load(url).error(R.drawable.config_error)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    /**
     * 根据宽度进行等比例拉伸，高度自定义
     *
     * @param url
     * @param img
     * @param overrideWidth
     * @param overrideHeight
     */
    public static void load(String url, final ImageView img, int overrideWidth, int overrideHeight) {
        RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                //调整ImageView的高度
                if (img.getScaleType() != ImageView.ScaleType.FIT_XY)
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                App.log(TAG, "onResourceReady: " + resource.getIntrinsicHeight() + ",,," + resource.getIntrinsicWidth());
                // p1 and p below are the same LayoutParams object, so the first log shows the size
                // before the height is rewritten and the last shows it after.
                ViewGroup.LayoutParams p1 = img.getLayoutParams();
                App.log(TAG, "onResourceReady:1111 " + p1.width + ",,," + p1.height);

                ViewGroup.LayoutParams p = img.getLayoutParams();

                // The scale is the view's content width over the drawable's width, and the new
                // height is the drawable's height at that scale plus vertical padding. For
                // example, a 1080-wide view with no padding and a 540x300 drawable gives scale 2.0
                // and height 600. A view not yet laid out has width 0, which leaves only the
                // padding.
                float scale = (float) (img.getWidth() - img.getPaddingLeft() - img.getPaddingRight()) / resource.getIntrinsicWidth();
                int intHeight = Math.round(resource.getIntrinsicHeight() * scale) + img.getPaddingTop() + img.getPaddingBottom();
                p.height = intHeight;
                img.setLayoutParams(p);
                App.log(TAG, "onResourceReady:222 " + p.width + ",,," + p.height);
                return false;
            }
        };
        // Non-positive sizes are raised to 1, so a caller passing 0 still hands Glide a positive
        // override size.
        if (overrideWidth <= 0)
            overrideWidth = 1;
        if (overrideHeight <= 0)
            overrideHeight = 1;
        Glide.with(img.getContext())
                .load(url)
                .thumbnail(0.5f)
                .override(overrideWidth, overrideHeight)
                .placeholder(R.drawable.config_placeholder)
                .error(R.drawable.config_error)
                .listener(listener)
                .into(img);
    }


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // String.valueOf turns any path object into its text, so a null path becomes the string
        // null before it is loaded.
        loadNoPlace(String.valueOf(path),imageView);
    }


    /**
     * Applies the banner library's GlideCircleTransform before display, with the same placeholder
     * and error images as load.
     */
    public static void loadCircle(String url,ImageView view){
        Glide.with(view.getContext()).load(url)
                .placeholder(R.drawable.config_placeholder)
                .error(R.drawable.config_error)
                .transform(new GlideCircleTransform(view.getContext())).into(view);
    }
}
