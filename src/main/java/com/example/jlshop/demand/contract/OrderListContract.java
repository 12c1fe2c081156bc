/*
 * Pairs an order-list view, which takes a list, payment calls and a refresh request, with an empty
 * presenter.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.bean.OrderListBean;
import com.example.jlshop.demand.base.BaseContract;

import java.util.List;

public interface OrderListContract {
    interface View extends BaseContract.BaseView {
        void setViewData(List<OrderListBean> list);
        void paySuccess();
        void goPay(String amount, String orderId , boolean canUser);
        void refreshData();
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
    }
}
