/*
 * setView must run before start, because onTick and onFinish use mButton without a null check.
 * Each tick disables the button again and rewrites its text.
 */
package com.example.jlshop.widget;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复可点
 */
public class MyCountDownTimer extends CountDownTimer {
    private Button mButton;

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setView(Button button) {
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division truncates: 59400 ms left shows as 59.
        mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText("重新获取");
    }
}
