/*
 * Ties a payment presenter, given order number, price, mobile and item list by setViewData, to a
 * view that reports its pay type and takes aliPay or wxPay order strings.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.SubmitOrderTempBeans;

import java.util.List;

public interface MobileRechargeOrderContract<T> {
    /**
     * Nested interfaces are implicitly static, so this T is separate from the outer contract's T.
     */
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void setViewData(String orderNo, String payPrice, String mobile, List<SubmitOrderTempBeans.TempBean> flata);
        void goPay();
        void paySuccess();
    }

    interface View extends BaseContract.BaseView {
        <T> void setOrderInfo(T orderInfo);
        void aliPay(String orderInfo, String orderNo);
        void wxPay(String orderInfo, String orderNo);
        void success(String orderNo, String payPrice);
        void verfySuccess();
        void exit(String errorMessage, String url);
        int getPayType();
        void showContent();
        String getType();
    }
}
