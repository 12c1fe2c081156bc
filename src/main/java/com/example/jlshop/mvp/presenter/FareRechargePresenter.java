/*
 * Runs a two-step phone-credit payment. getPayResult creates the order from the mobile number,
 * amount, type and payment method, and hands the returned OrderFareRechargeBean to goPay. jlPay
 * then pays that order with the user's pay password. Both requests carry SID and MID from
 * Constant.userInfoBean. The first response goes through RxHelper.handleResult, while the second
 * is read as a raw string and parsed here.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.OrderFareRechargeBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.FareRechargeView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FareRechargePresenter extends MVPPresenter<FareRechargeView> {

    private static final String TAG = "FareRechargePresenter";

    public FareRechargePresenter(FareRechargeView view) {
        super(view);
    }

    public void getPayResult(String mobile, String order_amount, String order_type, int payment_id) {
        Map<String, String> payMap = new HashMap<>();
        payMap.put("SID", Constant.userInfoBean.sid);
        payMap.put("MID", Constant.userInfoBean.id);
        payMap.put("mobile", mobile);
        payMap.put("order_amount", order_amount);
        payMap.put("order_type", order_type);
        // The int payment id is sent as text, so 3 becomes "3".
        payMap.put("payment_id", payment_id + "");
        payMap.put("news", "999");

        Observable ob = mDefaultRquest.orderPayRareRecharge(payMap);

        ob = ob.compose(RxHelper.handleResult());

        addSubscription(ob, new RxSubscribe<OrderFareRechargeBean>(mLoading) {
            @Override
            protected void _onNext(OrderFareRechargeBean orderPayBean) {
                getView().goPay(orderPayBean);
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                getView().error(e);
            }
        });
    }


    public void jlPay(OrderFareRechargeBean orderPayBean, String pay_password) {
        Map<String, String> payMap = new HashMap<>();
        payMap.put("SID", Constant.userInfoBean.sid);
        payMap.put("MID", Constant.userInfoBean.id);
        payMap.put("order_sn", orderPayBean.order_sn);
        payMap.put("pay_password", pay_password);
        payMap.put("order_type", "TYPE_D");
        payMap.put("store_id", orderPayBean.order_sn);
        // The order amount is sent both as order_amount and as pay_money, and mobile is sent
        // empty, unlike in the first request.
        payMap.put("order_amount", orderPayBean.order_amount);
        payMap.put("mobile", "");
        payMap.put("pay_money", orderPayBean.order_amount);

        App.log(TAG, "jlPay: order_sn=" + orderPayBean.order_sn);
        Observable observable = mDefaultRquest.jlPay(payMap);
        // The request is subscribed on the IO scheduler and its results are delivered on the
        // Android main thread, so the view callbacks run on the UI thread.
        observable = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        addSubscription(observable, new RxSubscribe<String>(mLoading) {
            @Override
            protected void _onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // String.valueOf lets both a numeric 0 and a string "0" match below. Only
                    // status "0" counts as success, and the view then gets the order_sn together
                    // with the server's msg.
                    String status = String.valueOf(jsonObject.get("status"));
                    String msg = String.valueOf(jsonObject.get("msg"));
                    if (status.equals("0")) {
                        getView().success(orderPayBean.order_sn, msg);
                    } else {
                        getView().error(msg);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks status or msg, is printed and
                    // reported to the view through error.
                    e.printStackTrace();
                    getView().error(e.getMessage());
                }
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                getView().error(e);
            }
        });
    }

    @Override
    protected void destroy() {

    }
}
