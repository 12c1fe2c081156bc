/*
 * Declares a presenter that uploads rider details either as a new rider or as an edit of an
 * existing one, and a view that can close its screen.
 */
package com.example.jlshop.demand.ticket;

import com.example.jlshop.demand.base.BaseContract;

public interface AddOrEditRiderContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        void upLoadAddRiderInfo(String name, String cardId, String phoneNumber);

        void upLoadEditRiderInfo(String name, String cardId, String phoneNumber, int riderId);
    }
    interface View extends BaseContract.BaseView{
        //退出此界面
        void exit();
    }
}
