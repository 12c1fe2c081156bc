/*
 * Declares an empty presenter and a view with a single refresh callback that receives a
 * DemandCardBean.
 */
package com.example.jlshop.demand.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.DemandCardBean;

public interface ChoseRiderContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T>{

    }
    interface View extends BaseContract.BaseView{
        void refreshView(DemandCardBean demandCard);
    }
}
