/*
 * Pairs a view that takes order list rows together with a status int with an empty presenter.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.MyOrderDetailBean;

import java.util.List;

public interface MyOrderListFragmentContract {
    interface View extends BaseContract.BaseView {
        void setViewData(List<MyOrderDetailBean.Orderlist> list, int status);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
