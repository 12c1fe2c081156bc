/*
 * A two-step SMS check: the user first enters a phone number, then the code panel appears. The
 * phone button validates the number and asks the presenter to send a code. The presenter drives
 * showCountDown, which swaps the panels and updates the resend label each tick. The resend link
 * works only after the label reaches its final text. The order number and "jlqCount" are read from
 * the extras in initData.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.SmsVerificationContract;
import com.example.jlshop.demand.presenter.SmsVerificationPresenter;
import com.example.jlshop.utils.MyToast;

public class SmsVerificationActivity extends BaseActivity<SmsVerificationPresenter> implements View.OnClickListener, SmsVerificationContract.View {

    private EditText et_phone_number;
    private LinearLayout ll_input_phone;
    private LinearLayout ll_input_verification;
    private EditText et_ver_code;
    private TextView tv_get_ver_again;
    private Button btn_phone;
    private Button btn_verification;
    private String orderNo;
    /**
     * Raw string from the "jlqCount" extra.
     */
    private String jlq;
    /**
     * The trimmed number from the last press of the phone button.
     */
    private String phone;

    @Override
    protected SmsVerificationPresenter createPresenter() {
        return new SmsVerificationPresenter();
    }

    @Override
    protected void initView() {

        //TODO 顶部导航栏
        TextView tv_title = (TextView) findViewById(R.id.widget_top_title);
        tv_title.setText("短信验证");
        ImageView iv_back = (ImageView) findViewById(R.id.widget_top_back);
        iv_back.setOnClickListener(this);

        et_phone_number = (EditText) findViewById(R.id.et_phone_number);

        ll_input_phone = (LinearLayout) findViewById(R.id.ll_input_phone);
        ll_input_verification = (LinearLayout) findViewById(R.id.ll_input_verification);

        btn_phone = (Button) findViewById(R.id.btn_phone);
        btn_verification = (Button) findViewById(R.id.btn_verification);

        et_ver_code = (EditText) findViewById(R.id.et_ver_code);
        tv_get_ver_again = (TextView) findViewById(R.id.tv_get_ver_again);

        btn_phone.setOnClickListener(this);
        btn_verification.setOnClickListener(this);

        tv_get_ver_again.setOnClickListener(this);

    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_sms_verification;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The extras must be present: getString is called on the bundle without a null check.
        orderNo = bundle.getString("orderNo");
        jlq = bundle.getString("jlqCount");

    }

    private void checkPhoneNum(){
        phone = et_phone_number.getText().toString().trim();
        // Only the length is checked, so 11 characters of any kind pass.
        if (phone.length() != 11)
            MyToast.showMsg("不合法");
        else {
            // The presenter is called with no arguments; the number stays in the phone field.
            mPresenter.getSmsVer();
            String text = tv_get_ver_again.getText().toString();
            if (text.equals("重发验证码"))
                ;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.btn_phone:
                checkPhoneNum();
                break;
            case R.id.tv_get_ver_again:
                String text = tv_get_ver_again.getText().toString();
                // The label reads exactly "重发验证码" only after showCountDown receives 0. While it
                // shows the "重发（Ns）" countdown text, taps are ignored.
                if (text.equals("重发验证码"))
                    mPresenter.getSmsVer();
                break;
        }

    }

    @Override
    public void getVerification() {
    }


    @Override
    public void showError(String message) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showCountDown(int last) {
        // The panels are switched on every tick, so the first tick moves the user to code entry
        // and later ticks repeat it harmlessly.
        ll_input_phone.setVisibility(View.GONE);
        ll_input_verification.setVisibility(View.VISIBLE);
        // When the count reaches 0, the red resend label appears. Otherwise the remaining seconds
        // are shown, e.g. 42 gives "重发（42s）".
        if (last == 0) {
            tv_get_ver_again.setTextColor(getResources().getColor(R.color.red_1));
            tv_get_ver_again.setText("重发验证码");
        } else {
            tv_get_ver_again.setTextColor(getResources().getColor(R.color.text_color_1));
            tv_get_ver_again.setText("重发（" + last + "s）");
        }

    }
}
