/*
 * Pairs a view refreshed with a DemandListBean list with a presenter exposing addCard; extending
 * BaseContract lets BaseView be named unqualified.
 */
package com.example.jlshop.demand.contract.oilcard;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.DemandListBean;

import java.util.List;

/**
 * @description 首页油卡
 */
public interface OilCardContract extends BaseContract {
    interface View extends BaseView{
        void refreshList(List<DemandListBean> demandList);
    }
    interface Presenter<T> extends BasePresenter<T>{
        void addCard();
    }
}
