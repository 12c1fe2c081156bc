/*
 * Pairs a view whose one callback, adapterRefreshView, takes no data with an empty presenter.
 */
package com.example.jlshop.demand.contract.ticket;

import com.example.jlshop.demand.base.BaseContract;

public interface TicketServiceResultContract {
    interface View extends BaseContract.BaseView{
        void adapterRefreshView();
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
