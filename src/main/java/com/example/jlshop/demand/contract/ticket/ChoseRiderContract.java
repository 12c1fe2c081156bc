/*
 * Pairs a view refreshed from a DemandCardBean with a presenter that loads riders by a type string
 * and deletes one by id.
 */
package com.example.jlshop.demand.contract.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.DemandCardBean;

public interface ChoseRiderContract {
    interface View extends BaseContract.BaseView{
        void refreshView(DemandCardBean demandCardBean);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
        void getRiderInfo(String type);

        void deleteInfo(String id);
    }
}
