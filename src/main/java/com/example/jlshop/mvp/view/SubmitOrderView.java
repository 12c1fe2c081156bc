package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.SubmitOrderBean;
import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * Order confirmation: the order and its flat row list, then the submitted order id.
 */
public interface SubmitOrderView extends MVPView {
    void setViewData(SubmitOrderBean bean, List<Object> datas);
    void submitSuccess(String orderId);
    void error(String msg);
}
