/*
 * Login screen that validates a user name and password, can store them in shared preferences, and
 * passes them to a LoginPresenter. The presenter reports back through loginSuccess or loginFail.
 * Other taps open registration or the forgotten-password screen, or go to MainActivity. initData
 * both resets the form and hands a fresh progress dialog to the presenter, and it runs again after
 * each failed login.
 */
package com.example.jlshop.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.LoginPresenter;
import com.example.jlshop.mvp.view.LoginView;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.utils.SharedPreferencesUtils;

public class LoginActivity extends MVPActivity<LoginPresenter> implements LoginView, View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private EditText loginUserNameEditText;//用户名
    private EditText loginPasswordEditText;//密码
    private ProgressDialog mLoading;//加载进度
    private CheckBox loginCheckBox;
    private TextView registeredTextView;
    private TextView registeredWangji;
    private Button loginButton;
    private ImageView loginBackText;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        loginUserNameEditText = findViewById(R.id.loginUserNameEditText);
        loginPasswordEditText = findViewById(R.id.loginPasswordEditText);
        loginCheckBox = findViewById(R.id.loginCheckBox);
        loginBackText = findViewById(R.id.loginBackText);
        registeredTextView = findViewById(R.id.registeredTextView);
        registeredWangji = findViewById(R.id.registeredWangji);
        loginButton = findViewById(R.id.loginButton);

    }

    @Override
    protected void initListener() {
        loginButton.setOnClickListener(this);
        registeredTextView.setOnClickListener(this);
        loginBackText.setOnClickListener(this);
        registeredWangji.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Clears the password field, so after a failed attempt the user must retype it.
        loginPasswordEditText.setText("");
        // A new dialog is built on every call, including the retry path through loginFail, and
        // handed to the presenter below.
        mLoading = new ProgressDialog(this);
        mLoading.setMessage("加载中...");
        mLoading.setCanceledOnTouchOutside(false);
        getPresenter().setLoadingDailog(mLoading);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(LoginActivity.this);
    }

    /**
     * 物理键返回，返回到首页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity, then still passes the event on to the default handling
        // by returning the superclass result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.registeredTextView:
                startActivity(new Intent(LoginActivity.this, UserRegisterActivity.class));
                break;
            case R.id.loginButton:
                checkLoginInfo();
                break;
            case R.id.loginBackText:
                //loginActivity回首页
                Intent intent2 = new Intent(this, MainActivity.class);
                startActivity(intent2);
                // Unlike the hardware back key, the on-screen back button also finishes this
                // activity after opening MainActivity.
                finish();
                break;
            case R.id.registeredWangji:
                startActivity(new Intent(LoginActivity.this, ForgotPwdActivity.class));
                break;
        }
    }

    private void checkLoginInfo() {
        // 判断用户名
        final String userName = (loginUserNameEditText.getText().toString()).trim();
        // Only emptiness is checked: the error appears on the field and focus moves there, and the
        // password is not read until the name passes.
        if (userName.equals("")) {
            loginUserNameEditText.setError("请求输入正确的手机号");
            loginUserNameEditText.setFocusable(true);
            loginUserNameEditText.requestFocus();
            return;
        }

        // 判断密码
        final String password = (loginPasswordEditText.getText().toString()).trim();
        if (password.equals("")) {
            loginPasswordEditText.setError("请求输入登录密码");
            loginPasswordEditText.setFocusable(true);
            loginPasswordEditText.requestFocus();
            return;
        }

        // 记住密码时保存用户名和密码
        if (loginCheckBox.isChecked()) {
            // When remember is checked, the name and trimmed password are joined with "-^-" under
            // the key "user"; for example name u1 and password p1 are stored as "u1-^-p1". The
            // empty write comes first and is then overwritten.
            SharedPreferencesUtils.setParam(LoginActivity.this, "user", "");
            SharedPreferencesUtils.setParam(LoginActivity.this, "user", userName + "-^-" + password);
        }
        // 开始登陆
        getPresenter().login(userName, password);
    }

    /**
     * 登陆成功回调
     */
    @Override
    public void loginSuccess() {
        // On success the screen only closes and opens no other activity.
        LoginActivity.this.finish();
    }

    /**
     * 登陆失败回调
     */
    @Override
    public void loginFail(String message) {
        MyToast.showMsg(message);
        // Re-running initData clears the password field and installs a new progress dialog in the
        // presenter before the next attempt.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog when the activity is destroyed keeps its window from staying
        // attached to a finished activity.
        if (mLoading != null) // 关闭加载中Loading框
            mLoading.dismiss();
        mLoading = null;
    }


}
