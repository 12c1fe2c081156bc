/*
 * WheelView's isScrollingPerformed flag keeps started from being called again until finished has
 * been called.
 */
package com.example.jlshop.widget.wheelview;

/**
 * 滚轮滚动的监听：手指开始拖动时 started，滚动（含惯性和归位）停下时 finished
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
