package com.example.jlshop.demand.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Price breakdown of a ticket order before it is placed: ticket price, service fee and (train)
 * insurance, each per rider times the number of riders, and their total. An empty insurance
 * price leaves that line out. Tapping outside closes it.
 */
public class OrderDetailDialog extends BaseDialog {

    public OrderDetailDialog(Context context, String ticketPrice, String serviceFee, int riderCount, String insurancePrice) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        content.setPadding(padding, padding, padding, padding);

        BigDecimal count = new BigDecimal(riderCount);
        BigDecimal total = addLine(content, "票价", ticketPrice, count);
        total = total.add(addLine(content, "服务费", serviceFee, count));
        if (!TextUtils.isEmpty(insurancePrice)) {
            total = total.add(addLine(content, "保险", insurancePrice, count));
        }
        TextView totalView = addText(content, "合计：￥" + total.setScale(2, BigDecimal.ROUND_HALF_UP));
        totalView.setGravity(Gravity.END);
        totalView.setTextColor(Color.RED);

        setContentView(content);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Adds "name ￥price x count" and returns price times count.
     */
    private BigDecimal addLine(LinearLayout content, String name, String price, BigDecimal count) {
        addText(content, name + "    ￥" + price + " x " + count);
        return new BigDecimal(price).multiply(count);
    }

    private TextView addText(LinearLayout content, String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(0, dp(6), 0, dp(6));
        content.addView(textView, new LinearLayout.LayoutParams(dp(260), LinearLayout.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }
}
