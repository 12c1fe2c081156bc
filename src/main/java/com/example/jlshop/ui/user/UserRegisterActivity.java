/*
 * Collects a mobile number, a verification code and a password typed twice, checks them locally
 * and passes them to the presenter to create an account. Sending a code checks only the mobile
 * field, and the 60-second countdown on the send button starts only when the presenter reports
 * back through setCode. error shows the presenter's message and keeps the screen open; success
 * shows it and closes the screen. The agreement link opens a web page, and the agreement box must
 * be ticked before submitting.
 */
package com.example.jlshop.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.UserRegisterPresenter;
import com.example.jlshop.mvp.view.UserRegisterView;
import com.example.jlshop.utils.KeyBoardUtils;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.MyCountDownTimer;

public class UserRegisterActivity extends MVPActivity<UserRegisterPresenter> implements UserRegisterView, View.OnClickListener {
    private static final String TAG = "UserRegisterActivity";
    private ImageView mBackView;
    private EditText mMobileView;
    private EditText mCodeView;
    private Button mSendCodeView;
    private EditText mPwd0View;
    private EditText mPwd1View;
    private CheckBox mIsCheckView;
    private TextView mAgreementView;
    private Button mSubmitView;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected UserRegisterPresenter createPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_user_register;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.userRegister_back);
        mMobileView = (EditText) findViewById(R.id.userRegister_mobile);
        mCodeView = (EditText) findViewById(R.id.userRegister_code);
        mSendCodeView = (Button) findViewById(R.id.userRegister_send);
        mPwd0View = (EditText) findViewById(R.id.userRegister_pwd0);
        mPwd1View = (EditText) findViewById(R.id.userRegister_pwd1);
        mIsCheckView = (CheckBox) findViewById(R.id.userRegister_isSee);
        mAgreementView = (TextView) findViewById(R.id.userRegister_agreement);
        mSubmitView = (Button) findViewById(R.id.userRegister_submit);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        // 60000 ms total with a 1000 ms tick, a 60-second countdown of 60 steps, bound to the send
        // button; it is created here but only started in setCode.
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        myCountDownTimer.setView(mSendCodeView);
        mSendCodeView.setOnClickListener(this);
        mSubmitView.setOnClickListener(this);
        mAgreementView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userRegister_back:
                finish();
                break;
            case R.id.userRegister_send:
                sendMobileCode();
                break;
            case R.id.userRegister_agreement:
                startActivity(MyIntentUtils.getOpenH5(UserRegisterActivity.this, Constant.USER_URL));
                break;
            case R.id.userRegister_submit:
                checkInput();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in screen order and stop at the first failure, which shows a toast, opens the
     * keyboard and focuses that field for correction. Only when every check holds are all four
     * values handed to the presenter.
     */
    private void checkInput() {
        // Trimmed values are both checked and sent, so leading and trailing spaces are dropped,
        // passwords included.
        String mobile = mMobileView.getText().toString().trim();
        if (mobile.equals("")) {
            MyToast.showMsg(getResources().getString(R.string.userregistered_msg1));
            KeyBoardUtils.openKeybord(mMobileView, this);
            mMobileView.requestFocus();
            return;
        }
        String code = mCodeView.getText().toString().trim();
        // Only the length is checked: exactly 6 characters, so "12345" or "1234567" is rejected,
        // and the characters are not checked to be digits.
        if (code.equals("") || code.length() != 6) {
            MyToast.showMsg(getResources().getString(R.string.userregistered_msg2));
            KeyBoardUtils.openKeybord(mCodeView, this);
            mCodeView.requestFocus();
            return;
        }
        String pwd0 = mPwd0View.getText().toString().trim();
        if (pwd0.equals("")) {
            MyToast.showMsg(getResources().getString(R.string.userregistered_msg3));
            KeyBoardUtils.openKeybord(mPwd0View, this);
            mPwd0View.requestFocus();
            return;
        }
        String pwd1 = mPwd1View.getText().toString().trim();
        // Compared after trimming, so "abc " and "abc" count as matching.
        if (pwd1.equals("") || !pwd1.equals(pwd0)) {
            MyToast.showMsg("密码不一致,请重新输入!");
            KeyBoardUtils.openKeybord(mPwd1View, this);
            mPwd1View.requestFocus();
            return;
        }
        // The agreement box is checked last and, unlike the fields, moves no focus.
        if (!mIsCheckView.isChecked()) {
            MyToast.showMsg("请阅读并同意协议");
            return;
        }
        // pwd1 equals pwd0 at this point, yet both are sent.
        getPresenter().addUser(mobile, code, pwd0, pwd1);
    }

    /**
     * Only an empty mobile is rejected here; the countdown waits for the presenter's confirmation
     * through setCode.
     */
    private void sendMobileCode() {
        String mobile = mMobileView.getText().toString().trim();
        if (mobile.equals("")) {
            MyToast.showMsg(getResources().getString(R.string.userregistered_msg1));
            KeyBoardUtils.openKeybord(mMobileView, this);
            mMobileView.requestFocus();
            return;
        }
        getPresenter().sendPhoneCode(mobile, false);
    }

    @Override
    public void setCode(String code) {
        // The received code is not used; this callback only starts the countdown.
        myCountDownTimer.start();
    }

    @Override
    public void error(String msg) {
        MyToast.showMsg(msg);
    }

    @Override
    public void success(String msg) {
        MyToast.showMsg(msg);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the timer stops updating the send button once the
        // screen is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
