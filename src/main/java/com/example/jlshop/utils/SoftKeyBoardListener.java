/*
 * Detects keyboard show and hide for each Activity by watching the visible height of the decor
 * view's window. setListener creates at most one instance per Activity, keeps it in a weak map and
 * swaps its callback. A null listener, or the decor view detaching, removes both the layout
 * listener and the map entry. Each layout pass compares the visible height with the last recorded
 * one; only a change above the threshold fires a callback and moves the baseline.
 */
package com.example.jlshop.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

/**
 * 软键盘弹出/收起监听：通过全局布局监听比较根布局可见高度的变化，
 * 可见高度减少超过 200px 视为键盘弹出，增加超过 200px 视为键盘收起
 */
public class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The threshold is in px, not dp, so it is a different physical size on each screen density.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    // 每个 Activity 只挂一个监听，重复设置时替换回调
    private static final WeakHashMap<Activity, SoftKeyBoardListener> sListeners = new WeakHashMap<>();

    private final View rootView;
    /**
     * Baseline visible height; it changes only on a detected show or hide, or when it is still 0.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        rootViewVisibleHeight = r.height();
        // Registered once, at construction; setListener(activity, null) is the only removal path.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                // Detaching runs the same removal as a null listener, so the map holds no listener
                // for a torn-down window.
                setListener(activity, null);
            }
        });
    }

    /**
     * 设置监听；传 null 时移除该 Activity 上的监听
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = sListeners.get(activity);
        if (listener == null) {
            if (softKeyBoardListener != null) {
                softKeyBoardListener.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(softKeyBoardListener);
                sListeners.remove(activity);
            }
            return;
        }
        if (softKeyBoardListener == null) {
            softKeyBoardListener = new SoftKeyBoardListener(activity);
            sListeners.put(activity, softKeyBoardListener);
        }
        softKeyBoardListener.onSoftKeyBoardChangeListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        // If the window was not laid out at construction, the zero baseline is filled from the
        // first layout pass without firing a callback.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        // Example: with a baseline of 1920, the keyboard opens and the visible height becomes
        // 1120; 800 > 200, so keyBoardShow(800) fires and the baseline becomes 1120. A change of
        // 200 or less leaves the baseline unchanged.
        if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
            // 可见高度变小，键盘弹出
            onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
            rootViewVisibleHeight = visibleHeight;
        } else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
            // 可见高度变大，键盘收起
            onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
            rootViewVisibleHeight = visibleHeight;
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
