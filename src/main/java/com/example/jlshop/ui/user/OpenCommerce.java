/*
 * Drives the business account opening booking screen. On start it asks the presenter for the
 * current opening status, and the presenter answers through initStatus, which shows either the
 * empty booking form or a status panel. Sending an SMS code hands the phone number to the
 * presenter and starts a 60-second countdown on the send button. Submitting passes the typed form
 * fields to the presenter, which answers through toNextStep with a web page URL, or null on
 * failure. The countdown's Disposable is the one piece of state kept between calls, and onDestroy
 * disposes it.
 */
package com.example.jlshop.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.OpenAccountBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.OpenCommercePresenter;
import com.example.jlshop.mvp.view.OpenCommerceView;
import com.example.jlshop.ui.other.H5Activity;
import com.sobot.chat.utils.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The presenter built in createPresenter reports back to this class through the OpenCommerceView
 * callbacks toNextStep and initStatus.
 */
public class OpenCommerce extends MVPActivity<OpenCommercePresenter> implements View.OnClickListener, OpenCommerceView {
    private TextView code_inquiry;//验证码查询状态
    private EditText et_credit_code;//绑定社会信用码
    private TextView code_inquiry_result;//查询结果信息
    private EditText company_registered_name;//公司注册名
    private LinearLayout ll_legal_person;//法定代表人
    private TextView tv_legal_person;
    private EditText et_phone_number;//开通预约手机号码
    private EditText et_verification_code;//验证码
    private TextView tv_get_verification_code;//获取验证码
    private EditText et_id_number;//证件号码
    private LinearLayout ll_reservation_area;//选择预约区域
    private LinearLayout ll_reservation_point;//选择预约网点
    private LinearLayout ll_address;//选择预约地址
    private EditText et_address_details;//详细地址
    private Button btn_next_step;//下一步
    private EditText et_name;//用户名
    private ScrollView scrollView;
    private ImageView img_status;
    private TextView tv_status;
    private TextView tv_status_tip_title;
    private TextView tv_status_tip_info;
    private TextView tv_company_name;
    private TextView user_phone_num;
    private TextView sign_address;
    private TextView tv_internet_address;
    private TextView tv_reservation_phone_num;
    private TextView tv_internet_contact;
    private ViewStub viewStub;
    private LinearLayout ll_status;
    private ImageView imageView;

    /**
     * Looks up every view into fields. initListener and initStatus read these fields, so they work
     * only after this has run.
     */
    @Override
    protected void initView() {
        TextView tv = (TextView) findViewById(R.id.widget_top_title);
        tv.setText("开户预约");
        tv.setTextColor(getResources().getColor(R.color.text_color));
        imageView = findViewById(R.id.widget_top_back);

        et_credit_code = findViewById(R.id.et_credit_code);
        code_inquiry_result = findViewById(R.id.code_inquiry_result);
        code_inquiry = findViewById(R.id.code_inquiry);

        company_registered_name = findViewById(R.id.company_registered_name);
        ll_legal_person = findViewById(R.id.ll_legal_person);
        tv_legal_person = findViewById(R.id.tv_legal_person);

        et_phone_number = findViewById(R.id.et_phone_number);
        et_verification_code = findViewById(R.id.et_verification_code);
        tv_get_verification_code = findViewById(R.id.tv_get_verification_code);

        et_id_number = findViewById(R.id.et_ID_number);
        ll_reservation_area = findViewById(R.id.ll_reservation_area );
        ll_reservation_point=findViewById(R.id.ll_reservation_point );
        ll_address=findViewById(R.id.ll_address );

        et_address_details=findViewById(R.id.et_address_details );
        btn_next_step=findViewById(R.id.btn_next_step );

        et_name=findViewById(R.id.et_name );

        scrollView=findViewById(R.id.scrollView);

        img_status=findViewById(R.id.img_status);
        tv_status=findViewById(R.id.tv_status);
        tv_status_tip_title =findViewById(R.id.tv_status_tip_title);
        tv_status_tip_info=findViewById(R.id.tv_status_tip_info);

        tv_company_name=findViewById(R.id.tv_company_name );
        user_phone_num=findViewById(R.id.user_phone_num );
        sign_address=findViewById(R.id.sign_address );
        tv_internet_address=findViewById(R.id.tv_internet_address);
        tv_reservation_phone_num=findViewById(R.id.tv_reservation_phone_num);
        tv_internet_contact=findViewById(R.id.tv_internet_contact);
        ll_status=findViewById(R.id.ll_status);
    }

    /**
     * Only three views react to clicks here: the next-step button, the get-code text and the title
     * bar back arrow, whose view is kept in imageView.
     */
    @Override
    protected void initListener() {
        btn_next_step.setOnClickListener(this);
        tv_get_verification_code.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    /**
     * Loading the status first decides whether the form or the status panel is shown; see
     * initStatus.
     */
    @Override
    protected void initData() {
        getPresenter().getOpenAccountStatus();
    }

    @Override
    protected OpenCommercePresenter createPresenter() {
        return new OpenCommercePresenter(this);
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_commerce;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.btn_next_step:
                TLogUtils.logE("xxx","Btn_确定");
                // Arguments go in the order company, phone, code, name, ID number. The fields are
                // read as typed, with no checks here.
                getPresenter().commitCommerceInfo(company_registered_name.getText().toString(),et_phone_number.getText().toString(),et_verification_code.getText().toString(),et_name.getText().toString(),et_id_number.getText().toString());
                break;
            case R.id.tv_get_verification_code:
                // An empty phone number stops here, so neither the code request nor the countdown
                // starts.
                if (TextUtils.isEmpty(et_phone_number.getText().toString())) {
                    ToastUtil.showToast(this, "验证码不能为空");
                    return;
                }
                getPresenter().sendPhoneCode(et_phone_number.getText().toString());
                // The countdown starts right after the request is handed off, so the button locks
                // even if sending the code later fails.
                countDown();
                break;
        }
    }

    /**
     * Holds the countdown subscription from countDown so onDestroy can stop the timer. It stays
     * null until the first code request.
     */
    Disposable subscribe = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval, so its consumer no longer touches this activity's views
        // after destroy.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    /**
     * 验证码定时器
     */
    private void countDown() {
        // The button is locked and greyed for the whole countdown. Only the final tick, which
        // emits 0, unlocks it and restores the red background.
        tv_get_verification_code.setClickable(false);
        tv_get_verification_code.setEnabled(false);
        tv_get_verification_code.setBackground(getResources().getDrawable(R.drawable.shape_radius_10_gray));
        Long count=60L;
        // The interval emits 0, 1, 2, … each second, starting at once. The map turns tick n into
        // 60 − n, and take(61) stops after tick 60. So the text shows 60 down to 1, then 0 resets
        // the button, about 60 seconds in all.
        subscribe = Flowable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return (int) (count -aLong);  // 这里是转换的逻辑处理,可以分别实现不同的逻辑
                    }
                })
                .take(count + 1)  //发射的次数  加上初始值就是总的工作时间
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        //这里需要注意一下，先发射的数字，再执行的中间变换操作
                        if (integer==0){
                            tv_get_verification_code.setText("获取验证码");
                            tv_get_verification_code.setClickable(true);
                            tv_get_verification_code.setEnabled(true);
                            tv_get_verification_code.setBackground(getResources().getDrawable(R.drawable.shape_radius_10_red));
                        }else {
                            tv_get_verification_code.setText(integer+"重新获取");
                        }
                    }
                });
    }

    /**
     * Builds a request map of the member id and sid from Constant.userInfoBean plus the five form
     * fields. It throws if Constant.userInfoBean is null.
     */
    protected Map<String, String> getInfo() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("MID", Constant.userInfoBean.id);
        parameter.put("SID", Constant.userInfoBean.sid);
        parameter.put("company", company_registered_name.getText().toString());//公司名
        parameter.put("username",et_name.getText().toString());//法人名字
        parameter.put("id_card",et_id_number.getText().toString());//身份证
        parameter.put("phone",et_phone_number.getText().toString());//手机号
        parameter.put("code",et_verification_code.getText().toString());//验证码
        return parameter;
    }

    @Override
    public void toNextStep(String url) {
        // A non-null URL means the booking was accepted. The H5 page is opened with it under the
        // "url" extra, and this screen is finished so back does not return to the form.
        if (url!=null) {
            Intent intent = new Intent(this, H5Activity.class);
            intent.putExtra("url",url);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.showToast(OpenCommerce.this,"信息填写有误预约失败");
        }
    }

    @Override
    public void initStatus(OpenAccountBean result) {
        // The server sends the status as a string. The first switch maps "0" to "4" onto the same
        // int, and any other value leaves -1.
        String registe_status = result.getRegisteStatus();
        int i = -1;
        switch (registe_status){
            case "0":
                i=0;
                break;
            case "1":
                i=1;
                break;
            case "2":
                i=2;
                break;
            case "3":
                i=3;
                break;
            case "4":
                i=4;
                break;
        }
        // 0 shows the booking form and hides the status panel. 1 to 4 hide the form and show the
        // panel with an icon and label. 1 and 2 share the success icon, 3 uses the fail icon and 4
        // the in-progress icon. For -1 no case matches, so visibility stays as laid out.
        switch (i){
            case 0:
                ll_status.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_status.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                img_status.setImageResource(R.drawable.reservation_success);
                tv_status.setText("已预约");
                break;
            case 2:
                ll_status.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                img_status.setImageResource(R.drawable.reservation_success);
                tv_status.setText("已开户");
                break;
            case 3:
                ll_status.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                img_status.setImageResource(R.drawable.reservation_fail);
                tv_status.setText("开户失败");
                break;
            case 4:
                ll_status.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                img_status.setImageResource(R.drawable.reservationing);
                tv_status.setText("预约中");
                break;
        }
        // These texts are set for every status, including 0 and unknown ones, whether or not the
        // panel is visible.
        tv_status_tip_title.setText(result.getTipTitle());
        tv_status_tip_info.setText(result.getTip());
        tv_company_name.setText(result.getCompany());
        user_phone_num.setText(result.getPhone());
        sign_address.setText(result.getBrnoName());
        tv_internet_address.setText(result.getBrnoAddress());
        tv_reservation_phone_num.setText(result.getReservePhone());
        tv_internet_contact.setText(result.getBrnoPhone());
    }
}
