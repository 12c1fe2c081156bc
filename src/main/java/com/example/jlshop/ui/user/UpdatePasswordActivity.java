/*
 * Lets the user change either the login password or the payment password on one screen, with the
 * mode chosen by the launching intent's "index" extra. initData picks the mode and shows the
 * matching input group. In payment mode, the code button calls sendPhoneCode, which validates the
 * phone, asks the presenter to send a code and starts an Rx countdown that locks the button.
 * submit checks the fields of the active mode plus both new-password fields, then calls the
 * matching presenter update. The presenter reports back through success or error.
 */
package com.example.jlshop.ui.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.UpdatePasswordPresenter;
import com.example.jlshop.mvp.view.UpdatePasswordView;
import com.example.jlshop.utils.KeyBoardUtils;
import com.example.jlshop.utils.MyToast;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class UpdatePasswordActivity extends MVPActivity<UpdatePasswordPresenter> implements UpdatePasswordView, View.OnClickListener {
    private static final String TAG = "UpdatePasswordActivity";
    private ImageView mBackView;
    private TextView mTitleView;
    private View mLoginLayout;//登陆
    private EditText mLoginPwdView;
    private View mPayLayout;//支付
    private EditText mPayPhoneView;
    private EditText mPayCodeView;
    private Button mPayBtnView;

    private EditText mNewPwd0;
    private EditText mNewPwd1;
    private Button mSubmitView;

    private boolean isLoginPwd = true;//修改登陆密码:true    修改支付密码:false
    private boolean isSendingCode = false;//是否正在发送验证码，发送中:true

    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isSendingCode = true;
            mPayBtnView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            isSendingCode = false;
            mPayBtnView.setText("重新获取");
        }
    };

    @Override
    protected UpdatePasswordPresenter createPresenter() {
        return new UpdatePasswordPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_updatepwd;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = findViewById(R.id.updatePwd_back);
        mTitleView = findViewById(R.id.updatePwd_title);
        mLoginLayout = findViewById(R.id.updatePwd_layout_login);
        mLoginPwdView = findViewById(R.id.updatePwd_layout_login_pwd);
        mPayLayout = findViewById(R.id.updatePwd_layout_pay);
        mPayPhoneView = findViewById(R.id.updatePwd_layout_pay_phone);
        mPayCodeView = findViewById(R.id.updatePwd_layout_pay_code);
        mPayBtnView = findViewById(R.id.updatePwd_layout_pay_btn);
        mNewPwd0 = findViewById(R.id.updatePwd_new_pwd_0);
        mNewPwd1 = findViewById(R.id.updatePwd_new_pwd_1);
        mSubmitView = findViewById(R.id.updatePwd_submit);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mPayBtnView.setOnClickListener(this);
        mSubmitView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing "index" extra reads as 0, so only an explicit non-zero value opens
        // payment-password mode.
        if (intent.getIntExtra("index", 0) == 0) {
            isLoginPwd = true;
        } else {
            isLoginPwd = false;
        }

        mTitleView.setText(isLoginPwd ? "修改登录密码" : "修改支付密码");
        mLoginLayout.setVisibility(isLoginPwd ? View.VISIBLE : View.GONE);
        mPayLayout.setVisibility(isLoginPwd ? View.GONE : View.VISIBLE);
        findViewById(R.id.view).setVisibility(isLoginPwd ? View.GONE : View.VISIBLE);
        findViewById(R.id.view_2).setVisibility(isLoginPwd ? View.VISIBLE : View.GONE);

        if (!isLoginPwd) {
            // Prefills the phone field only when the shared user bean's name looks like an
            // 11-digit number starting with 1, e.g. "13800000000"; otherwise the user types it.
            if (Constant.userInfoBean.name.startsWith("1") && Constant.userInfoBean.name.length() == 11) {
                mPayPhoneView.setText(Constant.userInfoBean.name);
            }
        }
    }

    @Override
    public void setCode(String code) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updatePwd_back:
                finish();
                break;
            case R.id.updatePwd_layout_pay_btn:
                sendPhoneCode();
                break;
            case R.id.updatePwd_submit:
                // Hides the keyboard before validation. A failed check below reopens it on the
                // offending field.
                KeyBoardUtils.closeKeybord(mNewPwd1, UpdatePasswordActivity.this);
                submit();
                break;
        }
    }

    //发送手机验证码
    private void sendPhoneCode() {
        // Stops a second request while the flag is set; during countDown the button is also
        // disabled, so it gets no clicks anyway.
        if (isSendingCode)
            return;
        String phone = mPayPhoneView.getText().toString();
        // Only the length is checked, so any 11-character input passes. The empty check is already
        // covered by the length test.
        if (phone.equals("") || phone.length() != 11) {
            MyToast.showMsg("请输入正确的手机号!");
            mPayPhoneView.requestFocus();
            KeyBoardUtils.openKeybord(mPayPhoneView, UpdatePasswordActivity.this);
            return;
        }
        // The countdown starts right after the request is handed to the presenter, without waiting
        // for the send result, so the button locks even if sending later fails.
        getPresenter().sendPhoneCode(phone);
        countDown();
    }

    private void submit() {
        String loginPwd = "";
        String payPhone = "";
        String payCode = "";
        // Login mode needs only the old password. Payment mode needs the phone and the SMS code
        // instead. The other mode's values stay "" and are not sent.
        if (isLoginPwd) {
            loginPwd = mLoginPwdView.getText().toString();
            if (loginPwd.equals("")) {
                MyToast.showMsg("请输入原登录密码!");
                mLoginPwdView.requestFocus();
                KeyBoardUtils.openKeybord(mLoginPwdView, UpdatePasswordActivity.this);
                return;
            }
        } else {
            payPhone = mPayPhoneView.getText().toString();
            if (payPhone.equals("") || payPhone.length() != 11) {
                MyToast.showMsg("请输入手机号!");
                mPayPhoneView.requestFocus();
                KeyBoardUtils.openKeybord(mPayPhoneView, UpdatePasswordActivity.this);
                return;
            }
            payCode = mPayCodeView.getText().toString();
            if (payCode.equals("")) {
                MyToast.showMsg("请输入验证码!");
                mPayCodeView.requestFocus();
                KeyBoardUtils.openKeybord(mPayCodeView, UpdatePasswordActivity.this);
                return;
            }
        }

        String newPwd0 = mNewPwd0.getText().toString();
        // Requires at least 6 characters: "12345" is rejected and "123456" passes.
        if (newPwd0.equals("") || newPwd0.length() < 6) {
            MyToast.showMsg("请输入6位以上的新密码");
            mNewPwd0.requestFocus();
            KeyBoardUtils.openKeybord(mNewPwd0, UpdatePasswordActivity.this);
            return;
        }
        String newPwd1 = mNewPwd1.getText().toString();
        // An empty confirmation is rejected with the same mismatch message as a differing one.
        // Past this point newPwd0 and newPwd1 are equal, yet both are passed on.
        if (newPwd1.equals("") || !newPwd1.equals(newPwd0)) {
            MyToast.showMsg("输入的两次密码不一致!");
            mNewPwd1.requestFocus();
            KeyBoardUtils.openKeybord(mNewPwd1, UpdatePasswordActivity.this);
            return;
        }

        // Both update paths receive the already-matched pair of new passwords.
        if (isLoginPwd) {
            getPresenter().updateLoginPwd(loginPwd, newPwd0, newPwd1);
        } else {
            getPresenter().updatePayPwd(payPhone, payCode, newPwd0, newPwd1);
        }
    }

    @Override
    public void success(String msg) {
        MyToast.showMsg(msg);
        // The screen closes only when the returned message text contains "成功"; any other message
        // just shows as a toast and leaves the form for another try.
        if (msg.contains("成功")) {
            finish();
        }
    }

    @Override
    public void error(String msg) {
        MyToast.showMsg(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer = null;
        // Disposing the interval keeps its main-thread callback from touching the button after the
        // activity is gone.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    Disposable subscribe = null;

    private void countDown() {
        // The button is made unclickable, disabled and greyed for the whole countdown; the
        // subscriber's zero branch undoes all three.
        mPayBtnView.setClickable(false);
        mPayBtnView.setEnabled(false);
        mPayBtnView.setBackground(getResources().getDrawable(R.drawable.shape_radius_10_gray));
        Long count = 60L;
        // interval(0, 1s) emits 0, 1, 2, … starting immediately. map turns each tick into the
        // seconds left, and take(count + 1) keeps 61 items, so the UI sees 60 down to 0 over 60
        // seconds. Ticks are produced on the io scheduler but delivered on the main thread because
        // they change views.
        subscribe = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        // Tick n maps to 60 − n, e.g. the first tick (0) gives 60 and tick 60
                        // gives 0.
                        return (int) (count - aLong);
                    }
                })
                .take(count + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The last item (0) restores the original text, clickability and red
                        // background. Every other value shows the remaining seconds.
                        if (integer == 0) {
                            //恢复按钮原来的样式
                            mPayBtnView.setText("获取验证码");
                            mPayBtnView.setClickable(true);
                            mPayBtnView.setEnabled(true);
                            mPayBtnView.setBackground(getResources().getDrawable(R.drawable.shape_radius_10_red));
                        } else {
                            //展示时间
                            mPayBtnView.setText(integer + "重新获取");
                        }
                    }
                });
    }
}
