/*
 * Lets the user top up a phone number with one of five fixed amounts and pay for that order.
 * Tapping an amount checks the number and calls FareRechargePresenter.getPayResult, which answers
 * through goPay. goPay opens a bottom popup with the order number, the balance and the cash still
 * owed. The popup's confirm button launches Alipay or WeChat Pay; when the balance covers
 * everything, it instead asks for the payment password and hands it to the presenter's jlPay.
 * goPay, the balance checkbox and the confirm button all read and rewrite mOrderPayBean,
 * Order_amount and Money_price; success opens PayCompleteActivity.
 */
package com.example.jlshop.ui.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.bean.OrderFareRechargeBean;
import com.example.jlshop.demand.pay.ali.ali.PayInfoPage;
import com.example.jlshop.demand.pay.ali.ali.PayResult;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.FareRechargePresenter;
import com.example.jlshop.mvp.view.FareRechargeView;
import com.example.jlshop.pay.wx.WeixinPay;
import com.example.jlshop.ui.order.PayCompleteActivity;
import com.example.jlshop.utils.KeyBoardUtils;
import com.example.jlshop.utils.MyToast;
import com.example.jlshop.widget.DividerGridItemDecoration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FareRechargeActivity extends MVPActivity<FareRechargePresenter> implements FareRechargeView, View.OnClickListener {
    private static final String TAG = "FareRechargeActivity";

    private ImageView mBackView;
    private EditText mMobileView;
    private RecyclerView mListView;

    private FareRechargeAdapter adapter;
    private List<String> data = new ArrayList<>();

    @Override
    protected FareRechargePresenter createPresenter() {
        return new FareRechargePresenter(this);
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.fareRecharge_back);
        mMobileView = (EditText) findViewById(R.id.fareRecharge_mobile);
        mListView = (RecyclerView) findViewById(R.id.fareRecharge_lv);
        mListView.setLayoutManager(new GridLayoutManager(this, 3));
        mListView.addItemDecoration(new DividerGridItemDecoration(this));
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Clears any order left from before, so the confirm flow only works on an order delivered
        // by goPay after this point.
        mOrderPayBean=null;
        // The amounts are added and the adapter built only while the list is empty, so running
        // initData again neither duplicates the five entries nor replaces the adapter.
        if (data.size() == 0) {
            adapter = new FareRechargeAdapter();
            mListView.setAdapter(adapter);
            data.add("10");
            data.add("30");
            data.add("50");
            data.add("100");
            data.add("300");
            adapter.addData(data);
            adapter.setItemClickCallBack(new FareRechargeAdapter.ItemClickCallBack() {
                @Override
                public void click(int position, String money) {
                    startPay(money);
                    KeyBoardUtils.closeKeybord(mMobileView,FareRechargeActivity.this);
                }
            });
        }
    }

    private void startPay(String money) {
        String mobile = mMobileView.getText().toString().trim();
        // Only the length is checked, after trimming the ends: "13800000000" passes, while "138
        // 0000 0000" has 13 characters and is rejected with a toast.
        if (mobile.length() != 11) {
            MyToast.showMsg("请输入有效的手机号");
            return;
        }
        // orderType is always "TYPE_D" and payType stays 0 in this class; the presenter's reply
        // comes back through goPay or error.
        getPresenter().getPayResult(mobile, money,orderType,payType);
    }

    /**
     * One handler serves the screen's back image and also, once setView has registered them, the
     * popup's get_back image and mode_Ok button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fareRecharge_back:
                finish();
                break;
            case R.id.get_back:
                dismissPopup();
                break;
            case R.id.mode_Ok:
                // Money_price above zero means the balance does not cover the order, so an outside
                // payment is needed; zero leads to the balance-only password flow.
                if (Money_price > 0) {//还有现金需要交
                    // Money_price is recomputed from the checkbox state and rounded to two
                    // decimals. With order 50 and balance 20, a checked box gives 30.0 and an
                    // unchecked box gives 50.0.
                    double yuer = Double.valueOf(mOrderPayBean.account_money);
                    if (checkbox_use_balance.isChecked()) {
                        Money_price = Math.round((Order_amount - yuer) * 100) / 100.0;
                    } else {
                        Money_price = Math.round(Order_amount * 100) / 100.0;
                    }
                    if (huafeichongzhi_alpay.isChecked()) {

                        // Alipay is given the store name, a description built from the phone
                        // number and order number, Money_price (the sum the popup shows) as the
                        // amount, and the order number.
                        new PayInfoPage(this).pay(mOrderPayBean.store_name, "APP话费充值" + mMobileView.getText().toString() + mOrderPayBean.order_sn, String.valueOf(Money_price) , mOrderPayBean.order_sn, new PayInfoPage.AliPayCallBack() {
                            @Override
                            public void paySuccess(PayResult result) {
                                MyToast.showMsg(result.getMemo());
                                // On success the order number is handed to PayCompleteActivity and
                                // this screen closes; a failure only shows the result memo and
                                // leaves the popup open.
                                Intent intent = new Intent(FareRechargeActivity.this, PayCompleteActivity.class);
                                intent.putExtra("order_sn",mOrderPayBean.order_sn);
                                TLogUtils.logE("xxx",mOrderPayBean.toString());
                                startActivity(intent);
                                dismissPopup();
                                finish();
                            }

                            @Override
                            public void payFail(PayResult result) {
                                MyToast.showMsg(result.getMemo());
                            }
                        });
                    } else if (huafeichongzhi_wxpay.isChecked()) {
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
                        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
                        // amount in fen
                        int int_money = (int) Math.round(Money_price * 100);
                        // int_money goes to WeixinPay as a decimal string: Money_price 30.0
                        // becomes 3000.0, then 3000, then "3000". The value is rounded to the
                        // nearest fen.
                        WeixinPay pay = new WeixinPay(this, "" + Integer.parseInt("" + int_money), mOrderPayBean.store_name + "APP话费充值" + mMobileView.getText().toString(), mOrderPayBean.order_sn);
                        pay.weiXinLaunch();
                    }
                }else {
                    //只选使用账户余额支付
                    jlPay();
                }
                break;
        }
    }
    /**
     * Builds a numeric password field inside a dialog that the back key and outside taps cannot
     * dismiss, so only 取消 or 支付 closes it. The keyboard is opened right after show so typing can
     * start at once.
     */
    private void jlPay(){
        final EditText passwordInput=new EditText(this);
        passwordInput.setGravity(Gravity.CENTER);
        passwordInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER|EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordInput.setPadding(5,0,5,0);
        passwordInput.setHint("请输入久零支付密码");
        AlertDialog alertDialog=new AlertDialog.Builder(this)
                .setTitle("支付密码").setView(passwordInput)
                .setNegativeButton("取消",null)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String payPwd=passwordInput.getText().toString();
                        // An empty password only shows a toast; the dialog still closes, as
                        // AlertDialog buttons do, so the user must press confirm again to retry.
                        if(payPwd.equals("")) {
                            MyToast.showMsg("密码不能为空!");
                        }else{
                            KeyBoardUtils.closeKeybord(passwordInput,FareRechargeActivity.this);
                            // The whole order bean and the typed password go to the presenter,
                            // which reports back through success or error.
                            getPresenter().jlPay(mOrderPayBean,payPwd);
                        }
                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        KeyBoardUtils.openKeybord(passwordInput,this);
    }

    //支付相关变量
    OrderFareRechargeBean mOrderPayBean;
    private final String orderType="TYPE_D";
    private int payType = 0;
    private RadioButton huafeichongzhi_alpay, huafeichongzhi_wxpay, huafeichongzhi_ywtpay;
    private View popView = null;
    private PopupWindow popWin = null;
    private TextView indent_num;
    private TextView moeny_price;
    private TextView submit_mobile_balance;//账户余额
    private CheckBox checkbox_use_balance;
    /**
     * Created in setView, so it is null until the first popup. The pattern ###.00 gives two
     * decimals and no leading zero: 0.5 formats as ".50" and 30 as "30.00".
     */
    private DecimalFormat decimalFormat;
    private LinearLayout huafeichongzhi_paymanner;
    /**
     * Money_price is the cash still owed after the balance, and Order_amount is the order total;
     * both start at zero and are set by goPay and the checkbox listener.
     */
    private double Money_price = 0, Order_amount = 0;

    @Override
    public void goPay(OrderFareRechargeBean bean) {
        mOrderPayBean=bean;
        // Popup must run first, because it inflates the popup and binds indent_num, the balance
        // views and decimalFormat, which the lines below use.
        Popup();
        indent_num.setText(mOrderPayBean.order_sn);//订单号

        double yuer = Double.valueOf(mOrderPayBean.account_money);

        Order_amount = Double.valueOf(mOrderPayBean.order_amount);

        // With a total of 50, a balance of 20 gives 30 and a balance of 80 gives 0. A balance of
        // exactly 50 takes the subtraction branch, since 50 > 50 is false, and also yields 0.
        Money_price = (yuer > Order_amount) ? (0) : Order_amount - yuer;//如果余额足够则只需用余额支付，否则需要支付现金
        submit_mobile_balance.setText("当前久零券帐户余额：" + decimalFormat.format(Double.valueOf(mOrderPayBean.account_money)) + "元");//账户余额数
        // The checkbox label shows the part paid from the balance: 50 - 30 = 20 in the first
        // example, or the full 50 when the balance covers it.
        checkbox_use_balance.setText("优先使用帐户余额支付" + decimalFormat.format(Double.valueOf(Order_amount - Money_price)));
        if (Money_price != 0) {
            huafeichongzhi_paymanner.setVisibility(View.VISIBLE);
        } else if (Money_price == 0) {
            huafeichongzhi_paymanner.setVisibility(View.GONE);
        }
        moeny_price.setText("其他支付还需支付: ¥" + decimalFormat.format(Double.valueOf(Money_price)) + "  元");
    }

    private void dismissPopup() {
        if (popWin != null && popWin.isShowing()) {
            popWin.dismiss();
        }
    }

    /**
     * A new popup view and PopupWindow are created on every call, after an earlier one still shown
     * is dismissed, and shown at the bottom over the amount grid. The window is focusable, so it
     * takes key and touch focus while shown.
     */
    private void Popup() {
        dismissPopup();
        popView = LayoutInflater.from(this).inflate(R.layout.cztest_popwin, null);
        setView();
        popWin = new PopupWindow(popView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popWin.setAnimationStyle(R.style.popupAnimation);
        popWin.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
    }

    private void setView() {
        huafeichongzhi_alpay = (RadioButton) popView.findViewById(R.id.huafeichongzhi_alpay);
        huafeichongzhi_wxpay = (RadioButton) popView.findViewById(R.id.huafeichongzhi_wxpay);
        huafeichongzhi_ywtpay = (RadioButton) popView.findViewById(R.id.huafeichongzhi_ywtpay);
        ImageView get_back = (ImageView) popView.findViewById(R.id.get_back);
        huafeichongzhi_paymanner = (LinearLayout) popView.findViewById(R.id.huafeichongzhi_paymanner);
        moeny_price = (TextView) popView.findViewById(R.id.huafeichongzhi_payxinxi);
        Button ok = (Button) popView.findViewById(R.id.mode_Ok);
        indent_num = (TextView) popView.findViewById(R.id.indent_num);
        submit_mobile_balance = (TextView) popView.findViewById(R.id.submit_mobile_balance);
        checkbox_use_balance = (CheckBox) popView.findViewById(R.id.checkbox_use_balance);
        checkbox_use_balance.setOnCheckedChangeListener(checkboxlister);

        get_back.setOnClickListener(this);
        ok.setOnClickListener(this);
        decimalFormat = new DecimalFormat("###.00");
        moeny_price.setText("其他支付还需支付: ¥" + decimalFormat.format(Double.valueOf(mOrderPayBean.order_amount)) + "元");

    }

    /**
     * Each toggle starts again from the bean's balance and total. Unchecking restores the full
     * total as cash owed; checking subtracts the balance, floored at zero by the same rule as
     * goPay. The payment choices hide when nothing is owed.
     */
    private CheckBox.OnCheckedChangeListener checkboxlister = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            double yuer = Double.parseDouble(mOrderPayBean.account_money);

            Order_amount = Double.parseDouble(mOrderPayBean.order_amount);
            Money_price = Order_amount;

            if (checkbox_use_balance.isChecked()) {
                huafeichongzhi_paymanner.setVisibility(View.VISIBLE);
                //如果余额足够则只需用余额支付，否则需要支付现金
                Money_price = (yuer > Order_amount) ? (0) : Order_amount - yuer;
            }
            huafeichongzhi_paymanner.setVisibility(View.VISIBLE);
            if (Money_price == 0) {
                huafeichongzhi_paymanner.setVisibility(View.GONE);
            }
            moeny_price.setText("其他支付还需支付：" + "¥" + decimalFormat.format(Double.valueOf(Money_price)) + "元");
        }
    };

    @Override
    public void error(String response) {
        MyToast.showMsg(response);
    }

    /**
     * The presenter's success report: the order number goes to PayCompleteActivity and this screen
     * closes.
     */
    @Override
    public void success(String orderSn,String response) {
        dismissPopup();
        Intent intent=new Intent(FareRechargeActivity.this,PayCompleteActivity.class);
        intent.putExtra("order_sn",orderSn);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_farerecharge;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }
}
