/*
 * Shows the receipt for a paid order and offers navigation to other screens. initData reads
 * order_sn, requests the order from the payComplete endpoint using the session SID and MID from
 * Constant.userInfoBean, and then finishes every screen on BaseActivity.stack. The reply fills the
 * labels through setViewData, which also shows a pending-orders link and prompt when has_order is
 * not 0. No presenter is used; the request goes straight through RetrofitClient. Each navigation
 * tap starts another screen and finishes this one.
 */
package com.example.jlshop.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jlshop.R;
import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.PayCompleteBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.base.BaseActivity;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPActivity;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.other.FareRechargeActivity;
import com.example.jlshop.ui.other.OnLineRechargeActivity;
import com.example.jlshop.utils.MyToast;

import java.util.HashMap;
import java.util.Map;

public class PayCompleteActivity extends MVPActivity implements View.OnClickListener {

    private static final String TAG = "PayCompleteActivity";

    private ImageView mBackView;
    private TextView mPayView;
    private TextView mMoneyView;
    private TextView mShoukuanstore;
    private TextView mVipmob;
    private TextView mDingdanhao;
    private TextView mTime;
    private TextView mChakanyue;
    private TextView mZaixianchongzhi;
    private TextView mHuafeichongzhi;
    private ImageView mBackhome;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_pay_complete;
    }

    @Override
    protected boolean isHideActionBar() {
        return true;
    }

    @Override
    protected void initView() {
        mBackView = (ImageView) findViewById(R.id.payComplete_back);
        mPayView = (TextView) findViewById(R.id.payComplete_pay);
        mMoneyView = (TextView) findViewById(R.id.payComplete_money);
        mShoukuanstore = (TextView) findViewById(R.id.payComplete_shoukuanstore);
        mVipmob = (TextView) findViewById(R.id.payComplete_vipmob);
        mDingdanhao = (TextView) findViewById(R.id.payComplete_dingdanhao);
        mTime = (TextView) findViewById(R.id.payComplete_time);
        mChakanyue = (TextView) findViewById(R.id.payComplete_chakanyue);
        mZaixianchongzhi = (TextView) findViewById(R.id.payComplete_zaixianchongzhi);
        mHuafeichongzhi = (TextView) findViewById(R.id.payComplete_huafeichongzhi);
        mBackhome = (ImageView) findViewById(R.id.payComplete_backhome);
        // The pending-orders link stays hidden until a reply reports pending orders.
        mPayView.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        mBackView.setOnClickListener(this);
        mChakanyue.setOnClickListener(this);
        mZaixianchongzhi.setOnClickListener(this);
        mHuafeichongzhi.setOnClickListener(this);
        mBackhome.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String order_sn = getIntent().getStringExtra("order_sn");
        // Without an order_sn, neither the request nor the stack clearing runs, so the screen
        // keeps its layout defaults.
        if(order_sn!=null&&!order_sn.equals("")){
            getOrderInfo(order_sn);
            finishDemandActivityStack();
        }
    }

    /**
     * Builds the request map from the logged-in user's SID and MID plus order_sn, so
     * Constant.userInfoBean must be set before this runs. The reply passes through
     * RxHelper.handleResult; _onNext fills the views and _onError only shows the message.
     */
    private void getOrderInfo(String order_sn) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("SID", Constant.userInfoBean.sid);
        parmas.put("MID", Constant.userInfoBean.id);
        parmas.put("order_sn", order_sn);
        TLogUtils.logE("xxx",order_sn);
        RxRetrofitLoad.load(RetrofitClient
                .getInstance()
                .getDefaultApiStore()
                .payComplete(parmas)
                .compose(RxHelper.<PayCompleteBean>handleResult()))
                .subscribe(new RxSubscribe<PayCompleteBean>(null) {
                    @Override
                    protected void _onNext(PayCompleteBean bean) {
                            TLogUtils.logE("xxx",bean.toString());
                            setViewData(bean);
                    }

                    @Override
                    protected void _onError(String message, boolean isNetworkError) {
                        MyToast.showMsg(message);
                    }
                });


    }

    private void setViewData(PayCompleteBean bean) {
        mMoneyView.setText(bean.order_amount+"元");
        mShoukuanstore.setText(bean.seller_name);
        mVipmob.setText(bean.buyer_name);
        mDingdanhao.setText(bean.order_sn);
        mTime.setText(bean.pay_time);
        // has_order is compared as text. Exactly 0 hides the link; any other value shows it with
        // the count, makes it clickable, and opens the prompt.
        if(bean.has_order.equals("0")){
            mPayView.setVisibility(View.GONE);
        }else{
            mPayView.setVisibility(View.VISIBLE);
            mPayView.setText("待支付"+bean.has_order+"个订单");
            mPayView.setOnClickListener(this);
            shouPay(bean.has_order);
        }


    }

    private AlertDialog mShouDialog;

    /**
     * The dialog is built once and reused, so its message keeps the count from the first call even
     * if a later reply has a different count. The back key and outside touches cannot close it.
     * The pay button opens the order list at index 1 and finishes this screen.
     */
    private void shouPay(String count) {
        if(mShouDialog==null){
            mShouDialog = new AlertDialog
                    .Builder(this)
                    .setTitle("示例网订单支付提示")
                    .setMessage("您还有"+count+"个订单未支付,请去支付!!!")
                    .setPositiveButton("去支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            mShouDialog.dismiss();
                            Intent intent = new Intent(PayCompleteActivity.this, OrderListActivity.class);
                            intent.putExtra("index",1);
                            startActivity(intent);
                            finish();


                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                mShouDialog.dismiss();
                        }
                    }).create();
            mShouDialog.setCanceledOnTouchOutside(false);
            mShouDialog.setCancelable(false);
        }

        // The reply can come after the user has left the screen; a finishing screen shows no
        // dialog.
        if (!isFinishing()) {
            mShouDialog.show();
        }

    }

    @Override
    protected MVPPresenter createPresenter() {
        // No presenter is created; getOrderInfo calls the API itself.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Back and home both open MainActivity, the balance link opens it with index 4, and the
        // pending link opens OrderListActivity with index 1. Every branch finishes this screen.
        switch (v.getId()){

            case R.id.payComplete_back:
                startActivity(new Intent(this, MainActivity.class));
                finish();

                break;

            case R.id.payComplete_pay:

                Intent intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("index",1);
                startActivity(intent);
                finish();

                break;

            case R.id.payComplete_backhome:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.payComplete_zaixianchongzhi:
                startActivity(new Intent(this, OnLineRechargeActivity.class));
                finish();
                break;
            case R.id.payComplete_huafeichongzhi:
                startActivity(new Intent(this, FareRechargeActivity.class));
                finish();
                break;
            case R.id.payComplete_chakanyue:

                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.putExtra("index",4);
                startActivity(intent1);
                finish();

                break;
        }
    }

    /**
     * 结束在demand栈中的所有Activity
     */
    public void finishDemandActivityStack(){

        // Pops and finishes the top screen, then recurses until pop returns null or throws. The
        // catch logs the exception, which also ends the recursion.
        try {
            //弹出栈顶的activity
            Activity activity= BaseActivity.stack.pop();
            if(activity!=null){
                activity.finish();
                finishDemandActivityStack();//递归
            }
        }catch(Exception e){
            TLogUtils.logE("xxx",e.getMessage());
        }

    }

}
