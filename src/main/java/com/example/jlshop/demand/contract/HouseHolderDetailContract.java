/*
 * Pairs a view that shows a HouseHolderOrderBean with an empty presenter.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.HouseHolderOrderBean;

public interface HouseHolderDetailContract {
    interface View extends BaseContract.BaseView {
        void refreshView(HouseHolderOrderBean houseHolderOrderBean);

       /**
        * Hands the view the order number as a plain String for its next step.
        */
       void nextStep(String orderNo);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
    }
}
