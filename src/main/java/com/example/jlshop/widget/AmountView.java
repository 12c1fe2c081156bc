/*
 * Builds a minus button, an amount label and a plus button in code. Button clicks keep the amount
 * between 1 and goods_storage. Both fields start at 1, so the stock must be set before plus can go
 * above 1. Each click either changes the amount by one, updates the label and notifies the
 * listener, or returns doing nothing at a limit.
 */
package com.example.jlshop.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功  能：商品数量加减控件（减号、数量、加号）
 * The amount stays between 1 and the stock set by setGoods_storage. Only the buttons notify the
 * listener, once per actual change; setGoodAmount does not.
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    private int amount = 1;//购买数量
    /**
     * Upper limit for plus; changing it does not adjust the current amount.
     */
    private int goods_storage = 1;//商品库存
    private OnAmountChangeListener mListener;

    private TextView btnDecrease;
    private TextView tvAmount;
    private TextView btnIncrease;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Widths are in dp: 30 for each button and 44 for the label, all 28dp high.
        btnDecrease = createItem(context, "-", 30);
        tvAmount = createItem(context, String.valueOf(amount), 44);
        btnIncrease = createItem(context, "+", 30);
        addView(btnDecrease);
        addView(tvAmount);
        addView(btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
    }

    private TextView createItem(Context context, String text, int widthDp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp(1), Color.parseColor("#DDDDDD"));
        // A white fill with a 1dp grey stroke gives each of the three parts its own border.
        tv.setBackgroundDrawable(border);
        tv.setLayoutParams(new LayoutParams(dp(widthDp), dp(28)));
        return tv;
    }

    private int dp(int value) {
        // Converts dp to px with the display density and truncates: 30dp at density 2.75 gives
        // 82px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    /**
     * Sets the value with no range check and no listener call.
     */
    public void setGoodAmount(int amount) {
        this.amount = amount;
        tvAmount.setText(String.valueOf(amount));
    }

    public int getGoodAmount() {
        return amount;
    }

    @Override
    public void onClick(View v) {
        // Any view other than btnDecrease counts as plus; only the two buttons have this listener.
        boolean isDelete = v == btnDecrease;
        if (isDelete) {
            if (amount <= 1) return;//最少为1
            amount--;
        } else {
            // Example: with stock 3 and amount 3, plus returns here with no label change and no
            // callback; a stock of 0 or less blocks plus entirely.
            if (amount >= goods_storage) return;//不能超过库存
            amount++;
        }
        tvAmount.setText(String.valueOf(amount));
        if (mListener != null) {
            mListener.onAmountChange(this, amount, isDelete);
        }
    }

    public interface OnAmountChangeListener {
        /**
         * @param isDelete true: 点击了减号；false: 点击了加号
         */
        void onAmountChange(View view, int amount, boolean isDelete);
    }
}
