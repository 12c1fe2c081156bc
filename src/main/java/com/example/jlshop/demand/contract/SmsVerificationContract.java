/*
 * Pairs a view that shows int countdown ticks and requests a verification code with a presenter
 * exposing payByJlq.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;

public interface SmsVerificationContract {
    interface View extends BaseContract.BaseView {
        void showCountDown(int millisUntilFinished);

        void getVerification();

    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void payByJlq();

    }
}
