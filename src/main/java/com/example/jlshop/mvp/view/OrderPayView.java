/*
 * setViewData takes the OrderPayBean plus a pay flag; success returns orderSn with a message.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.OrderPayBean;
import com.example.jlshop.mvp.MVPView;

/**
 * Order payment screen.
 */
public interface OrderPayView extends MVPView {
    void setViewData(OrderPayBean bean, boolean pay);
    void success(String orderSn, String msg);
    void error(String msg);
}
