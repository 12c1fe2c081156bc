package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.OrderInfoBean;
import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * Order detail: the bean and its flat row list.
 */
public interface OrderInfoView extends MVPView {
    void setViewData(OrderInfoBean orderInfoBean, List<Object> list);
    void noData(String msg);
}
