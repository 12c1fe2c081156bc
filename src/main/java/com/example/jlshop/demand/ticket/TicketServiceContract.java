/*
 * Declares an empty presenter and a view whose only added callback, saveLocation, receives a
 * location string.
 */
package com.example.jlshop.demand.ticket;

import com.example.jlshop.demand.base.BaseContract;

public interface TicketServiceContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T>{

    }
    interface View extends BaseContract.BaseView{
        void saveLocation(String location);
    }
}
