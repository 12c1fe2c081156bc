package com.example.jlshop.demand.pay.wx;

import android.app.Activity;

import com.example.jlshop.pay.wx.WeixinPay;

/**
 * 生活缴费的微信支付，交给 WeixinPay
 */
public class WxPayPage {

    /**
     * @param body    商品描述
     * @param orderSn 订单号
     * @param amount  金额（元），WeixinPay 要的是分
     */
    public void pay(Activity activity, String body, String orderSn, String amount) {
        String totalFee = String.valueOf(Math.round(Double.parseDouble(amount) * 100));
        new WeixinPay(activity, totalFee, body, orderSn).weiXinLaunch();
    }
}
