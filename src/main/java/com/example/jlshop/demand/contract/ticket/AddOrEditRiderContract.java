/*
 * Pairs a rider add-or-edit view, whose one callback is exit, with an empty presenter.
 */
package com.example.jlshop.demand.contract.ticket;

import com.example.jlshop.demand.base.BaseContract;

/**
 * @description 添加或编辑乘机人
 */
public interface AddOrEditRiderContract {
    interface View extends BaseContract.BaseView{
        void exit();
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
