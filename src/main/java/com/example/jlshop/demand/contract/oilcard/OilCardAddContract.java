/*
 * Pairs an oil-card view, which takes card details and an exit call, with an empty presenter.
 */
package com.example.jlshop.demand.contract.oilcard;

import com.example.jlshop.demand.base.BaseContract;
import com.example.jlshop.demand.demandBean.bean.OilCardDetailBean;

/**
 * @description 油卡卡片添加
 */
public interface OilCardAddContract extends BaseContract {
    /**
     * Extending BaseContract lets its member types be named here without qualification.
     */
    interface View extends BaseView{
        void refreshView(OilCardDetailBean oilCard);
        void exitActivity();
    }
    interface Presenter<T> extends BasePresenter<T>{
    }
}
