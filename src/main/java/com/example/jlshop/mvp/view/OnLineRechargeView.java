package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.OrderPayBean;
import com.example.jlshop.mvp.MVPView;

/**
 * Online recharge: gets the created order to pay.
 */
public interface OnLineRechargeView extends MVPView {
    void goPay(OrderPayBean bean);
    void error(String msg);
}
