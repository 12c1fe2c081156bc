/*
 * Subclasses supply the item count, the text for each index, and getItemData, which nothing here
 * calls. getItem inflates itemResourceId whenever no convertView is passed, then sizes and records
 * that item's TextView. It sets the text on every call.
 */
package com.example.jlshop.widget.wheelview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 文字滚轮适配器基类：按 itemResource 创建每一项，把 getItemText 的文字放进 itemTextResource 指向的
 * TextView（为 0 时整项就是 TextView）。创建时当前项用 maxsize，其余用 minsize（sp）；创建过的
 * TextView 都留在 getTestViews() 里，供外部在滚动后重新调整字号。
 */
public abstract class AbstractWheelTextAdapter1 implements WheelViewAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    /**
     * Fixed at construction; moving the wheel later does not change which item was created large.
     */
    private int currentIndex;
    private int maxsize;
    private int minsize;
    /**
     * Grows by one for each inflated item that has a TextView, and is never cleared here.
     */
    private ArrayList<View> arrayList = new ArrayList<View>();

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource, int currentIndex,
                                        int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
        inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * 已创建的各项 TextView
     */
    public ArrayList<View> getTestViews() {
        return arrayList;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, which WheelView skips.
        if (index < 0 || index >= getItemsCount()) return null;
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
            TextView textView = getTextView(convertView);
            if (textView != null) {
                // setTextSize(float) works in sp: with maxsize 24 and minsize 14, the item at
                // currentIndex starts at 24 sp and the others at 14 sp.
                textView.setTextSize(index == currentIndex ? maxsize : minsize);
                arrayList.add(textView);
            }
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
        }
        return convertView;
    }

    private TextView getTextView(View view) {
        // With id 0, a root TextView is itself the text view; otherwise the text view is looked up
        // by id inside the item.
        if (itemTextResourceId == 0 && view instanceof TextView) return (TextView) view;
        return (TextView) view.findViewById(itemTextResourceId);
    }

    protected abstract CharSequence getItemText(int index);

    protected abstract Map<String, String> getItemData(int index);
}
