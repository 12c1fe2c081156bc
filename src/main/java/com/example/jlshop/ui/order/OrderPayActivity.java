/*
 * Shows what an order costs and lets the user pay it from the account balance, from vouchers, or
 * through an outside payment channel. Every refresh and the final payment call the presenter's
 * getOrderPayInfo with the shared fields orderId, useAccountFlag, djqForGwqFlag, payMethods and
 * payType; the last argument is false for a refresh and true for the pay button. setViewData fills
 * the screen when its pay flag is false and passes the bean to hanldePay when it is true.
 * hanldePay asks for a password or starts the WeChat, Alipay or CMB channel, and a completed
 * payment ends in success.
 */
package com.example.jlshop.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jlshop.App;
import com.example.jlshop.R;
import com.example.jlshop.bean.OrderPayBean;
import com.example.jlshop.demand.pay.ali.ali.PayInfoPage;
import com.example.jlshop.demand.pay.ali.ali.PayResult;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.presenter.OrderPayPresenter;
import com.example.jlshop.mvp.view.OrderPayView;
import com.example.jlshop.pay.cmb.CmbPayActivity;
import com.example.jlshop.pay.wx.WeixinPay;
import com.example.jlshop.utils.KeyBoardUtils;
import com.example.jlshop.utils.MyToast;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class OrderPayActivity extends MVPActivity<OrderPayPresenter> implements OrderPayView,View.OnClickListener{

    private static final String TAG = "OrderPayActivity";

    private ImageView mBackView;
    private TextView mAllPrice;
    private TextView mStoreName;
    private TextView mOrderId;
    private TextView mOrderFee;
    private TextView mBalance;
    private TextView mPayPrice;
    private RadioGroup mPayMethods;
    private View mPayLayout;
    private CheckBox mSelctBalance,mSelctVou;

    private RadioButton mPayMethodWx,mPayMethodAli,mPayMethodCmb;

    private Button mPay;

    private String orderId;
    //1 使用余额 0不使用余额
    private int useAccountFlag=1;
    //使用礼品消费券是否抵扣购物券使用
    private int djqForGwqFlag=0;

    /**
     * Payment channel code sent to the presenter: 7 for the first radio button, 4 for the second,
     * 9 for the third, 8 for any other checked id. It starts at 7 to match the button that
     * setViewData checks while no channel is selected.
     */
    private int payMethods=7;
    /**
     * Sent unchanged with every getOrderPayInfo call; nothing in this class reassigns it.
     */
    private String payType = "TYPE_A";

    @Override
    protected OrderPayPresenter createPresenter() {
        return new OrderPayPresenter(this);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_orderpay;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = findViewById(R.id.orderPay_back);
        mAllPrice = findViewById(R.id.orderPay_allPrice);
        mStoreName = findViewById(R.id.orderPay_storeName);
        mOrderId = findViewById(R.id.orderPay_orderId);
        mOrderFee = findViewById(R.id.orderPay_fee);
        mBalance = findViewById(R.id.orderPay_balance);
        mPayPrice = findViewById(R.id.orderPay_payPrice);
        mPayLayout = findViewById(R.id.orderPay_pay_layout);
        mPayMethods = findViewById(R.id.orderPay_payMethods);
        mPayMethodWx = findViewById(R.id.orderPay_payMethods_wx);
        mPayMethodAli = findViewById(R.id.orderPay_payMethods_ali);
        mPayMethodCmb = findViewById(R.id.orderPay_payMethods_cmb);
        mSelctBalance = findViewById(R.id.orderPay_select_balance);
        mSelctVou = findViewById(R.id.orderPay_select_vou);
        tv_jlq=findViewById(R.id.tv_jlq);
        tv_gwq=findViewById(R.id.tv_gwq);
        tv_lgq=findViewById(R.id.tv_lgq);
        mPay = findViewById(R.id.orderPay_pay);

    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        // Only records the channel code. Nothing is requested here; the next checkbox refresh or
        // pay tap sends whichever code was set last.
        mPayMethods.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId){

                    case R.id.orderPay_payMethods_wx:
                        payMethods = 7;

                        break;

                    case R.id.orderPay_payMethods_ali:
                        payMethods = 4;

                        break;

                    case R.id.orderPay_payMethods_cmb:
                        payMethods = 9;

                        break;

                    default:
                        payMethods = 8;

                        break;

                }

            }
        });

        // Both checkboxes share one listener, so the balance and voucher flags are recomputed
        // together whichever box changes.
        mSelctBalance.setOnCheckedChangeListener(checkboxlister);
        mSelctVou.setOnCheckedChangeListener(checkboxlister);
        mPay.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // orderId must be set before any presenter call. The first load sends the starting values
        // (balance on, vouchers off, channel 7) in refresh mode.
        orderId = getIntent().getStringExtra("orderId");
        getPresenter().getOrderPayInfo(orderId, useAccountFlag, djqForGwqFlag, payMethods, payType, false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.orderPay_back:
                finish();

                break;

            case R.id.orderPay_pay:

                // Sends the current flags and channel again with pay set to true; setViewData then
                // routes the bean that carries that flag to hanldePay.
                getPresenter().getOrderPayInfo(orderId, useAccountFlag, djqForGwqFlag, payMethods, payType, true);

                break;

            default:

                break;

        }
    }

    @Override
    public void setViewData(OrderPayBean bean,boolean pay) {
        if(!pay){
            App.log(TAG, "setViewData: "+ bean);
            String consume_information = bean.consume_information;

            mAllPrice.setText(consume_information);
            mStoreName.setText(bean.store_name);

            mOrderId.setText(bean.order_sn);
            mOrderFee.setText("￥" + bean.post_money);
            String user_information = bean.user_information;

            // Takes the part of user_information after the first full-width colon, splits it on
            // commas, and keeps the text after the ￥ sign in each of the first three pieces. For
            // example, x：a￥10,b￥5,c￥2 gives jlq 10, gwq 5 and lgq 2. A piece without ￥, or a
            // missing piece, leaves that field and label at their earlier values, and pieces after
            // the third are ignored.
            String[] ss = user_information.split("：");
            if(ss.length>1){
                String[] ss1 = ss[1].split(",");

                for(int i=0;i<ss1.length;i++){
                    switch (i){
                        case 0:
                            if ((ss1[0].split("￥")).length>1){
                                jlq=ss1[0].split("￥")[1];
                                tv_jlq.setText("示例券:"+jlq);
                            }
                            break;
                        case 1:
                            if ((ss1[1].split("￥")).length>1){
                                gwq=ss1[1].split("￥")[1];
                                tv_gwq.setText("购物券:"+gwq);
                            }
                            break;
                        case 2:
                            if ((ss1[2].split("￥")).length>1){
                                lgq=ss1[2].split("￥")[1];
                                tv_lgq.setText("零购券:"+lgq);
                            }
                            break;
                    }

                }
            }
            TLogUtils.logE("xxx",user_information);

            // The balance view shows the whole user_information text; the parsed amounts go only
            // to the three labels above.
            mBalance.setText(bean.user_information);
            mPayPrice.setText(bean.outer_pay_money+"元");
            if(bean.outer_pay.equals("yes")){
                mPayLayout.setVisibility(View.VISIBLE);
                mPayMethods.setVisibility(View.VISIBLE);
                // isFirst limits the reset to 7 to the first refresh that needs an outside
                // channel, so later refreshes keep the user's choice.
                if(isFirst){
                    payMethods=7;
                    isFirst=false;
                }

            }else{
                mPayLayout.setVisibility(View.GONE);
                mPayMethods.setVisibility(View.GONE);
            }
            // The first button is checked only while no channel is selected, so a channel the
            // user picked stays selected across refreshes.
            if (mPayMethods.getCheckedRadioButtonId() == -1) {
                mPayMethodWx.setChecked(true);
            }

        }else{
            hanldePay(bean);
        }

    }

    boolean isLingGouPay=false;

    /**
     * Amounts parsed from user_information, kept as text. Each stays 0 until a refresh supplies a
     * matching piece that contains a ￥ sign.
     */
    private String jlq="0",gwq="0",lgq="0";

    private TextView tv_jlq, tv_lgq, tv_gwq;

    /**
     * With the balance box checked, useAccountFlag is 1, djqForGwqFlag follows the voucher box,
     * and the channel list is hidden. With the balance box cleared, both flags are 0, the voucher
     * box is cleared and the list is shown. A checked voucher box then forces the balance box on.
     * Calling setChecked on a box whose state changes fires this same listener again, so such a
     * change causes a nested pass and an extra refresh. Every pass ends with a refresh-mode call.
     */
    private CompoundButton.OnCheckedChangeListener checkboxlister = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //判断1.如果余额被选中，获取抵扣券是否被选中（使用余额支付）
            //2.如果余额不被选中，抵扣券置为false（使用第三方支付）

            if (mSelctBalance.isChecked()){
                //使用余额，不用第三方支付
                //抵扣券是否被选中
                if (mSelctVou.isChecked()){
                    //使用余额
                    useAccountFlag=1;
                    //使用消费券和购物券=1
                    djqForGwqFlag=1;

                }
                if (!mSelctVou.isChecked()){
                    //使用余额
                    useAccountFlag=1;
                    //不使用消费券购物券
                    djqForGwqFlag=0;
                }

                mPayLayout.setVisibility(View.GONE);
                mPayMethods.setVisibility(View.GONE);

            }else if (!mSelctBalance.isChecked()){
                //如果余额不被选中，抵扣券置为false（使用第三方支付）
                mSelctVou.setChecked(false);

                //不使用余额
                useAccountFlag=0;
                //不使用消费券和购物券使用
                djqForGwqFlag=0;

                mPayLayout.setVisibility(View.VISIBLE);
                mPayMethods.setVisibility(View.VISIBLE);

            }

            //当抵扣券被选中，余额必然被选中
            if (mSelctVou.isChecked()){
                mSelctBalance.setChecked(true);

                //使用余额
                useAccountFlag=1;
                djqForGwqFlag=1;

            }else{
                //不使用消费券购物券
                djqForGwqFlag=0;
            }
            App.log(TAG, "checkboxlister===="
                    + useAccountFlag + "====" + djqForGwqFlag);
            getPresenter().getOrderPayInfo(orderId, useAccountFlag, djqForGwqFlag, payMethods, payType, false);
        }};
    /**
     * Cleared by the first refresh whose bean has outer_pay equal to yes.
     */
    boolean isFirst=true;

    /**
     * A bean whose outer_pay is not yes is paid inside the app with a password; otherwise
     * payMethods picks the channel. Code 8, which is set for any radio id other than the three
     * known ones, matches no case, so nothing starts.
     */
    private void hanldePay(final OrderPayBean orderPayBean) {
        if(!orderPayBean.outer_pay.equals("yes")){
            jlPay(orderPayBean);
        }else{
            TLogUtils.logE("xxx",orderPayBean.toString());

            switch (payMethods){


                case 7:
                    App.log(TAG, "hanldePay: 7777");
                    // The WeChat API object is created and registered with the app id before
                    // WeixinPay starts. The amount is outer_pay_money in fen, sent as text.
                    // Rounding matters because 0.29 * 100 is 28.999999999999996 in double
                    // arithmetic, and a plain cast would give 28.
                    IWXAPI api = WXAPIFactory.createWXAPI(OrderPayActivity.this, "YOUR_WX_APP_ID");
                    api.registerApp("YOUR_WX_APP_ID");

                    // amount in fen, rounded so that e.g. 0.29 yuan becomes 29
                    new WeixinPay(OrderPayActivity.this, ""+ Integer.parseInt("" + (int) Math.round(Double.valueOf(orderPayBean.outer_pay_money) * 100)), orderPayBean.store_name + "-" + orderPayBean.order_sn, orderPayBean.order_sn).weiXinLaunch();
                    break;

                case 4:

                    // Alipay gets the store name, a subject built from the order number, the
                    // outside amount as text, and the order number. On success the memo is shown
                    // and success opens the receipt with an empty message. On failure only the
                    // memo is shown and this screen stays open.
                    new PayInfoPage(this).pay(orderPayBean.store_name, "购物消费"+orderPayBean.order_sn, orderPayBean.outer_pay_money, orderPayBean.order_sn, new PayInfoPage.AliPayCallBack() {
                        @Override
                        public void paySuccess(PayResult result) {
                            MyToast.showMsg(result.getMemo());
                            success(orderPayBean.order_sn,"");
                            TLogUtils.logE("xxx",orderPayBean.toString());
                        }

                        @Override
                        public void payFail(PayResult result) {
                                MyToast.showMsg(result.getMemo());
                        }
                    });
                    break;

                case 9:

                    // The CMB screen gets the bean's other field and the order number, and this
                    // screen finishes at once, so success is not called from this path.
                    Intent intent = new Intent(this, CmbPayActivity.class);
                    intent.putExtra("data", orderPayBean.other);
                    intent.putExtra("sn",orderPayBean.order_sn);
                    startActivity(intent);
                    finish();

                    break;




            }

        }


    }

    /**
     * Asks for the numeric payment password in a dialog that the back key and outside touches
     * cannot close. Either button closes the dialog, so an empty entry only shows the toast and
     * the user must tap pay again. A non-empty entry is passed with the bean to the presenter's
     * jlPay. The keyboard opens after the dialog appears and closes on either button.
     */
    private void jlPay(final OrderPayBean orderPayBean) {
        final EditText et=new EditText(this);
        et.setGravity(Gravity.CENTER);
        // numeric password input
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et.setPadding(5,0,5,0);
        et.setHint("请输入示例支付密码");
        AlertDialog dialog=new AlertDialog
                .Builder(this)
                .setTitle("支付密码")
                .setView(et)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeyBoardUtils.closeKeybord(et,OrderPayActivity.this);
                    }
                }).setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String str= et.getText().toString();
                        if (str.equals("")){
                            MyToast.showMsg("密码不能为空!");
                        }else{
                            KeyBoardUtils.closeKeybord(et,OrderPayActivity.this);

                            getPresenter().jlPay(orderPayBean,str);
                        }

                    }
                }).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        KeyBoardUtils.openKeybord(et,this);
    }

    @Override
    public void error(String err) {
        // Presenter failures are only shown as a toast; the screen and its flags keep their state.
        MyToast.showMsg(err);
    }

    /**
     * Shared end point of every completed payment: shows msg, opens the receipt with order_sn, and
     * finishes so this screen is no longer on the back stack.
     */
    @Override
    public void success(String order_sn, String msg) {
        MyToast.showMsg(msg);
        Intent intent = new Intent(this, PayCompleteActivity.class);
        intent.putExtra("order_sn", order_sn);
        startActivity(intent);
        finish();

    }
}
