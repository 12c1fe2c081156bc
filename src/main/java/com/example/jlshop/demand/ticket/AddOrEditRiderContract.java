package com.example.jlshop.demand.ticket;

import com.example.jlshop.demand.base.BaseContract;

/**
 * Contract for the screen that adds or edits a rider.
 */
public interface AddOrEditRiderContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T>{

    }
    interface View extends BaseContract.BaseView{
        //退出此界面
        void exit();
    }
}
