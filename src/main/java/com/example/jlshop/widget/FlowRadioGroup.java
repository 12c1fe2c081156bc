/*
 * Declares only the constructor that layout inflation uses, so it is meant to be created from XML.
 */
package com.example.jlshop.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.example.jlshop.widget.flow.FlowLayout;

/**
 * 流式排列的单选组：行为全部来自 FlowLayout（RadioGroup，子控件按行自动换行）
 */
public class FlowRadioGroup extends FlowLayout {

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
