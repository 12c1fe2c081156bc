/*
 * Stand-in for the youth5201314 "banner" library: a small image carousel written for this project.
 * setImages builds one ImageView per image (loaded with Glide) in a ViewPager, start()/stop() run and
 * halt the automatic paging, and a click on page i is reported as position i + 1 (the callers
 * subtract one). Style 1 shows a row of dots under the pages; other styles show no indicator.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub builds the pages as soon as setImages runs and loads them straight through Glide,
 * unlike the library's Banner, which keeps the images until start() and loads them through the
 * ImageLoader set on it.
 */
public class Banner extends FrameLayout {

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    /** Style with a dot per page. */
    private static final int CIRCLE_INDICATOR = 1;
    /** Time each page stays before the next one slides in, in ms. */
    private static final int DELAY_TIME = 3000;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final List<ImageView> mPages = new ArrayList<>();
    private int mStyle;
    private boolean mPlaying;
    private OnBannerClickListener mListener;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1) {
                // From the last page the pager jumps back to page 0 without animation in this
                // stub, unlike the library's banner, which keeps scrolling forward by keeping an
                // extra page at each end.
                int next = (mPager.getCurrentItem() + 1) % mPages.size();
                mPager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setBannerStyle(int style) {
        mStyle = style;
        showIndicator();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    /** Replaces the pages with one ImageView per image; the callers set images after start(). */
    public void setImages(List<String> images) {
        mPages.clear();
        for (int i = 0; i < images.size(); i++) {
            final int position = i + 1;
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.OnBannerClick(v, position);
                }
            });
            Glide.with(getContext()).load(images.get(i)).into(page);
            mPages.add(page);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mIndicator.removeAllViews();
        for (int i = 0; i < mPages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        selectDot(0);
        showIndicator();
        if (mPlaying) start();
    }

    /** Starts paging automatically. */
    public void start() {
        mPlaying = true;
        removeCallbacks(mNextPage);
        postDelayed(mNextPage, DELAY_TIME);
    }

    /** Stops the automatic paging. */
    public void stop() {
        mPlaying = false;
        removeCallbacks(mNextPage);
    }

    private void showIndicator() {
        mIndicator.setVisibility(mStyle == CIRCLE_INDICATOR && mPages.size() > 1 ? VISIBLE : GONE);
    }

    private void selectDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(d);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
