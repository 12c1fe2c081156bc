/*
 * Adds only scrollToTop, which animates to offset (0, 0) through smoothScrollTo instead of jumping
 * there; the constructors just pass through.
 */
package com.example.jlshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可回到顶部的 ScrollView
 */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 平滑滚动回顶部
     */
    public void scrollToTop() {
        smoothScrollTo(0, 0);
    }
}
