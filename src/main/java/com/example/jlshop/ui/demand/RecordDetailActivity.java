/*
 * Shows one recharge or bill order and lets the user pay for it or cancel it. initView reads the
 * order number and a string type code from the extras and binds the views. initData asks the
 * presenter for the order while showing a loading state. The presenter answers with setData, which
 * fills in the fields and picks an icon by type. Pay opens the pay screen with a translated type,
 * and delete passes the order number to the presenter.
 */
package com.example.jlshop.ui.demand;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.contract.RecordDetailContract;
import com.example.jlshop.demand.demandBean.bean.TicketOrderBean;
import com.example.jlshop.demand.presenter.RecodeDetailPresenter;
import com.example.jlshop.demand.utils.IntentRouter;
import com.example.jlshop.demand.utils.TLogUtils;

public class RecordDetailActivity extends BaseActivity<RecodeDetailPresenter> implements View.OnClickListener , RecordDetailContract.View{

    private ImageView img_type;
    private TextView tv_type;
    private TextView tv_total_price;
    private TextView tv_status;
    private TextView tv_account;
    private TextView tv_account_type;
    private TextView tv_create_time;
    private TextView tv_order_num;
    private TextView tv_pay_info;
    private Button btn_pay;

    /**
     * Key for both the detail request and the cancel request.
     */
    private String orderNo;
    /**
     * A string code from "1" to "9". It is compared with equals and switched on, never parsed,
     * except on the pay path.
     */
    private String type;


    @Override
    protected RecodeDetailPresenter createPresenter() {
        return new RecodeDetailPresenter();
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, both fields stay null, and initData then sends no request.
        if (bundle != null) {
            orderNo = bundle.getString("orderNo");
            type = bundle.getString("normalType");

        }

        LinearLayout llCardType = (LinearLayout) findViewById(R.id.ll_card_type);
        // Only type "9" shows the card-type row; the "9".equals form also copes with a null type.
        llCardType.setVisibility("9".equals(type) ? View.VISIBLE : View.GONE);

        TextView tvTitle = (TextView) findViewById(R.id.widget_top_title);
        tvTitle.setText("记录详情");
        tvTitle.setTextColor(getResources().getColor(R.color.text_color));

        ImageView ivBack = (ImageView) findViewById(R.id.widget_top_back);
        ivBack.setOnClickListener(this);

        img_type = (ImageView) findViewById(R.id.img_type);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_pay_info = (TextView) findViewById(R.id.pay_info);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_account_type = (TextView) findViewById(R.id.tv_account_type);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);

        Button btnCancel = (Button) findViewById(R.id.btn_delete_order);
        btn_pay = (Button) findViewById(R.id.btn_pay);

        btnCancel.setOnClickListener(this);
        btn_pay.setOnClickListener(this);




    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_record_detail;
    }

    @Override
    protected void initData() {
        TLogUtils.logE("xxx",orderNo);
        // A null order number means no loading state is shown and no detail is requested.
        if (orderNo != null) {
            mStatusLayoutManager.showLoading();
            mPresenter.getOrderDetail(orderNo);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.widget_top_back:
                finish();
                break;
            case R.id.btn_pay:
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", orderNo);
                // The pay screen numbers the types its own way: the oil card "9" is paid as type 3
                // and water "3" and gas "5" as the household bill 4. Integer.valueOf throws if type
                // is null or not numeric.
                bundle.putInt("normalType", "9".equals(type) ? 3 : "3".equals(type) || "5".equals(type) ? 4 : Integer.valueOf(type));
                IntentRouter.openDemandPayActivity(this, bundle);
                break;
            case R.id.btn_delete_order:
                // Cancels by order number; what happens to the screen afterwards is decided by the
                // presenter.
                mPresenter.cancleOrder(orderNo);
                break;
        }
    }

    @Override
    public void showError(String message) {
            // The message is shown in the status layout in place of the content.
            mStatusLayoutManager.showError(message);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void setData(TicketOrderBean data) {
        mStatusLayoutManager.showContent();
        tv_type.setText(data.getTitle());
        tv_total_price.setText("￥" + data.getMoney());
        // Pay type "1" means the order is done: grey "已完成" text and no pay button. Any other
        // value, null included, shows red "待付款" and the pay button.
        tv_status.setText("1".equals(data.getPay_type()) ? "已完成" : "待付款");
        tv_status.setTextColor("1".equals(data.getPay_type()) ? getResources().getColor(R.color.text_color) : getResources().getColor(R.color.red_1));
        tv_account.setText(data.getMobile());
        tv_account_type.setText(data.getCategory());
        // The presenter converts the ctime stamp into display text.
        tv_create_time.setText(mPresenter.stampToDate(data.getCtime()));
        tv_order_num.setText(data.getOrderno());
        btn_pay.setVisibility("1".equals(data.getPay_type()) ? View.GONE : View.VISIBLE);

        String card_type = data.getCard_type();
        String card_num = data.getCard_num();
        // When both card fields are present, the pay-info line shows the card type, and the
        // account line shows the card number instead of the mobile number.
        if (!TextUtils.isEmpty(card_num) && !TextUtils.isEmpty(card_type)) {
            tv_pay_info.setText(card_type);
            tv_account.setText(card_num);
        }

        // Switching on a null String throws NullPointerException, so this needs the type from the
        // extras; codes outside "1" to "9" leave the icon unchanged.
        switch (type) {
            case "1" :
                img_type.setImageResource(R.drawable.order_icon_fixedline);
                break;
            case "2" :
                img_type.setImageResource(R.drawable.order_icon_flow);
                break;
            case "3" :
                img_type.setImageResource(R.drawable.order_icon_water);
                break;
            case "4" :
                img_type.setImageResource(R.drawable.order_icon_electricity);
                break;
            case "5" :
                img_type.setImageResource(R.drawable.order_icon_fire);
                break;
            case "6" :
                img_type.setImageResource(R.drawable.order_icon_car);
                break;
            case "7" :
                img_type.setImageResource(R.drawable.order_icon_train);
                break;
            case "8" :
                img_type.setImageResource(R.drawable.order_icon_plain);
                break;
            case "9" :
                img_type.setImageResource(R.drawable.order_icon_fuel);
                break;
        }

    }

}
