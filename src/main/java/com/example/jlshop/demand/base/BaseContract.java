/*
 * Defines the MVP pairing: a presenter attaches to and detaches from a view that reports errors,
 * messages and login requests.
 */
package com.example.jlshop.demand.base;

/**
 * 关于mvp的基本结构的定义
 */

public interface BaseContract {

    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface    BaseView{
        void showError(String msg);

        void showNetError();

        void hint(String str);

        void hitSuccess(String str);

        void login();

    }
}
