/*
 * Pairs a view whose saveLocation takes a String with a presenter exposing getLocation.
 */
package com.example.jlshop.demand.contract.ticket;

import com.example.jlshop.demand.base.BaseContract;

public interface TicketServiceContract {
    interface View extends BaseContract.BaseView{
        void saveLocation(String location);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        void getLocation();
    }
}
