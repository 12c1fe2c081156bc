package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.OrderFareRechargeBean;
import com.example.jlshop.mvp.MVPView;

/**
 * Phone-bill recharge screen: gets the created order to pay, or the paid result.
 */
public interface FareRechargeView extends MVPView {
    void goPay(OrderFareRechargeBean bean);
    void success(String orderSn, String msg);
    void error(String msg);
}
