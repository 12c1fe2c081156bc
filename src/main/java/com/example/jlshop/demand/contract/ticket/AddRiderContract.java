package com.example.jlshop.demand.contract.ticket;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;
import com.example.jlshop.demand.demandBean.bean.InsuranceBean;

import java.util.List;

/**
 * @description 添加乘机人
 */
public interface AddRiderContract {
    interface View extends BaseContract.BaseView{
        void refreshView(List<DemandListBean> beanList);
        /**
         * Builds the insurance list from the loaded data.
         */
        void initInsruanceRecycleView(InsuranceBean bean);
        /**
         * Opens ticket order details for the created order.
         */
        void openTicketOrderDetailInfo(String orderId);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
