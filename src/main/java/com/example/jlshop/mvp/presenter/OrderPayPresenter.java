/*
 * Handles order payment in two steps. getOrderPayInfo asks the server for an order's payment
 * details under the chosen balance and payment options, and hands the OrderPayBean to setViewData
 * together with isClickPayBtn, which only passes through to tell the view what triggered the
 * request. jlPay then pays with that bean and the user's payment password. It parses the raw JSON
 * reply itself, calling success with the order number when status is "0" and error with the
 * server's msg otherwise.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.OrderPayBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.OrderPayView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayPresenter extends MVPPresenter<OrderPayView> {
    private static final String TAG = "OrderPayPresenter";

    public OrderPayPresenter(OrderPayView view) {
        super(view);
    }

    @Override
    protected void destroy() {

    }

    /**
     * account_first, money_can_use and payment_id are sent as decimal text, so 1 becomes "1"; news
     * is always the fixed "999".
     */
    public void getOrderPayInfo(String order_id, int account_first,
                                int money_can_use, int payment_id,
                                String order_type, final boolean isClickPayBtn) {
        Map args = new HashMap<String, String>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("order_id", order_id);
        args.put("account_first", String.valueOf(account_first));
        args.put("money_can_use", String.valueOf(money_can_use));
        args.put("order_type", order_type);
        args.put("payment_id", String.valueOf(payment_id));
        args.put("news", "999");

        App.log(TAG, "getOrderPayInfo: " + args.toString());

        addSubscription(mDefaultRquest.orderPay(args).compose(RxHelper.handleResult())
                , new RxSubscribe<OrderPayBean>(mLoading) {
                    @Override
                    protected void _onNext(OrderPayBean orderPayBean) {
                        App.log(TAG, "_onNext: " + orderPayBean.toString());
                        getView().setViewData(orderPayBean, isClickPayBtn);
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        App.log(TAG, "_onError: " + message);
                        getView().error(message);
                    }
                });
    }

    /**
     * The amounts come straight from the bean: order_amount fills both order_amount and pay_money,
     * and order_type is always "TYPE_A".
     */
    public void jlPay(final OrderPayBean orderPayBean, String pay_password) {
        Map args = new HashMap<String, String>();
        args.put("SID", Constant.userInfoBean.sid);
        args.put("MID", Constant.userInfoBean.id);
        args.put("order_sn", orderPayBean.order_sn);
        args.put("order_type", "TYPE_A");
        args.put("store_id", orderPayBean.order_id);
        args.put("order_amount", orderPayBean.order_amount);
        args.put("pay_money", orderPayBean.order_amount);

        App.log(TAG, "jlPay: " + args.toString());

        // added after logging so the password never reaches the log
        args.put("pay_password", pay_password);

        // Scheduling is explicit here: the call runs on io and the callbacks on the Android main
        // thread.
        addSubscription(mDefaultRquest
                        .jlPay(args)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                , new RxSubscribe<String>(mLoading) {

                    @Override
                    protected void _onNext(String s) {
                        App.log(TAG, "_onNext jlPay: " + s);

                        JSONObject jsonObjectTemp = null;
                        try {
                            jsonObjectTemp = new JSONObject(s);
                            // status is read as text, so a numeric 0 or the string "0" both count
                            // as success. A body without status or msg throws JSONException, which
                            // is printed and reported to the view through error.
                            String status = String.valueOf(jsonObjectTemp.get("status"));
                            String msg = String.valueOf(jsonObjectTemp.get("msg"));
                            if (status.equals("0")) {
                                getView().success(orderPayBean.order_sn, msg);
                            } else {
                                getView().error(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getView().error(e.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean isCanUseNet) {
                        getView().error(message);
                        App.log(TAG, "_onError jlPay: " + message);
                    }
                });
    }
}
