/*
 * Pairs a view filled from one TicketOrderBean through setData with an empty presenter.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.TicketOrderBean;

public interface RecordDetailContract {
    interface View extends BaseContract.BaseView {
        void setData(TicketOrderBean ticketOrderBean);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
