package com.example.jlshop.demand.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click and long click on a row of a CommonAdapter: the RecyclerView, the row view, the row's
 * data and its position in the adapter's list.
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, Object data, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object data, int position);
}
