/*
 * Pairs a view that takes a success message and countdown ticks with an empty presenter; the ticks
 * are boxed Integer, so null can be passed.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;

public interface SafeSetContract {
    interface View extends BaseContract.BaseView {
        void showCountDown(Integer millisUntilFinished);
        void success(String msg);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
