/*
 * Resets a forgotten password in two steps: the user requests a verification code for a mobile
 * number, then submits the number, a six-character code and a password entered twice. Clicks go
 * through onClick to sendMobileCode or checkInput, which validate the fields and hand them to a
 * UserRegisterPresenter. The presenter answers through setCode, error and success. A 60-second
 * countdown, started only when setCode reports a code, drives the send button's label and the
 * isSendingCode flag that blocks repeat requests while it runs.
 */
package com.example.jlshop.ui.user;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.jlshop.R;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.UserRegisterPresenter;
import com.example.jlshop.mvp.view.UserRegisterView;
import com.example.jlshop.utils.KeyBoardUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.MyCountDownTimer;

public class ForgotPwdActivity extends MVPActivity<UserRegisterPresenter> implements UserRegisterView, View.OnClickListener {
    private ImageView mBackView;
    private EditText mMobileView;
    private EditText mCodeView;
    private Button mSendCodeView;
    private EditText mPwd0View;
    private EditText mPwd1View;
    private Button mSubmitView;
    private MyCountDownTimer myCountDownTimer;

    /**
     * True while the countdown is ticking. The timer's callbacks set it, not the click, so a
     * request is blocked only after setCode has started the countdown.
     */
    private boolean isSendingCode = false;

    // 设置发送验证码定时器
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isSendingCode = true;
            mSendCodeView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            isSendingCode = false;
            mSendCodeView.setText("重新获取");
        }
    };

    @Override
    protected int getLayoutView() {
        return R.layout.activity_forgotpwd;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected UserRegisterPresenter createPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    protected void initView() {
        mBackView = findViewById(R.id.forgotPwd_back);
        mMobileView = findViewById(R.id.forgotPwd_mobile);
        mCodeView = findViewById(R.id.forgotPwd_code);
        mSendCodeView = findViewById(R.id.forgotPwd_send);
        mPwd0View = findViewById(R.id.forgotPwd_pwd0);
        mPwd1View = findViewById(R.id.forgotPwd_pwd1);
        mSubmitView = findViewById(R.id.forgotPwd_submit);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);

        myCountDownTimer = new MyCountDownTimer(60000,1000);
        myCountDownTimer.setView(mSendCodeView);
        mSendCodeView.setOnClickListener(this);

        mSubmitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgotPwd_back:
                // 返回键
                finish();
                break;
            case R.id.forgotPwd_send:
                // 点击获取验证码
                sendMobileCode();
                break;
            case R.id.forgotPwd_submit:
                // 提交重置密码
                checkInput();
                break;
        }
    }

    /**
     * 发送验证码到手机
     */
    private void sendMobileCode() {
        // Ignores taps during the countdown, so a second code cannot be requested before it ends.
        if (isSendingCode) {
            return;
        }
        // 判断手机号码不能为空

        String mobile = mMobileView.getText().toString().trim();

        // An empty or whitespace-only number shows a prompt and moves the keyboard and focus to
        // the mobile field instead of calling the presenter.
        if (mobile.equals("")) {
            MyToast.showMsg(ForgotPwdActivity.this.getResources().getString(R.string.userregistered_msg1));
            KeyBoardUtils.openKeybord(mMobileView, ForgotPwdActivity.this);
            mMobileView.requestFocus();
        } else {
            // present 调用 model 发送验证码到手机
            getPresenter().sendPhoneCode(mobile, true);
        }
    }

    /**
     * 检验输入
     */
    private void checkInput() {
        // 判断手机号码不能为空
        String mobile = mMobileView.getText().toString().trim();
        // Fields are checked top to bottom and the first failure returns, so only one message is
        // shown and focus lands on that field.
        if (mobile.equals("")) {
            MyToast.showMsg(ForgotPwdActivity.this.getResources().getString(R.string.userregistered_msg1));
            KeyBoardUtils.openKeybord(mMobileView, ForgotPwdActivity.this);
            mMobileView.requestFocus();
            return;
        }

        // 判断验证码不能为空
        // 判断验证码必须是6位
        String code = mCodeView.getText().toString().trim();
        // The length test alone rejects an empty code too; for example "12345" has length 5 and
        // fails.
        if (code.equals("") || code.length() != 6) {
            MyToast.showMsg(ForgotPwdActivity.this.getResources().getString(R.string.userregistered_msg2));
            KeyBoardUtils.openKeybord(mCodeView, ForgotPwdActivity.this);
            mCodeView.requestFocus();
            return;
        }

        // 判断登录密码不能为空
        String pwd = mPwd0View.getText().toString().trim();
        if (pwd.equals("")) {
            MyToast.showMsg(ForgotPwdActivity.this.getResources().getString(R.string.userregistered_msg3));
            KeyBoardUtils.openKeybord(mPwd0View, ForgotPwdActivity.this);
            mPwd0View.requestFocus();
            return;
        }

        // 确认密码不能为空
        // 两次密码必须一致
        String confirmPwd = mPwd1View.getText().toString().trim();
        // Both passwords were trimmed, so "abc " and "abc" count as matching.
        if (confirmPwd.equals("") || !confirmPwd.equals(pwd)) {
            MyToast.showMsg("密码不一致,请重新输入!");
            KeyBoardUtils.openKeybord(mPwd1View, ForgotPwdActivity.this);
            mPwd1View.requestFocus();
            return;
        }

        // Reached only when all four fields pass; the presenter reports the outcome through error
        // or success.
        getPresenter().forgotPwd(mobile, code, pwd, confirmPwd);
    }

    /**------------------------model 回调------------------------**/

    /**
     * 获取到验证码
     */
    @Override
    public void setCode(String code) {
        // Because the countdown starts here and not on the click, a failed request leaves the send
        // button available at once.
        countDownTimer.start();
        KeyBoardUtils.openKeybord(mCodeView, ForgotPwdActivity.this);
        mCodeView.requestFocus();

    }

    /**
     * 请求失败
     */
    @Override
    public void error(String message) {
        MyToast.showMsg(message);
    }

    /**
     * 修改密码成功回调
     */
    @Override
    public void success(String message) {
        MyToast.showMsg(message);
        // Closes the screen after a successful reset, returning to the activity that launched it.
        ForgotPwdActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep writing
        // to the button of a destroyed activity.
        countDownTimer.cancel();
        countDownTimer = null;
    }
}
