/*
 * getItemOffsets reserves the divider's intrinsic width on the right of each item and its
 * intrinsic height below it. onDraw paints the single theme divider drawable into exactly those
 * gaps. Both methods work out the row and column from the adapter position and the span count read
 * from the layout manager, and they count each item as filling one span.
 */
package com.example.jlshop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * RecyclerView 网格分割线（用主题的 listDivider）：每项下方画横线，不在最后一列的项右侧画竖线，
 * 最后一行不留横线；LinearLayoutManager 当作单列网格
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // Reads the theme's listDivider drawable once; the TypedArray is recycled right after.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            boolean lastColumn = isLastColumn(position, spanCount);
            boolean lastRow = isLastRow(position, itemCount, spanCount);
            // 横线：宽度包括右侧竖线，交叉处不留空
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + (lastColumn ? 0 : mDivider.getIntrinsicWidth());
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            // In the last row the bounds are set but nothing is drawn, which matches the zero
            // bottom offset from getItemOffsets.
            if (!lastRow) {
                mDivider.draw(c);
            }
            if (!lastColumn) {
                // 竖线
                left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop() - params.topMargin, left + mDivider.getIntrinsicWidth(),
                        child.getBottom() + params.bottomMargin);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        boolean lastRow = isLastRow(position, parent.getAdapter().getItemCount(), spanCount);
        outRect.set(0, 0, isLastColumn(position, spanCount) ? 0 : mDivider.getIntrinsicWidth(),
                lastRow ? 0 : mDivider.getIntrinsicHeight());
    }

    private boolean isLastColumn(int position, int spanCount) {
        // Decides the column from the position alone: with spanCount 3, positions 2, 5 and 8 end
        // their rows. With spanCount 1 every item does, so a linear list gets no vertical lines.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int itemCount, int spanCount) {
        // Size of the last row: 7 items in 3 spans leave 1, so only position 6 counts as last. 6
        // items leave 0, which means a full row, so positions 3 to 5 count.
        int lastRowCount = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        return position >= itemCount - lastRowCount;
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        // Any other layout manager, LinearLayoutManager included, is handled as a single column.
        return 1;
    }
}
