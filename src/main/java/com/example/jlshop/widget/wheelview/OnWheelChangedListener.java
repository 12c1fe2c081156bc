/*
 * WheelView updates currentItem before this call, so getCurrentItem already returns newValue.
 */
package com.example.jlshop.widget.wheelview;

/**
 * 滚轮当前项改变的监听：每当另一项成为中间的当前项时回调一次
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
