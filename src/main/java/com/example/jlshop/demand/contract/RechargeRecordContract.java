/*
 * Empty view and presenter pair, inheriting only the base contract's members.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;

public interface RechargeRecordContract {
    interface View extends BaseContract.BaseView {

    }
    interface Presenter<T> extends BaseContract.BasePresenter<T> {
    }
}
