/*
 * WheelView keeps each view it gets, per index, until setViewAdapter is called again.
 */
package com.example.jlshop.widget.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView 的数据源：项数和每一项的视图
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * @param convertView 之前为该项创建的视图，没有时为 null
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
