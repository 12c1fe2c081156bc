/*
 * Pairs a splash view, which shows countdown ticks and an image URL, with a presenter exposing
 * setCountDown and getSplashData.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;

public interface SplashContract {
    interface View extends BaseContract.BaseView {
        void showCountDown(int millisUntilFinished);

        void showSplash(String imgUrl);
    }


    interface Presenter<T> extends BaseContract.BasePresenter<T> {
        void setCountDown();

        void getSplashData();
    }
}
