/*
 * Starts a WeChat app payment for one order. The constructor keeps the order number, amount and
 * description, and also copies the order number into the static orderSn, so whichever instance was
 * built last decides which order a payment result refers to. weiXinLaunch registers with WeChat
 * and stops with a toast if WeChat is missing. Otherwise it sends the order as a JSON string to
 * getWXPay on an IO thread. Back on the main thread, it turns the returned data into a PayReq that
 * the same IWXAPI instance sends to WeChat.
 */
package com.example.jlshop.pay.wx;

import android.app.Activity;
import android.widget.Toast;

import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxSubscribe;
import com.example.jlshop.utils.MyToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 微信支付：向服务器要预支付单（pay/unifiedorder），再交给微信 App 付款。
 * 没装微信时只提示，订单不付款。支付结果由微信回调，按 orderSn 查单。
 */
public class WeixinPay {
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * 正在支付的订单号
     */
    public static String orderSn;

    private Activity activity;
    private String totalFee;//金额，单位：分
    private String body;//商品描述
    private String sn;

    public WeixinPay(Activity activity, String totalFee, String body, String orderSn) {
        this.activity = activity;
        this.totalFee = totalFee;
        this.body = body;
        this.sn = orderSn;
        // Overwrites any order number left by an earlier instance.
        WeixinPay.orderSn = orderSn;
    }

    public void weiXinLaunch() {
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        // Registration happens before the install check, so the app ID is registered even when the
        // method returns early.
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("out_trade_no", sn);
            json.put("total_fee", totalFee);
            json.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 返回 {status, msg, data:{appid, partnerid, prepayid, package, noncestr, timestamp, sign}}
        RetrofitClient.getTrcInstance().getApiService().getWXPay(json.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<String>(null) {
                    @Override
                    protected void _onNext(String s) {
                        try {
                            JSONObject result = new JSONObject(s);
                            // Only a status of exactly "0" continues to payment; any other value
                            // shows the server's msg and no PayReq is built.
                            if (!result.getString("status").equals("0")) {
                                MyToast.showMsg(result.getString("msg"));
                                return;
                            }
                            JSONObject data = result.getJSONObject("data");
                            PayReq req = new PayReq();
                            // appId comes from the local constant, not from the response; the
                            // other six fields, sign included, are copied as the server returned
                            // them.
                            req.appId = APP_ID;
                            req.partnerId = data.getString("partnerid");
                            req.prepayId = data.getString("prepayid");
                            req.packageValue = data.getString("package");
                            req.nonceStr = data.getString("noncestr");
                            req.timeStamp = data.getString("timestamp");
                            req.sign = data.getString("sign");
                            api.sendReq(req);
                        } catch (JSONException e) {
                            // A missing key in the response or in data lands here, so a partial
                            // response sends nothing to WeChat.
                            e.printStackTrace();
                            MyToast.showMsg("微信支付下单失败");
                        }
                    }

                    @Override
                    protected void _onError(String error, boolean isBusiness) {
                        // Network or server errors only show the message; orderSn keeps the value
                        // set by the constructor.
                        MyToast.showMsg(error);
                    }
                });
    }
}
