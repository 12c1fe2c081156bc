/*
 * Requests payment data for an online recharge. getPayResult packs the logged-in user's SID and
 * MID from Constant.userInfoBean, the amount and the payment id into a string map and sends it
 * through orderPay. The resulting OrderPayBean goes to the view's goPay, and a failure message
 * goes to error.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.OrderPayBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.OnLineRechargeView;

import java.util.HashMap;
import java.util.Map;

public class OnLineRechargePresenter extends MVPPresenter<OnLineRechargeView> {
    private static final String TAG = "OnLineRechargePresenter";

    public OnLineRechargePresenter(OnLineRechargeView view) {
        super(view);
    }

    /**
     * The amount and payment id are sent as their String.valueOf text, so 50.0 becomes "50.0" and
     * 3 becomes "3"; Constant.userInfoBean must be set before this is called.
     */
    public void getPayResult(double order_amount, int payment_id, String board, String order_type) {
        Map args = new HashMap<String, String>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("order_amount", String.valueOf(order_amount));
        args.put("order_type", order_type);
        args.put("payment_id", String.valueOf(payment_id));
        args.put("news", "999");

        addSubscription(mDefaultRquest.orderPay(args).compose(RxHelper.handleResult()), new RxSubscribe<OrderPayBean>(mLoading) {
            @Override
            protected void _onNext(OrderPayBean orderPayBean) {
                App.log(TAG, "_onNext: " + orderPayBean.toString());
                getView().goPay(orderPayBean);
            }

            @Override
            protected void _onError(String message, boolean isCanUseNet) {
                getView().error(message);
            }
        });
    }


    @Override
    protected void destroy() {

    }
}
