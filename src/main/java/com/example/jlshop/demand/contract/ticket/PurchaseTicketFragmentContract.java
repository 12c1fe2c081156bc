/*
 * Empty view and presenter pair, inheriting only base contract members.
 */
package com.example.jlshop.demand.contract.ticket;

import com.example.jlshop.demand.base.BaseContract;

public interface PurchaseTicketFragmentContract {
    interface View extends BaseContract.BaseView{

    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
