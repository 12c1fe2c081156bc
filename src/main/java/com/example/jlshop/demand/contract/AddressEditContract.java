/*
 * Pairs a view, whose one callback is addSuccess, with a presenter that adds nothing to the base
 * contract.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;

public interface AddressEditContract {

    interface View extends BaseContract.BaseView {
        void addSuccess();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

    }
}
