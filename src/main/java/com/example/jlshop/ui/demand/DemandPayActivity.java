/*
 * Shows a confirm-and-pay screen for one of several order kinds, picked by the "normalType" extra,
 * and takes the user through paying for it. initView inflates the detail layout for that kind into
 * a ViewStub, binds its views and asks the presenter for the order detail. The presenter then
 * fills the screen through setOrderInfo. On submit, getPayType turns the checkbox state into a pay
 * code. Codes 2 and 3 go straight to pay2All. Codes 1, 4 and 5 open an SMS dialog whose
 * 4-character code comes back as an EventBus String event, is verified, and then triggers payment
 * in verfySuccess. The presenter's wxPay, aliPay and exit callbacks end in success, which opens
 * the completion screen.
 */
package com.example.jlshop.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.jlshop.R;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.MobileRechargeOrderContract;
import com.example.jlshop.demand.demandBean.bean.HouseOrderBean;
import com.example.jlshop.demand.demandBean.bean.MobileOrderBean;
import com.example.jlshop.demand.demandBean.bean.OilOrderBean;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.AirSeat;
import com.example.jlshop.demand.demandBean.bean.PlainTicketBean.Airline;
import com.example.jlshop.demand.demandBean.bean.PlainTicketConformInfo;
import com.example.jlshop.demand.demandBean.bean.TicketOrderBean;
import com.example.jlshop.demand.demandBean.pojo.Data;
import com.example.jlshop.demand.pay.ali.ali.PayInfoPage;
import com.example.jlshop.demand.pay.ali.ali.PayResult;
import com.example.jlshop.demand.pay.wx.WxPayPage;
import com.example.jlshop.demand.presenter.MobileRechargeOrderPresenter;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.demand.widget.layout.MyLinearLayoutManager;
import com.example.jlshop.demand.widget.layout.SmoothCheckBox;
import com.example.jlshop.demand.widget.layout.SmsVerDialog;
import com.example.jlshop.pay.wx.WeixinPay;
import com.example.jlshop.ui.order.PayCompleteActivity;
import com.example.jlshop.utils.AppUtils;
import com.example.jlshop.utils.MyToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 需求接口数据支付
 */
public class DemandPayActivity extends BaseActivity<MobileRechargeOrderPresenter> implements MobileRechargeOrderContract.View, View.OnClickListener {

    private TextView tv_submitOrder_money;
    private CheckBox cb_use_bond;
    private TextView tv_use_bond_remind, tv_nz_bond;
    private LinearLayout ll_pay_wx_ali;
    /**
     * Mutually exclusive payment choices; onClick sets one and clears the other, because the two
     * boxes are not in a shared group.
     */
    private SmoothCheckBox submitOrder_pay_wx_check, submitOrder_pay_ali_check;
    /**
     * Submit button; its click reads getPayType and branches on the resulting code.
     */
    private TextView submitOrder_ok;
    /**
     * Last pay code from getPayType: 0 means nothing chosen, 1 bond only, 2 and 3 the two channels
     * alone, 4 and 5 the same channels combined with the bond.
     */
    private int payType;
    /**
     * Order total from the bundle for types 1 to 3. The on-screen text in tv_submitOrder_money is
     * what payment logic actually parses.
     */
    private float totalPrice;
    /**
     * Copy of normalType taken in initData2PhoneRecharge; used only for logging in goPay.
     */
    private int type;
    /**
     * Order kind from the intent extras: 1 mobile, 2 flow, 3 oil card, 4 house rent, 6 bus, 7
     * train, 8 plane. It drives every per-kind switch here, and no case exists for 5.
     */
    private int normalType;
    private TextView tv_card_company, tv_card_number, tv_recharge_count, tv_phone_number1, tv_truly_name;//加油卡
    private TextView tv_product_brand, tv_phone_number, tv_amount, tv_amount_house;
    private String phoneNum;
    private String productType;
    private OilOrderBean oilOrderBean;
    private MobileOrderBean mobileOrderBean;
    private SmsVerDialog smsVerDialog;
    private TextView tv_city, tv_unit, tv_house_no, tv_real_name;//房租
    /**
     * Stays null here; getOrder takes its Data as a parameter instead.
     */
    private Data phoneStatus;
    private String price;
    private LinearLayout ll_product_name;
    private TextView tv_product_name;
    private String money;
    private Bundle bundle;
    private TextView tv_ticket_price, tv_start_time, tv_start_station, tv_end_station, tv_tool_num, tv_set, tv_ticket_count;

    private TextView tv_rider_count, tv_start_time2Plain, tv_plain_other_cost, tv_contact_person, tv_mobile;//机票
    private TextView tv_start_date2Plain, tv_plain_company, tv_right_info, tv_start_station2Plain, tv_end_station2Plain;
    private TextView tv_ticket_price2Plain, tv_set2Plain, tv_ticket_array_time, tv_rider_count2Plain;
    private TextView tv_start_station2Bus, tv_end_station2Bus;
    private TextView tv_start_time2Bus, tv_start_data2Bus, tv_ticket_price2Bus, tv_rider_count2Bus;
    /**
     * Flight chosen on the previous screen, read from the "data" extra for type 8. setOrderInfo
     * reads its seat list at index getChose().
     */
    private Airline airline;
    private RecyclerView recycleView, recycleView_rider;
    private RecyclerView recycle_view2Bus;
    private TextView tv_ins_price, tv_ins_info, tv_format;
    /**
     * Never read in the code shown.
     */
    private int orderType = 1;

    @Override
    protected MobileRechargeOrderPresenter createPresenter() {
        return new MobileRechargeOrderPresenter();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mobile_pay;
    }

    @Override
    protected void initView() {
        // Registration is paired with unregister in onDestroy. It lets onEvent receive the SMS
        // code and payment-result strings.
        EventBus.getDefault().register(this);
        // The loading state stays up until setOrderInfo or showContent switches to content.
        mStatusLayoutManager.showLoading();
        bundle = getIntent().getExtras();
        // getInt yields 0 when the extra is absent, which matches no case, so no detail layout is
        // inflated and no detail request is sent.
        normalType = bundle.getInt("normalType");
        // One stub receives exactly one layout, chosen below. Each branch sets the resource before
        // inflate(), because a ViewStub can be inflated only once.
        ViewStub stub = findViewById(R.id.vs_info);
        // Each branch requests the detail with the "orderNo" extra, defaulting to an empty string,
        // and binds the views the matching setOrderInfo branch writes to.
        switch (normalType) {
            case 1://手机充值
                TLogUtils.logE("xxx", bundle.getString("orderNo", ""));
                mPresenter.getOrderDetail(bundle.getString("orderNo", ""));
                stub.setLayoutResource(R.layout.vs_mobile_info);
                stub.inflate();
                // Mobile views are found through the activity, so this call has to come after
                // stub.inflate() has put them in the hierarchy.
                initView2PhoneRecharge();
                break;
            case 2:
                TLogUtils.logE("xxx", bundle.getString("orderNo", ""));
                mPresenter.getOrderDetail2Flow(bundle.getString("orderNo", ""));
                stub.setLayoutResource(R.layout.vs_mobile_info);
                stub.inflate();
                initView2PhoneRecharge();
                break;
            case 3:
                stub.setLayoutResource(R.layout.vs_oild_card);
                mPresenter.getOrderDetail2Oil(bundle.getString("orderNo", ""));
                View inflate2 = stub.inflate();
                initView2OilRecharge(inflate2);
                break;
            case 4:
                stub.setLayoutResource(R.layout.vs_house_holder);
                mPresenter.getOrderDetail2House(bundle.getString("orderNo", ""));
                View inflate3 = stub.inflate();
                initView2HouseHolder(inflate3);
                break;
            case 6:
                stub.setLayoutResource(R.layout.vs_ticket_bus);
                View inflate7 = stub.inflate();
                mPresenter.getTicketOrderDetail(bundle.getString("orderNo", ""));
                initView2BusTicket(inflate7);
                break;
            case 7:
                stub.setLayoutResource(R.layout.vs_ticket_order);
                mPresenter.getTicketOrderDetail(bundle.getString("orderNo", ""));
                View inflate6 = stub.inflate();
                initView2TicketTrain(inflate6);
                break;
            case 8:
                stub.setLayoutResource(R.layout.vs_pay2plain);
                mPresenter.getPlainInfo(bundle.getString("orderNo", ""));
                // Read before inflation; setOrderInfo case 8 needs this object together with the
                // presenter's reply.
                airline = (Airline) bundle.getSerializable("data");
                View inflate8 = stub.inflate();
                initView2PlainTicket(inflate8);
                break;
        }

        TextView widget_top_title = (TextView) findViewById(R.id.widget_top_title);
        widget_top_title.setText("确认信息");
        widget_top_title.setTextColor(getResources().getColor(R.color.text_color));
        tv_nz_bond = findViewById(R.id.nz_bond);
        cb_use_bond = findViewById(R.id.cb_use_bond);
        tv_use_bond_remind = findViewById(R.id.tv_use_bond_remind);
        ll_pay_wx_ali = findViewById(R.id.ll_pay_wx_ali);
        submitOrder_pay_wx_check = findViewById(R.id.submitOrder_pay_wx_check);
        submitOrder_pay_ali_check = findViewById(R.id.submitOrder_pay_ali_check);
        submitOrder_ok = (TextView) findViewById(R.id.submitOrder_ok);
        findViewById(R.id.widget_top_back).setOnClickListener(this);
        tv_submitOrder_money = (TextView) findViewById(R.id.submitOrder_money);
        //初始化状态
        cb_use_bond.setChecked(false);
        submitOrder_pay_wx_check.setChecked(false);
        submitOrder_pay_ali_check.setChecked(false);
        //点击事件
        submitOrder_pay_wx_check.setOnClickListener(this);
        cb_use_bond.setOnClickListener(this);
        submitOrder_ok.setOnClickListener(this);
        submitOrder_pay_ali_check.setOnClickListener(this);
        // Returning false leaves the long press unconsumed; it has no effect of its own.
        submitOrder_ok.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });


    }


    /**
     * Binds the bus branch of setOrderInfo to the shared ticket layout. The train-number and seat
     * views are hidden. The passenger list is looked up through the activity, not the inflated
     * view.
     */
    private void initView2BusTicket(View view) {
        view.findViewById(R.id.tv_tool_num).setVisibility(View.GONE);
        view.findViewById(R.id.tv_set).setVisibility(View.GONE);
        tv_start_time2Bus = view.findViewById(R.id.tv_start_time);
        tv_start_data2Bus = view.findViewById(R.id.tv_start_date);
        tv_ticket_price2Bus = view.findViewById(R.id.tv_ticket_price);
        tv_rider_count2Bus = view.findViewById(R.id.tv_rider_count);
        tv_start_station2Bus = view.findViewById(R.id.tv_start_station);
        tv_end_station2Bus = view.findViewById(R.id.tv_end_station);
        recycle_view2Bus = findViewById(R.id.recycle_view);
    }

    @Override
    protected void initData() {
        switch (normalType) {
            case 1:
                // initData2PhoneRecharge sets totalPrice to 100, and the next line replaces it
                // with the bundle value.
                initData2PhoneRecharge(bundle);
                totalPrice = bundle.getFloat("totalPrice");
                tv_submitOrder_money.setText(totalPrice + "元");
                break;
            case 2:
                initData2PhoneRecharge(bundle);
                totalPrice = bundle.getFloat("totalPrice");
                tv_submitOrder_money.setText(totalPrice + "元");
                break;
            case 3:
                initData2OilRecharge(bundle);
                totalPrice = bundle.getFloat("totalPrice");
                tv_submitOrder_money.setText(totalPrice + "元");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The displayed total is parsed on every click, including back. Both currency signs and
        // the 元 suffix are stripped first, so "¥120.0" and "120.0元" both give 120.0.
        Double amount = Double.valueOf(tv_submitOrder_money.getText().toString().replace("元", "").replace("￥", "").replace("¥", ""));
        switch (view.getId()) {
            case R.id.widget_top_back:
                finish();
                break;
            // Picking one channel unchecks the other, so at most one channel is checked when
            // getPayType runs.
            case R.id.submitOrder_pay_ali_check:
                submitOrder_pay_ali_check.setChecked(true);
                submitOrder_pay_wx_check.setChecked(false);
                break;
            case R.id.submitOrder_pay_wx_check:
                submitOrder_pay_ali_check.setChecked(false);
                submitOrder_pay_wx_check.setChecked(true);
                break;
            // The framework has already toggled the checkbox before this runs, so isChecked()
            // below reflects the new state.
            case R.id.cb_use_bond:
                // checkBond returns -1 when logged out, 0 for a balance under 1, and otherwise the
                // balance. For a 50 total, a balance of 30 shows the partial-use reminder, while
                // 60 hides the channel section because the bond covers everything.
                float bond = checkBond();
                if (bond == 0) {
                    cb_use_bond.setChecked(false);
                    MyToast.showMsg("久零劵不足请使用其他方式");
                    return;
                } else if (bond == -1) {
                    cb_use_bond.setChecked(false);
                    MyToast.showMsg("请先登录");
                    return;
                } else if (bond > 0 && bond < amount) {
                    tv_use_bond_remind.setVisibility(View.VISIBLE);
                } else if (bond >= amount) {
                    tv_use_bond_remind.setVisibility(View.GONE);
                    ll_pay_wx_ali.setVisibility(View.GONE);
                }
                // When this click unchecked the box, the channel section and reminder are restored
                // whatever the balance branch above did.
                if (!cb_use_bond.isChecked()) {
                    ll_pay_wx_ali.setVisibility(View.VISIBLE);
                    tv_use_bond_remind.setVisibility(View.GONE);
                }
                break;
            case R.id.submitOrder_ok:
                payType = getPayType();
                // An absent order number becomes "", and that string is passed on to the
                // presenter.
                String orderNo = bundle.getString("orderNo", "");
                TLogUtils.logE("xxx", "订单号=" + orderNo + payType);
                // Bond-involving codes 1, 4 and 5 all go through the SMS dialog. The code arrives
                // in onEvent, and payment continues in verfySuccess. Codes 2 and 3 call pay2All
                // directly with "2"/4 or "3"/5 as the channel arguments.
                switch (payType) {
                    case 0:
                        MyToast.showMsg("请选择支付方式");
                        break;
                    case 1:
                        showDilaog();
                        break;
                    case 2:
                        mPresenter.pay2All("2", orderNo, "0", 4);
                        break;
                    case 3:
                        mPresenter.pay2All("3", orderNo, "0", 5);
                        break;
                    case 4:
                        showDilaog();
                        break;
                    case 5:
                        showDilaog();
                        break;
                }

                break;
        }
    }

    /**
     * Creates a new SmsVerDialog on each call and sizes it to a fraction of the screen. On a
     * 1080x1920 display this gives 777x631 pixels, because the casts truncate 777.6 and 631.68.
     */
    public void showDilaog() {
        SmsVerDialog dialog = new SmsVerDialog(this);
        dialog.show();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        // Size attributes are written after show(), so they apply to the window that show()
        // brought up.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = (int) (defaultDisplay.getWidth() * 0.72);
        attributes.height = (int) (defaultDisplay.getHeight() * 0.329);
        dialog.getWindow().setAttributes(attributes);
    }


    /**
     * Reads the balance from the text of tv_nz_bond, which setOrderInfo and initData2PhoneRecharge
     * fill. The -1 branch runs only when both the user object is null and the online flag is
     * false.
     */
    public float checkBond() {
        if (Constant.userInfoBean == null && !Constant.isOnLine) {
            MyToast.showMsg("请先登录");
            TLogUtils.logE("xxx", Constant.userInfoBean);
            return -1;
        }
        Float bond = Float.valueOf(tv_nz_bond.getText().toString());
        // Any balance below 1, such as 0.5, counts as no balance and returns 0.
        if (bond < 1) {
            MyToast.showMsg("您没有券可用哦");
            return 0;
        }
        return bond;
    }

    public void getUserJLQ() {
    }

    /**
     * Starts the Ali-side payment through PayInfoPage. The subject is the app name plus a fixed
     * suffix. The body joins the platform tag, app version, order number and price, for example
     * "...GX123,50". Only the success callback moves on, by calling success; failure shows the
     * memo and leaves the user here.
     */
    public void goPay(String orderSn, String price) {
        TLogUtils.logE("xxx", "当前付款类型为" + type);
        payType = getPayType();
        String name = getResources().getString(R.string.app_name) + "购买商品";
        String info = "Android端" + AppUtils.getVerssionName(this) + orderSn + "," + price;
        new PayInfoPage(this).pay(name, info, price, orderSn, new PayInfoPage.AliPayCallBack() {
            @Override
            public void paySuccess(PayResult payResult) {
                MyToast.showMsg(payResult.getMemo());
                TLogUtils.logE("xxx", payResult.getMemo());
                // The order number, not the result code, becomes the "order_sn" extra of the
                // completion screen.
                success(orderSn, payResult.getResult());
            }

            @Override
            public void payFail(PayResult payResult) {
                MyToast.showMsg(payResult.getMemo());
                TLogUtils.logE("xxx", payResult.getResult() + "   " + payResult.getResultStatus());
            }
        });
    }


    @Override
    public void success(String code, String data) {
        Intent intent = new Intent(this, PayCompleteActivity.class);
        intent.putExtra("order_sn", code);
        startActivity(intent);
        finish();
    }

    /**
     * Hands the order to WxPayPage with "orderSn,amount" as its description. The order number is
     * also kept in the static WeixinPay.orderSn. This screen closes when the "微信支付成功" event
     * reaches onEvent.
     */
    public void payWX(String orderSn, String amount) {
        WxPayPage wxPayPage = new WxPayPage();
        wxPayPage.pay(this, orderSn + "," + amount, orderSn, amount);
        WeixinPay.orderSn = orderSn;
    }

    @Override
    public int getPayType() {
        if (submitOrder_pay_wx_check.isChecked() && cb_use_bond.isChecked() && ll_pay_wx_ali.getVisibility() == View.VISIBLE) {
            return 4;
        }
        if (submitOrder_pay_ali_check.isChecked() && cb_use_bond.isChecked() && ll_pay_wx_ali.getVisibility() == View.VISIBLE) {
            return 5;
        }
        if (submitOrder_pay_wx_check.isChecked() && ll_pay_wx_ali.getVisibility() == View.VISIBLE) {
            return 2;
        }
        if (submitOrder_pay_ali_check.isChecked() && ll_pay_wx_ali.getVisibility() == View.VISIBLE) {
            return 3;
        }
        if (cb_use_bond.isChecked()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void wxPay(String orderNo, String money) {
        TLogUtils.logE("xxx", orderNo, money);
        payWX("GX" + orderNo, money);
    }

    @Override
    public void aliPay(String orderNo, String money) {
        TLogUtils.logE("xxx", orderNo, money);
        goPay("GX" + orderNo, money);
    }

    @Override
    public void exit(String orderNo, String object) {
        TLogUtils.logE("xxx", orderNo);
        success("GX" + orderNo, object);
    }


    /**
     * The mobile stub shares these ids for types 1 and 2. They are found through the activity
     * after the stub has been inflated.
     */
    public void initView2PhoneRecharge() {
        ll_product_name = findViewById(R.id.ll_product_name);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_product_brand = findViewById(R.id.product_brand);
        tv_phone_number = findViewById(R.id.tv_phone_number);
        tv_amount = findViewById(R.id.tv_amount);
    }


    /**
     * Lookups go through the activity rather than the passed view; the oil layout holds these ids
     * once inflated.
     */
    public void initView2OilRecharge(View view) {
        tv_card_company = findViewById(R.id.tv_card_company);
        tv_card_number = findViewById(R.id.tv_card_number);
        tv_recharge_count = findViewById(R.id.tv_recharge_count);
        tv_phone_number1 = findViewById(R.id.tv_phone_number);
        tv_truly_name = findViewById(R.id.tv_real_name);
    }

    private void initView2HouseHolder(View view) {
        tv_city = view.findViewById(R.id.tv_city);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_house_no = view.findViewById(R.id.tv_house_no);
        tv_real_name = view.findViewById(R.id.tv_real_name);
        tv_amount_house = view.findViewById(R.id.tv_amount);
    }

    private void initView2TicketTrain(View view) {
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_start_station = view.findViewById(R.id.tv_start_station);
        tv_end_station = view.findViewById(R.id.tv_end_station);
        tv_set = view.findViewById(R.id.tv_set);
        tv_ticket_price = view.findViewById(R.id.tv_ticket_price);
        tv_ticket_count = view.findViewById(R.id.tv_ticket_count);
        tv_rider_count = view.findViewById(R.id.tv_rider_count);
        recycleView_rider = findViewById(R.id.recycleView_rider);
        tv_ins_price = findViewById(R.id.tv_ins_price);
        tv_ins_info = findViewById(R.id.tv_ins_info);
    }

    /**
     * Binds the plane layout and shows its title row, which stays hidden in the other ticket
     * layouts. Fields with the 2Plain suffix keep these views apart from the train and bus fields
     * that use the same ids.
     */
    public void initView2PlainTicket(View view) {
        LinearLayout ll_plain_title = view.findViewById(R.id.ll_plain_title);
        ll_plain_title.setVisibility(View.VISIBLE);
        tv_tool_num = view.findViewById(R.id.tv_tool_num);
        tv_start_time2Plain = view.findViewById(R.id.tv_start_time);
        tv_start_date2Plain = view.findViewById(R.id.tv_start_date);
        tv_plain_company = view.findViewById(R.id.tv_plain_company);
        tv_right_info = view.findViewById(R.id.tv_right_info);
        tv_start_station2Plain = view.findViewById(R.id.tv_start_station);
        tv_end_station2Plain = view.findViewById(R.id.tv_end_station);
        tv_ticket_price2Plain = view.findViewById(R.id.tv_ticket_price);
        tv_set2Plain = view.findViewById(R.id.tv_set);
        tv_ticket_array_time = view.findViewById(R.id.tv_ticket_count);
        tv_plain_other_cost = view.findViewById(R.id.tv_plain_other_cost);
        tv_format = view.findViewById(R.id.tv_format);
        tv_rider_count2Plain = view.findViewById(R.id.tv_rider_count);
        recycleView = view.findViewById(R.id.recycleView);
        tv_contact_person = view.findViewById(R.id.tv_contact_person);
        tv_mobile = view.findViewById(R.id.tv_mobile);
    }

    /**
     * Pre-fills the oil screen from intent extras, with "" for any missing one. setOrderInfo case
     * 3 later overwrites each of these views with server data.
     */
    public void initData2OilRecharge(Bundle bundle) {
        String oilCard = bundle.getString("oilCard", "");
        String cardNumber = bundle.getString("cardNumber", "");
        String phoneNum = bundle.getString("phoneNum", "");
        String rechargeCount = bundle.getString("rechargeCount", "");
        String realName = bundle.getString("realName", "");
        tv_card_company.setText(oilCard);
        tv_card_number.setText(cardNumber);
        tv_phone_number1.setText(phoneNum);
        tv_recharge_count.setText(rechargeCount);
        tv_truly_name.setText(realName);
    }

    /**
     * Fills phone and product from extras only when a bundle exists. The bond view shows the
     * cached account_money, or "未登录" when that value is empty. setOrderInfo case 1 refreshes that
     * cache.
     */
    public void initData2PhoneRecharge(Bundle bundle) {
        if (bundle != null) {
            phoneNum = bundle.getString("phoneNum");
            productType = bundle.getString("productType");
            type = bundle.getInt("normalType");
            tv_phone_number.setText(phoneNum);
            tv_product_brand.setText(productType);
        }
        if (Constant.userInfoBean != null) {
            tv_nz_bond.setText(TextUtils.isEmpty(Constant.userInfoBean.account_money) ? "未登录" : Constant.userInfoBean.account_money);
        }
        totalPrice = 100;
    }

    /**
     * Asks the presenter to create a mobile order from the phone extra, read as a long, the price
     * extra, read as a String, and the carrier, province and city found in the lookup result.
     */
    public void getOrder(Data data) {
        mPresenter.getMobileOrder(bundle.getLong("phoneNum"), bundle.getString("totalPrice"),
                data.getResult().getCompany(), data.getResult().getProvince(), data.getResult().getCity());
    }


    @Override
    public void showContent() {
        mStatusLayoutManager.showContent();
    }

    @Override
    public <T> void setOrderInfo(T t) {
        switch (normalType) {
            case 1://手机充值
                TLogUtils.logE("xxx", mobileOrderBean);
                mobileOrderBean = (MobileOrderBean) t;
                money = mobileOrderBean.getMoney();
                tv_submitOrder_money.setText(money + "元");
                tv_phone_number.setText(mobileOrderBean.getMobile());
                tv_amount.setText(mobileOrderBean.getMoney());
                tv_product_brand.setText(mobileOrderBean.getProvince() +
                        mobileOrderBean.getCompany());
                tv_nz_bond.setText(mobileOrderBean.getUser_jlq());
                // Writes the server balance back into the shared user object, so later reads of
                // account_money, such as in initData2PhoneRecharge, see it.
                if (Constant.userInfoBean != null) {
                    Constant.userInfoBean.account_money = mobileOrderBean.getUser_jlq();
                }
                mStatusLayoutManager.showContent();
                break;
            case 2://流量充值
                TLogUtils.logE("xxx", mobileOrderBean);
                mobileOrderBean = (MobileOrderBean) t;
                money = mobileOrderBean.getMoney();
                tv_submitOrder_money.setText(money + "元");
                tv_phone_number.setText(mobileOrderBean.getMobile());
                tv_amount.setText(mobileOrderBean.getMoney());
                tv_product_brand.setText(mobileOrderBean.getProvince() +
                        mobileOrderBean.getCompany());
                tv_nz_bond.setText(mobileOrderBean.getUser_jlq());
                tv_product_name.setText("接口没给");
                mStatusLayoutManager.showContent();
                break;
            case 3://加油卡
                oilOrderBean = (OilOrderBean) t;
                // Card type "1" shows the first name and any other value shows the second; a null
                // card type throws.
                tv_card_company.setText(oilOrderBean.getCard_type().equals("1") ? "中国石化" : "中国石油");
                tv_card_number.setText(oilOrderBean.getCard_num());
                tv_phone_number1.setText(oilOrderBean.getMobile());
                tv_recharge_count.setText(oilOrderBean.getMoney());
                tv_truly_name.setText(oilOrderBean.getReal_name());
                tv_nz_bond.setText(oilOrderBean.getUser_jlq());
                tv_submitOrder_money.setText(oilOrderBean.getMoney() + "元");
                mStatusLayoutManager.showContent();
                break;
            case 4://房租
                HouseOrderBean bean = (HouseOrderBean) t;
                tv_city.setText(bean.getCity());
                tv_unit.setText(bean.getItemName());
                tv_house_no.setText(bean.getCard_num());
                tv_amount_house.setText(bean.getAmount());
                tv_real_name.setText(bean.getReal_name());
                tv_nz_bond.setText(bean.getUser_jlq());
                tv_submitOrder_money.setText(bean.getAmount() + "元");
                mStatusLayoutManager.showContent();
                break;
            case 6://汽车票
                final TicketOrderBean ticketOrderBean2 = (TicketOrderBean) t;
                // A start time with exactly one space, such as "A B", is split into the time and
                // date views. Any other shape is shown whole in the time view.
                String[] times1 = ticketOrderBean2.getStartTime().split(" ");
                if (times1.length == 2) {
                    tv_start_time2Bus.setText(times1[0]);
                    tv_start_data2Bus.setText(times1[1]);
                } else {
                    tv_start_time2Bus.setText(ticketOrderBean2.getStartTime());
                }
                tv_ticket_price2Bus.setText("￥" + ticketOrderBean2.getTotalPayCash());
                tv_rider_count2Bus.setVisibility(View.GONE);
                tv_start_station2Bus.setText(ticketOrderBean2.getStartStation());
                tv_end_station2Bus.setText(ticketOrderBean2.getRecevieStation());
                BaseQuickAdapter<TicketOrderBean.TicketOrders, BaseViewHolder> adapterBus = new BaseQuickAdapter<TicketOrderBean.TicketOrders, BaseViewHolder>(R.layout.adapter_rider_info, ticketOrderBean2.getTicketOrders()) {

                    @Override
                    protected void convert(BaseViewHolder helper, TicketOrderBean.TicketOrders item) {
                        helper.setText(R.id.tv_name, item.getPassengerName());
                        helper.setText(R.id.tv_mobile, item.getPassengerTel());
                        helper.setText(R.id.tv_id, String.format(getResources().getString(R.string.id_card), item.getIdcardNo()));
                        // The collect-ticket marker is shown for any passenger whose contact flag
                        // is not "0".
                        helper.setVisible(R.id.tv_collect_ticket, !item.getIs_contactName().equals("0"));
                        helper.setVisible(R.id.tv_delete, false);
                        helper.addOnClickListener(R.id.tv_collect_ticket);
                    }
                };
                // The hint appears only for a child click whose id is tv_delete.
                adapterBus.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        if (view.getId() == R.id.tv_delete) {
                            hint("订单已经生产，无法修改");
                        }
                    }
                });
                tv_nz_bond.setText(ticketOrderBean2.getJlq());
                recycle_view2Bus.setLayoutManager(new MyLinearLayoutManager(this));
                recycle_view2Bus.setAdapter(adapterBus);

                // The bus total is prefixed with "￥", and onClick strips that sign before parsing.
                tv_submitOrder_money.setText("￥" + ticketOrderBean2.getTotalSalePrice());
                mStatusLayoutManager.showContent();
                break;
            case 7://列车票
                final TicketOrderBean ticketOrderBean = (TicketOrderBean) t;
                // These local lookups hide the fields of the same names inside this branch; they
                // find the same views in the inflated train layout.
                TextView tv_tool_num = findViewById(R.id.tv_tool_num);
                tv_tool_num.setText(ticketOrderBean.getTrainNo());
                TextView tv_start_time = findViewById(R.id.tv_start_time);
                TextView tv_start_date = findViewById(R.id.tv_start_date);
                String[] times = ticketOrderBean.getStartTime().split(" ");
                if (times.length == 2) {
                    tv_start_time.setText(times[0]);
                    tv_start_date.setText(times[1]);
                } else {
                    tv_start_time.setText(ticketOrderBean.getStartTime());
                }
                TLogUtils.logE("xxx", ticketOrderBean.toString());
                tv_ins_price.setText("¥" + ticketOrderBean.getInsurance_price());
                tv_start_station.setText(ticketOrderBean.getStartStation());
                tv_end_station.setText(ticketOrderBean.getRecevieStation());
                tv_ticket_price.setText("¥" + ticketOrderBean.getTotalPayCash());
                List<TicketOrderBean.TicketOrders> ticketOrderList = ticketOrderBean.getTicketOrders();
                // The seat label comes from the first passenger's seat code through getSetType. An
                // empty passenger list gives "".
                tv_set.setText(ticketOrderBean.getTicketOrders().size() > 0 ? (getSetType(((TicketOrderBean.TicketOrders) ticketOrderBean.getTicketOrders().get(0)).getSeatType())) : "");
                tv_ticket_count.setText(ticketOrderBean.getRunTime());
                tv_rider_count.setText(String.format(getResources().getString(R.string.rider_count), ticketOrderList.size()));
                BaseQuickAdapter<TicketOrderBean.TicketOrders, BaseViewHolder> adapter = new BaseQuickAdapter<TicketOrderBean.TicketOrders, BaseViewHolder>(R.layout.adapter_rider_info, ticketOrderList) {

                    @Override
                    protected void convert(BaseViewHolder helper, TicketOrderBean.TicketOrders item) {
                        helper.setText(R.id.tv_name, item.getPassengerName());
                        helper.setText(R.id.tv_mobile, item.getPassengerTel());
                        helper.setText(R.id.tv_id, String.format(getResources().getString(R.string.id_card), item.getIdcardNo()));
                        helper.setVisible(R.id.tv_collect_ticket, !item.getIs_contactName().equals("0"));
                        helper.setVisible(R.id.tv_delete, false);
                        helper.addOnClickListener(R.id.tv_collect_ticket);
                    }
                };
                MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this);
                recycleView_rider.setLayoutManager(linearLayoutManager);
                recycleView_rider.setAdapter(adapter);
                String insurance_price = ticketOrderBean.getInsurance_price();
                // This assignment replaces the text set above, so an empty insurance price shows
                // "0￥" and any other shows it with the sign in front.
                tv_ins_price.setText(TextUtils.isEmpty(insurance_price) ? "0￥" : ("￥" + insurance_price));

                tv_nz_bond.setText(ticketOrderBean.getJlq());
                tv_submitOrder_money.setText("¥" + ticketOrderBean.getTotalSalePrice());
                mStatusLayoutManager.showContent();
                break;
            case 8://飞机票
                PlainTicketConformInfo planeInfo = (PlainTicketConformInfo) t;
                List<PlainTicketConformInfo.Passagers> passagerList = planeInfo.getPassagers();
                // Flight data comes from the airline extra, and only passengers and contact
                // details come from the server reply. getChose() picks the seat whose fare and
                // class are shown.
                tv_plain_company.setText(airline.getFlightCompanyName() + airline.getFlightCompanyCode());
                tv_right_info.setText(airline.getOrgCityName() + "--" + airline.getDstCityName());
                this.tv_tool_num.setText(airline.getPlaneType());
                tv_start_time2Plain.setText(bundle.getString("time"));
                tv_start_date2Plain.setText(airline.getDepTime());
                tv_start_station2Plain.setText(airline.getOrgCityName());
                tv_end_station2Plain.setText(airline.getDstCityName());
                tv_ticket_price2Plain.setText(((AirSeat) airline.getAirSeats().getAirSeat().get(airline.getChose())).getParPrice() + "/人");
                tv_ticket_array_time.setText(airline.getArriTime() + "到达");
                // Airport tax and fuel tax are added as floats; "50" and "60" give 110.0, shown
                // through the price string resource.
                float otherCost = Float.valueOf(airline.getAdultAirportTax()) + Float.valueOf(airline.getAdultFuelTax());
                tv_plain_other_cost.setText(String.format(getResources().getString(R.string.price), String.valueOf(otherCost)));
                tv_format.setText("x" + passagerList.size() + "份");
                BaseQuickAdapter<PlainTicketConformInfo.Passagers, BaseViewHolder> planeAdapter = new BaseQuickAdapter<PlainTicketConformInfo.Passagers, BaseViewHolder>(R.layout.adapter_rider_info, passagerList) {

                    @Override
                    protected void convert(BaseViewHolder helper, PlainTicketConformInfo.Passagers item) {
                        helper.setText(R.id.tv_name, item.getReal_name());
                        helper.setText(R.id.tv_mobile, item.getMobile());
                        helper.setText(R.id.tv_id, String.format(getResources().getString(R.string.id_card), item.getCard_num()));
                        helper.setVisible(R.id.tv_collect_ticket, false);
                        helper.setVisible(R.id.tv_delete, false);
                    }
                };
                recycleView.setLayoutManager(new MyLinearLayoutManager(this));
                recycleView.setAdapter(planeAdapter);
                tv_nz_bond.setText(planeInfo.getJlq());
                tv_contact_person.setText(planeInfo.getContactName());
                tv_mobile.setText(planeInfo.getContactTel());

                mStatusLayoutManager.showContent();
                tv_rider_count2Plain.setText(String.format(getResources().getString(R.string.rider_count), passagerList.size()));
                tv_set2Plain.setText(((AirSeat) airline.getAirSeats().getAirSeat().get(airline.getChose())).getSeatMsg());
                String ticketPrice = ((AirSeat) airline.getAirSeats().getAirSeat().get(airline.getChose())).getParPrice();
                String adultAirportTax = airline.getAdultAirportTax();
                String adultFuelTax = airline.getAdultFuelTax();
                // The total is (fare + airport tax + fuel tax) × passengers, shown without a
                // currency sign. The same string is handed to setViewData together with the order
                // number and balance.
                String planeTotal = countTicketOrderPrice(ticketPrice, adultAirportTax, adultFuelTax, passagerList.size());
                tv_submitOrder_money.setText(planeTotal);
                mPresenter.setViewData(bundle.getString("orderNo", ""), planeInfo.getJlq(), planeTotal, null);
                break;
        }

    }


    @Override
    public String getType() {
        return String.valueOf(normalType);
    }

    /**
     * Runs on the main thread, so the view work in both branches is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEvent(String data) {
        if (data == null) return;
        // Any 4-character string counts as the SMS code and is verified. The exact text "微信支付成功"
        // closes the screen, and every other string is ignored.
        if (data.length() == 4) {
            mPresenter.verify(data);
        } else if (data.equals("微信支付成功")) {
            finish();
        }

    }

    @Override
    public void verfySuccess() {
        switch (normalType) {
            case 6://车票

                mPresenter.pay2BusAndTrainTicket(bundle.getString("orderNo", ""), tv_submitOrder_money.getText().toString());
                break;
            case 7://车票
                mPresenter.pay2BusAndTrainTicket(bundle.getString("orderNo", ""), tv_submitOrder_money.getText().toString());
                break;
            case 8://飞机票
                mPresenter.pay2PlainTicket(bundle.getString("orderNo", ""), tv_submitOrder_money.getText().toString());
                break;
        }

    }

    @Override
    public void showError(String object) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void onDestroy() {
        // Unregisters so EventBus keeps no reference to the finished activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 机票总价
     */
    public String countTicketOrderPrice(String price, String adultAirportTax, String adultFuelTax, int size) {
        // Example: "800", "50", "60" with 2 passengers gives (800+50+60)×2, returned as "1820.0".
        // Text that is not a number throws NumberFormatException.
        Double ticketPrice = Double.valueOf(price);
        Double airportTax = Double.valueOf(adultAirportTax);
        Double fuelTax = Double.valueOf(adultFuelTax);
        double perTicket = ticketPrice + airportTax + fuelTax;
        return String.valueOf(perTicket * size);
    }

    //座位类型编码转为座位名称，未知编码返回 null
    public String getSetType(String s) {
        String type = null;
        // Switching on a String throws NullPointerException when s is null.
        switch (s) {

            case "0":
                type = "二等座";
                break;
            case "1":
                type = "一等座";
                break;
            case "2":
                type = "特等座";
                break;
            case "3":
                type = "商务座";
                break;
            case "4":
                type = "无座";
                break;
            case "5":
                type = "硬座";
                break;
            case "6":
                type = "软座";
                break;
            case "7":
                type = "硬卧";
                break;
            case "8":
                type = "软卧";
                break;
            case "9":
                type = "高级软卧";
                break;
            case "10":
                type = "火车其他座";
                break;
            case "11":
                type = "经济舱";
                break;
            case "12":
                type = "头等舱";
                break;
            case "21":
                type = "汽车座位";
                break;
        }
        return type;
    }
}
