/*
 * Text view that shows its text vertically by putting each character on its own line before
 * passing the text to the normal setText.
 */
package com.example.jlshop.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 功  能：竖排文字
 */
public class TextViewVertical extends AppCompatTextView {
    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewVertical(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence cs, TextView.BufferType type) {
        // Empty or null text is passed on as it is, which clears the view.
        if ("".equals(cs) || cs == null || cs.length() == 0) {
            super.setText(cs, type);
            return;
        }
        int cslength = cs.length();
        StringBuffer newValue = new StringBuffer();
        for (int i = 0; i < cslength; i++) {
            // Example: ab becomes a, newline, b, newline, so the last character is also followed
            // by a line break.
            newValue.append(cs.toString().subSequence(i, i + 1) + "\n");
        }
        super.setText(newValue, type);
    }
}
