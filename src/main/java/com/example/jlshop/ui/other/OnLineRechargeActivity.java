/*
 * Collects a recharge amount, a payment method, a note and consent to the agreement, then asks
 * OnLineRechargePresenter for a payment order. The spinner listener sets payType, and the pay
 * button runs startPay, which checks the input and calls the presenter. The presenter answers
 * through goPay or error. goPay starts Alipay, WeChat Pay or CmbPayActivity according to payType.
 */
package com.example.jlshop.ui.other;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.OrderPayBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.pay.ali.ali.PayInfoPage;
import com.example.jlshop.demand.pay.ali.ali.PayResult;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.OnLineRechargePresenter;
import com.example.jlshop.mvp.view.OnLineRechargeView;
import com.example.jlshop.pay.cmb.CmbPayActivity;
import com.example.jlshop.pay.wx.WeixinPay;
import com.example.jlshop.ui.order.PayCompleteActivity;
import com.example.jlshop.utils.MyIntentUtils;
import com.example.jlshop.utils.MyToast;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class OnLineRechargeActivity extends MVPActivity<OnLineRechargePresenter> implements OnLineRechargeView, View.OnClickListener {
    private static final String TAG = "OnLineRechargeActivity";
    private ImageView mBackView;
    private EditText mPayAmountView;//充值金额
    private Spinner mPayMethodsView;
    private EditText mBoardView;
    private CheckBox mIsSeeView;
    private TextView mAgreementView;
    private Button mPayView;

    /**
     * Order type sent with every recharge request.
     */
    private final  String orderType="TYPE_E";
    private int payType=0;//支付方式：0 未选，4 支付宝，7 微信，9 一网通

    @Override
    protected int getLayoutView() {
        return R.layout.activity_onlinerecharge;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected OnLineRechargePresenter createPresenter() {
        return new OnLineRechargePresenter(this);
    }

    @Override
    protected void initView() {
        mBackView= (ImageView) findViewById(R.id.onlineRecharge_back);
        mPayAmountView= (EditText) findViewById(R.id.onlineRecharge_amount);
        mPayMethodsView= (Spinner) findViewById(R.id.onlineRecharge_payMethods);
        mBoardView= (EditText) findViewById(R.id.onlineRecharge_board);
        mIsSeeView= (CheckBox) findViewById(R.id.onlineRecharge_isSee);
        mAgreementView= (TextView) findViewById(R.id.onlineRecharge_agreement);
        mPayView= (Button) findViewById(R.id.onlineRecharge_pay);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mAgreementView.setOnClickListener(this);
        mPayMethodsView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matching is done on the label text in pay_methods_online, so renaming an entry
                // breaks its mapping; an unmatched label leaves payType at its earlier value, 0 at
                // first.
                String[] pay_methodes = getResources().getStringArray(R.array.pay_methods_online);
                if (pay_methodes[position].equals("微信")){
                    payType=7;
                }else  if (pay_methodes[position].equals("支付宝")){
                    payType=4;
                } else  if (pay_methodes[position].equals("一网通")){
                    payType=9;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mPayView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Clears the form; a successful Alipay payment also calls this before leaving.
        mPayAmountView.setText("");
        mPayMethodsView.setSelection(0);
        mBoardView.setText("");


    }

    @Override
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.onlineRecharge_pay:
          startPay();
            break;
        case R.id.onlineRecharge_agreement:
            // Opens the recharge agreement at Constant.RECHARGE_URL through
            // MyIntentUtils.getOpenH5.
            startActivity(MyIntentUtils.getOpenH5(this, Constant.RECHARGE_URL));
            break;
        case R.id.onlineRecharge_back:
            this.finish();
            break;
    }
    }

    private void startPay() {
        String trim = mPayAmountView.getText().toString().trim();
        double rechargeAmount;
        try {
            // Empty input becomes "0.0" and unparsable text such as "1.2.3" becomes 0, so both
            // fail the check below, while "12.5" passes.
            rechargeAmount =Double.parseDouble(trim.equals("")?"0.0":trim);
        } catch (NumberFormatException e) {
            rechargeAmount = 0;
        }
        if (rechargeAmount<=0){
            MyToast.showMsg("请输入有效金额");
            return;
        }
        if (!mIsSeeView.isChecked()){
            MyToast.showMsg("请阅读充值协议!!!");
            return;
        }
       String boardString=mBoardView.getText().toString().trim();
       // payType is sent as it stands, including 0, and goPay starts no payment for 0.
       getPresenter().getPayResult(rechargeAmount,payType,boardString,orderType);

      
    }

    @Override
    public void goPay(final OrderPayBean bean) {

        // Chooses the channel from payType as it is when the presenter answers.
        switch (payType){
            case 4:
                PayInfoPage payInfoPage = new PayInfoPage(this);
                    // The subject is "APP online recharge" followed by the order number, and the
                    // amount is the server's outer_pay_money text as given.
                    payInfoPage.pay(bean.store_name,
                            "APP在线充值"+bean.order_sn,
                            bean.outer_pay_money,
                             bean.order_sn,
                            new PayInfoPage.AliPayCallBack() {
                        @Override
                        public void paySuccess(PayResult ra) {
                            MyToast.showMsg(ra.getMemo());
                            // On success the form is reset, the completion screen opens with the
                            // order number, and this screen closes.
                            initData();
                            Intent pay = new Intent(OnLineRechargeActivity.this, PayCompleteActivity.class);
                            pay.putExtra("order_sn", bean.order_sn);
                            TLogUtils.logE("xxx",bean.toString());
                            startActivity(pay);
                            finish();
                        }

                        @Override
                        public void payFail(PayResult ra) {
                            MyToast.showMsg(ra.getMemo());
                        }
                    });
                break;
            case 7:
                IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
                api.registerApp("YOUR_WX_APP_ID");
                // WeChat takes the amount in cents: "12.34" times 100 gives about 1233.9999, which
                // rounds to "1234"; outer_pay_money must parse as a number, or Double.valueOf
                // throws.
                new WeixinPay(this, String.valueOf(Math.round(Double.valueOf(bean.outer_pay_money).doubleValue() * 100)),bean.store_name+ "APP在线充值", bean.order_sn).weiXinLaunch();
                break;
            case 9:
                Intent intent = new Intent(this, CmbPayActivity.class);
                // Passes the order's other field and its order number to the CMB payment screen.
                intent.putExtra("data", bean.other);
                intent.putExtra("sn", bean.order_sn);
                startActivity(intent);
                break;
        }
        
    }

    @Override
    public void error(String msg) {
        // Presenter failures are only shown as a toast; the form keeps its input.
        MyToast.showMsg(msg);
    }
}
