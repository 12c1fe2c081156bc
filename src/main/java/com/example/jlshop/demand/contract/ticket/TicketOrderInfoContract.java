/*
 * Pairs a view refreshed from a TicketOrderBean with a presenter that loads and cancels orders by
 * order number.
 */
package com.example.jlshop.demand.contract.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.TicketOrderBean;

/**
 * @description  机票订单详情
 */
public interface TicketOrderInfoContract {
    interface View extends BaseContract.BaseView{
        void refreshView(TicketOrderBean ticketOrderBean);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        void getOrderDetail(String orderNumber);

        void cancleOrder(String orderNumber);

        /**
         * Differs from cancleOrder by an extra leading action String before the order number.
         */
        void cancleUserTicketOrder(String action, String orderNumber);
    }
}
