/*
 * Lays out children left to right, wrapping to a new row when the next child, its horizontal
 * margins and the horizontal padding would exceed the available width. onMeasure and onLayout
 * apply the same wrapping rule. Measuring adds up row heights and keeps the widest row to size the
 * view, while layout places each child at a running left offset and row top. GONE children take no
 * space. Both passes cast child params to MarginLayoutParams.
 */
package com.example.jlshop.widget.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 流式布局
 */
public class FlowLayout extends RadioGroup {

	private static final String TAG = "RadioGroupEx";
	
	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Children are measured first so that their measured sizes are ready for the row
		// arithmetic below.
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		int lineWidth = 0;
		int lineHeight = 0;

		int maxWidth = 0;
		int maxHeight = 0;

		int cCount = getChildCount();

		for (int i = 0; i < cCount; i++) {

			View childView = getChildAt(i);

			// A GONE last child must still close the open row, or the last row's height would be
			// left out.
			if (childView.getVisibility() == View.GONE) {
				// 最后一个孩子
				if (i == cCount - 1) {
					maxHeight += lineHeight;
					maxWidth = Math.max(lineWidth, maxWidth);
				}
				continue;
			}

			MarginLayoutParams lp = (MarginLayoutParams) childView
					.getLayoutParams();

			int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

			// Wrap test, for example with widthSize 300, padding 10 + 10, a row already 200 wide
			// and a child 100 wide: 200 + 100 + 20 = 320 > 300, so the child starts a new row.
			if (lineWidth + childWidth + getPaddingLeft() + getPaddingRight() > widthSize) {

				// The finished row is folded into the totals, and the new row then starts with
				// this child alone.
				maxWidth = Math.max(lineWidth, maxWidth);

				maxHeight += lineHeight;

				lineHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
				
				lineWidth = childWidth;		
				
				Log.v(TAG, "maxHeight:" + maxHeight + "---maxWidth:" + maxWidth);
				
			} else {

				lineWidth = lineWidth + childWidth;
				lineHeight = Math.max(lineHeight, childView.getMeasuredHeight()
						+ lp.topMargin + lp.bottomMargin);
			}

			// 最后一个孩子
			if (i == cCount - 1) {
				// Rows are only added to the total when a later child wraps, so the open row is
				// added after the last child.
				maxHeight += lineHeight;
				maxWidth = Math.max(lineWidth, maxWidth);
			}

		}
		
		maxWidth += getPaddingLeft() + getPaddingRight();
		maxHeight += getPaddingTop() + getPaddingBottom();
		
		// In EXACTLY mode the parent's size is used; in any other mode the view reports the
		// content size plus padding.
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth,
				heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int childCount = getChildCount();
		int left = getPaddingLeft(), top = getPaddingTop();
		
		int lineHeight = 0;

		for (int i = 0; i < childCount; i++) {

			View childView = getChildAt(i);

			if (childView.getVisibility() == View.GONE) {
				continue;
			}

			MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

			int childWidth = lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;

			// This is the same wrap rule as in onMeasure, but it is tested against r - l, the
			// width actually assigned.
			if (left + childWidth + getPaddingRight() > r - l) {

				left = getPaddingLeft();
				top = top + lineHeight;
				// The new row starts at the left padding, below the previous row's tallest child.
				lineHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			} else {

				lineHeight = Math.max(lineHeight, childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
			}

			int childLeft = left + lp.leftMargin;
			int childTop = top + lp.topMargin;
			
			childView.layout(childLeft,
							childTop, 
							childLeft + childView.getMeasuredWidth(),
							childTop + childView.getMeasuredHeight());
			// Advances past the child and both of its margins, which matches the childWidth used
			// in the wrap test.
			left += lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
		}

	}
}
