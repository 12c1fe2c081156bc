package com.example.jlshop.widget.stepview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 物流步骤的竖向容器。ExpressStepActivity only looks it up; the steps themselves are shown by
 * its RecyclerView.
 */
public class VerticalStepView extends LinearLayout {

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
