/*
 * Pairs a view that is given a balance as a String with an empty presenter.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;

public interface StoreTicketSendContract {
    interface View extends BaseContract.BaseView {
        void setBalance(String balance);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
