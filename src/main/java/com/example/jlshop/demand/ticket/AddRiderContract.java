/*
 * Declares a presenter with no methods of its own, and a view that shows a demand list, sets up an
 * insurance list from an InsuranceBean and opens order details for an order number.
 */
package com.example.jlshop.demand.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;
import com.example.jlshop.demand.demandBean.bean.InsuranceBean;

import java.util.List;

public interface AddRiderContract {
    interface Presenter<T> extends BaseContract.BasePresenter<T>{

    }
    interface View extends BaseContract.BaseView{
        void refreshView(List<DemandListBean> demandList);
        void initInsruanceRecycleView(InsuranceBean bean);

        void openTicketOrderDetailInfo(String orderno);
    }
}
