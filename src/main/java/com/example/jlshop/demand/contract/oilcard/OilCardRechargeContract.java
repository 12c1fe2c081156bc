/*
 * Pairs a recharge view, which takes card details, a product bean for its grid and an order id
 * through startActivity, with an empty presenter.
 */
package com.example.jlshop.demand.contract.oilcard;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.OilCardDetailBean;
import com.example.jlshop.demand.demandBean.bean.OilCardProductBean;

public interface OilCardRechargeContract extends BaseContract {
    interface View extends BaseView {
        void refreshView(OilCardDetailBean oilCardProductBean);
        void startActivity(String orderId);
        void initGridView(OilCardProductBean oilCardProductBean);
    }
    interface Presenter<T> extends BasePresenter<T>{
    }
}
