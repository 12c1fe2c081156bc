package com.example.jlshop.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 星级评分控件：layouts set max/numStars/isIndicator; callers only use RatingBar's own
 * getProgress/setProgress.
 */
public class MaterialRatingBar extends RatingBar {

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
