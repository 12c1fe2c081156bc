package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;

public interface RechargeRecordContract {
    interface View extends BaseContract.BaseView {

    }
    /**
     * Bound to an imported type named T rather than a type parameter, so this presenter is not
     * generic.
     */
    interface Presenter extends BaseContract.BasePresenter<com.umeng.message.proguard.T> {
    }
}
