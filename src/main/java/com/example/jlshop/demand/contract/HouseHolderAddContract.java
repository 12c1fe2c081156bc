/*
 * Pairs a view whose one extra callback is exit with an otherwise empty presenter.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;

public interface HouseHolderAddContract {
    interface View extends BaseContract.BaseView{
        void exit();
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
