/*
 * Builds a signed order string from the goods details and amount, then hands it to the Alipay
 * SDK's PayTask on a new background thread and reports the outcome through AliPayCallBack. The
 * Handler bound to the main Looper connects the two threads: the worker blocks in payV2, wraps the
 * returned map in PayResult, and posts the status check so the callbacks run on the main thread.
 */
package com.example.jlshop.demand.pay.ali.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class PayInfoPage {

    /**
     * Per pay call, at most one of these two methods runs, and only when a non-null callback was
     * passed.
     */
    public interface AliPayCallBack {
        void paySuccess(PayResult payResult);

        void payFail(PayResult payResult);
    }

    /**
     * Bound to the main Looper so posted work reaches the main thread whichever thread built this
     * object.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;

    public PayInfoPage(Activity activity) {
        this.activity = activity;
    }

    /**
     * 支付
     *
     * @param body        商品描述
     * @param subject     商品的标题/交易标题/订单标题/订单关键字等 必填
     * @param price       支付金额
     * @param outTradeNo  订单号，为空时自动生成
     * @param aliPayCallBack 支付结果回调
     */
    public void pay(final String body, final String subject, final String price, final String outTradeNo, final AliPayCallBack aliPayCallBack) {
        // 订单
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap("YOUR_APP_ID", true, price, body, subject, outTradeNo.equals("") ? OrderInfoUtil2_0.getOutTradeNo() : outTradeNo);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);

        String privateKey = "YOUR_RSA_PRIVATE_KEY";
        String sign = OrderInfoUtil2_0.getSign(params, privateKey, true);
        // The signature part is appended after the encoded order parameters, joined by an
        // ampersand.
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why this runs on a worker
                // thread rather than the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                final PayResult payResult = new PayResult(result);
                // With a null callback the result is still built but never reported.
                if (aliPayCallBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String resultInfo = payResult.getResultStatus();
                            // 判断resultStatus 为9000则代表支付成功
                            if (resultInfo.equals("9000")) {
                                aliPayCallBack.paySuccess(payResult);
                            } else {
                                aliPayCallBack.payFail(payResult);
                            }
                        }
                    });
                }

            }
        };

        // 在子线程中发起支付，结果回到主线程回调
        Thread payThread = new Thread(payRunnable);
        // The thread is started and not joined, so pay returns before the payment finishes.
        payThread.start();
    }
}
