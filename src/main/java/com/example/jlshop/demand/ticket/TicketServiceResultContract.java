/*
 * Declares an empty presenter and a view whose only added callback is adapterRefreshView, which
 * takes no arguments.
 */
package com.example.jlshop.demand.ticket;

import com.example.jlshop.demand.base.BaseContract;

public interface TicketServiceResultContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T>{

    }
    interface View extends BaseContract.BaseView{
        void adapterRefreshView();
    }
}
