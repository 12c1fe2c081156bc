/*
 * Sizes a ListView or GridView to the full height of its items so it does not scroll by itself.
 * Both methods get every item from the adapter with no recycled view and measure it at the list or
 * column width with unlimited height. They then add the dividers or row spacing and the paddings,
 * and write the sum to the layout params. widthSpec chooses between an exact and an unlimited
 * width.
 */
package com.example.jlshop.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌套在滚动布局里的 ListView/GridView：按全部子项的高度设置控件高度，使其完整展开
 */
public class Utils {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter, the height is left unchanged.
        if (adapter == null) {
            return;
        }
        // Before the list has been laid out its width is 0, so items are then measured with no
        // width limit.
        int widthSpec = widthSpec(listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight());
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 4 items of 100px, a 2px divider and 8px padding top and bottom give 400 + 6 +
        // 16 = 422px; with no items, only the padding remains.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * 每行取该行最高的子项，行间加上竖直间距
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Clamped to at least 1 so the row count below never divides by zero.
        int numColumns = Math.max(gridView.getNumColumns(), 1);
        int widthSpec = widthSpec(gridView.getColumnWidth());
        int count = adapter.getCount();
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (count + numColumns - 1) / numColumns;
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            int rowHeight = 0;
            for (int i = row * numColumns; i < Math.min(count, (row + 1) * numColumns); i++) {
                View item = adapter.getView(i, null, gridView);
                item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            totalHeight += rowHeight;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0)
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }

    /**
     * 宽度已知时按该宽度测量子项，否则不限宽度
     */
    private static int widthSpec(int width) {
        return width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
