/*
 * Both nested interfaces add nothing beyond the base presenter and view contracts.
 */
package com.example.jlshop.demand.ticket;

import com.example.jlshop.demand.base.BaseContract;

public interface PurchaseTicketFragmentContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T>{

    }
    interface View extends BaseContract.BaseView{
    }
}
