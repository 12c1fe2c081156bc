/*
 * Redraws from one boolean each time setChecked sets it. Every size in onDraw scales with the
 * smaller half-side, so the box stays round in non-square bounds.
 */
package com.example.jlshop.demand.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check box drawn in code: a grey ring when unchecked, a filled red circle with a white
 * tick when checked. It does not toggle itself; the screens set the state in their click
 * handlers.
 */
public class SmoothCheckBox extends View {
    private static final int DEFAULT_SIZE_DP = 20;
    private boolean mChecked;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mTickPath = new Path();

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, 20 dp gives 40 px; resolveSize keeps that unless an EXACTLY spec dictates
        // a size or an AT_MOST limit is smaller.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Stroke is a sixth of the radius: radius 20 px gives about 3.3 px.
        float stroke = radius / 6;
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.parseColor("#F23030"));
            canvas.drawCircle(cx, cy, radius, mPaint);
            // The one Paint is restyled from fill to stroke here, so each draw sets every property
            // it needs before drawing.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(Color.WHITE);
            mTickPath.reset();
            // The tick goes from the left middle down to a low point, then up to the upper right,
            // each point a fraction of the radius.
            mTickPath.moveTo(cx - radius / 2, cy);
            mTickPath.lineTo(cx - radius / 8, cy + radius * 3 / 8);
            mTickPath.lineTo(cx + radius / 2, cy - radius * 3 / 8);
            canvas.drawPath(mTickPath, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(Color.parseColor("#DFDFDF"));
            // The ring is inset by half the stroke so the stroke's outer edge stays inside the
            // view.
            canvas.drawCircle(cx, cy, radius - stroke / 2, mPaint);
        }
    }
}
