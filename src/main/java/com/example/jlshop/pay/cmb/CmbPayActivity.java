/*
 * Builds its only view in code, a centred 16 sp TextView naming the unpaid order, and sets
 * RESULT_CANCELED at once, so a caller waiting for a result gets a cancel when the user leaves.
 */
package com.example.jlshop.pay.cmb;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 招商银行一网通支付。一网通是银行的网页支付，这里接不到，只提示不可用：订单不付款，结果为 RESULT_CANCELED。
 * 调用方传入 extra "data"（服务器给的一网通支付数据）和 "sn"（订单号）。
 */
public class CmbPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sn = getIntent().getStringExtra("sn");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        // A missing sn extra appears here as the text null.
        textView.setText("一网通支付暂不可用\n订单号：" + sn + " 未支付");
        setContentView(textView);
        setResult(RESULT_CANCELED);
    }
}
