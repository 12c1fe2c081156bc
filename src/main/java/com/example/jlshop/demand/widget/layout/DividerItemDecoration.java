package com.example.jlshop.demand.widget.layout;

import android.content.Context;

/**
 * Divider between list rows; orientation 1 is vertical (LinearLayoutManager.VERTICAL).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
