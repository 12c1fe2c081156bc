/*
 * Only doScroll moves the wheel. It adds a pixel delta to scrollingOffset, steps currentItem each
 * time the offset passes half an item, clamps at both ends, and rebuilds the children when the
 * item changed. Drags feed doScroll directly from the GestureDetector. Flings and the final snap
 * run through the Scroller, whose positions computeScroll turns into deltas with lastScrollY. When
 * the Scroller ends, justify either starts a snap of -scrollingOffset or, once the offset is 0,
 * reports the end to the scrolling listeners. Every item is taken to have the height measured from
 * item 0.
 */
package com.example.jlshop.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.example.jlshop.widget.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：中间一项为当前项，上下各显示 visibleItems / 2 项。拖动或甩动时当前项随之改变并回调
 * OnWheelChangedListener，停下后对齐到最近的一项再回调 onScrollingFinished。
 * Each item view is asked from the adapter once and kept until the adapter changes, so changes
 * made to those views from outside (text size) stay. The items around the current one are the
 * children; scrolling only moves their drawing by scrollingOffset.
 */
public class WheelView extends ViewGroup {

    private static final int JUSTIFY_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    /**
     * Sets the wheel's wanted height to visibleItems item heights; an odd count leaves the same
     * number of rows above and below the centre.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * Cached px height of item 0. The value 0 means not known yet, and setViewAdapter resets it to
     * 0.
     */
    private int itemHeight = 0;
    /**
     * Distance in px the items are moved from their resting place; positive means moved down,
     * towards the earlier items. Kept within half an item, past that the current item changes.
     */
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed = false;
    /**
     * The last Scroller y already passed to doScroll. It is reset to 0 before every fling and
     * snap, because both start at y 0.
     */
    private int lastScrollY = 0;

    private SparseArray<View> itemViews = new SparseArray<View>();
    /** Index of the item shown by child 0. */
    private int firstItem = 0;

    private Scroller scroller;
    private GestureDetector gestureDetector;
    private Paint linePaint;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press turned off, a finger held still before dragging still produces onScroll
        // calls.
        gestureDetector.setIsLongpressEnabled(false);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        itemViews.clear();
        itemHeight = 0;
        scrollingOffset = 0;
        int count = getItemsCount();
        // Keeps the index valid for the new data without notifying listeners: current item 7 with
        // a 5-item adapter becomes 4, and an empty adapter gives 0.
        if (currentItem >= count) currentItem = Math.max(0, count - 1);
        updateItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        updateItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) return;
        // Clamped into range: with 10 items, 12 becomes 9 and -3 becomes 0. Any fling or snap in
        // progress is dropped.
        index = Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            changeCurrentItem(index);
        }
        updateItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        // Set before the listeners run, so getCurrentItem inside onChanged already returns the new
        // index.
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            // This class always passes null as convertView. A null result is stored as well, and
            // the adapter is simply asked again next time.
            view = viewAdapter.getItem(index, null, this);
            itemViews.put(index, view);
        }
        return view;
    }

    /**
     * 子控件换成当前项上下可见（含滚动时露出一部分）的各项
     */
    private void updateItems() {
        // Cached views must leave their old parent first; adding a view that still has a parent
        // would throw IllegalStateException.
        removeAllViews();
        int count = getItemsCount();
        // Takes one item more than half the visible count on each side, so the row that scrolling
        // pulls in is already a child. With visibleItems 5 and current item 10, items 7 to 13 are
        // children; near the start, current item 1 gives items 0 to 4. An empty adapter makes last
        // -1 and adds nothing.
        int half = visibleItems / 2 + 1;
        firstItem = Math.max(0, currentItem - half);
        int last = Math.min(count - 1, currentItem + half);
        for (int i = firstItem; i <= last; i++) {
            View view = getItemView(i);
            if (view != null) addView(view);
        }
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = getItemView(0);
            LayoutParams lp = view.getLayoutParams();
            // A fixed height in the item's LayoutParams is used as is; otherwise the view is
            // measured with no limits.
            if (lp != null && lp.height > 0) {
                itemHeight = lp.height;
            } else {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = getItemHeight();
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for visibleItems rows plus padding: 5 rows of 40 px want 200 px, though the
        // parent's spec may still change that.
        int height = resolveSize(h * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = getItemHeight();
        int centerTop = (b - t - h) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            // Places currentItem in the centre and the others a whole item height apart: with a
            // height of 200 and items of 40, the current item spans 80 to 120 and the next one 120
            // to 160.
            int top = centerTop + (firstItem + i - currentItem) * h;
            getChildAt(i).layout(getPaddingLeft(), top, r - l - getPaddingRight(), top + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Scrolling moves only the drawing; child positions change only when updateItems runs
        // after the current item changes.
        canvas.translate(0, scrollingOffset);
        super.dispatchDraw(canvas);
        canvas.restore();
        int h = getItemHeight();
        if (h == 0) return;
        // 当前项上下的分隔线
        int centerTop = (getHeight() - h) / 2;
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
    }

    /**
     * Moves the items by delta px and changes the current item each time one more half item is
     * passed. At the first and the last item the movement stops; returns true then.
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        int h = getItemHeight();
        if (count == 0 || h == 0) return true;
        scrollingOffset += delta;
        int oldItem = currentItem;
        // A positive offset past half an item shifts to the earlier item. With items of 40 px,
        // offset 0 and delta +90, the loop runs twice, leaving offset 10 and the current item two
        // lower.
        while (scrollingOffset > h / 2 && currentItem > 0) {
            scrollingOffset -= h;
            changeCurrentItem(currentItem - 1);
        }
        while (scrollingOffset < -h / 2 && currentItem < count - 1) {
            scrollingOffset += h;
            changeCurrentItem(currentItem + 1);
        }
        boolean stopped = false;
        // At either end the offset is cut to 0, and the return value tells a fling to stop.
        if (currentItem == 0 && scrollingOffset > 0) {
            scrollingOffset = 0;
            stopped = true;
        }
        if (currentItem == count - 1 && scrollingOffset < 0) {
            scrollingOffset = 0;
            stopped = true;
        }
        if (currentItem != oldItem) {
            updateItems();
        } else {
            invalidate();
        }
        return stopped;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 对齐到最近的一项；已对齐时结束滚动
     */
    private void justify() {
        // The snap runs through the Scroller from y 0 to -scrollingOffset: with offset 12 the
        // deltas add up to -12 and bring the offset to 0. When that Scroller ends, computeScroll
        // calls justify again, which now finds 0 and fires onScrollingFinished.
        if (scrollingOffset != 0) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        } else if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each draw pass and returns at once while no fling or snap is active.
        if (!scroller.computeScrollOffset()) return;
        int y = scroller.getCurrY();
        boolean stopped = doScroll(y - lastScrollY);
        lastScrollY = y;
        // Reaching the first or last item ends a fling early, and the snap follows in this same
        // call.
        if (stopped) scroller.forceFinished(true);
        if (scroller.isFinished()) {
            justify();
        } else {
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps an enclosing scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The detector returns true for an up that ended in a fling, and computeScroll snaps that
        // one later. After a slow drag it returns false, so the snap starts here. A plain tap also
        // lands here, but with offset 0 and no scroll in progress, justify does nothing.
        if (!gestureDetector.onTouchEvent(event)
                && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch catches the wheel where it is and stops any fling or snap.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous y minus the current one, so it is negated: a finger moving
            // down gives a positive delta and brings earlier items to the centre.
            doScroll(Math.round(-distanceY));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            // With bounds covering the whole int range, the fling stops only through friction or
            // doScroll's end check. A downward fling has a positive velocityY and so gives
            // positive deltas.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            invalidate();
            return true;
        }
    };
}
