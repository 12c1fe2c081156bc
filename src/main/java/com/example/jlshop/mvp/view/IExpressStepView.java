/*
 * setViewData passes a whole LogisticsBean; noData and error each pass just a message string.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.LogisticsBean;
import com.example.jlshop.mvp.MVPView;

/**
 * Logistics steps of one order.
 */
public interface IExpressStepView extends MVPView {
    void setViewData(LogisticsBean logisticsBean);
    void noData(String msg);
    void error(String msg);
}
