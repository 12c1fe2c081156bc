/*
 * Pairs an order-detail view that takes order list rows with a presenter that cancels by order
 * number and returns Strings from initRecycleStatus and getTypeChineseName.
 */
package com.example.jlshop.demand.contract.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.MyOrderDetailBean;
import com.example.jlshop.demand.demandBean.bean.SimpleChoseBean;

import java.util.List;

/**
 * @description 机票订单详情
 */
public interface MyTicketOrderDetailContract {
    interface View extends BaseContract.BaseView{
        void refreshView(List<MyOrderDetailBean.Orderlist> orderLists);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        void cancleOrder(String orderNumber);

        /**
         * Receives the SimpleChoseBean title list along with the status and returns a String.
         */
        String initRecycleStatus(String orderStatus, List<SimpleChoseBean> titleList);

        String getTypeChineseName(String type);
    }
}
