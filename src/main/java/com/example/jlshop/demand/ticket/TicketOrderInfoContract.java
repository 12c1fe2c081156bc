/*
 * Declares a presenter with no methods of its own and a view that refreshes from one
 * TicketOrderBean.
 */
package com.example.jlshop.demand.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.TicketOrderBean;

public interface TicketOrderInfoContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T>{

    }
    interface View extends BaseContract.BaseView{
        void refreshView(TicketOrderBean bean);
    }
}
