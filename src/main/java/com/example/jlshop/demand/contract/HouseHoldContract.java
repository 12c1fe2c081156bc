/*
 * Pairs a view that redraws from a DemandCardBean through refreshView with a presenter that adds
 * nothing beyond the base contract.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.DemandCardBean;

public interface HouseHoldContract {
    interface View extends BaseContract.BaseView {
        void refreshView(DemandCardBean objBean);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
    }
}
