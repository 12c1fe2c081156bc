package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.OrderListBean;
import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * Order list; isRefresh is true for the first page.
 */
public interface OrderListView extends MVPView {
    void setViewData(boolean isRefresh, List<OrderListBean.ListBean> listBeans, List<Object> data);
    void noData(boolean isRefresh, String msg);
}
