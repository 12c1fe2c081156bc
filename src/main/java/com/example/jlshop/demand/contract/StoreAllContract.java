/*
 * Pairs a store-list view with an empty presenter; both view callbacks take the same StoreListBean
 * list type.
 */
package com.example.jlshop.demand.contract;

import com.example.jlshop.bean.StoreListBean;
import com.example.jlshop.demand.base.BaseContract;

import java.util.List;

public interface StoreAllContract {
    interface View extends BaseContract.BaseView {
        void setViewData(List<StoreListBean> list);
        void addViewData(List<StoreListBean> list);
    }
    interface Presenter<T> extends BaseContract.BasePresenter<T>{
    }
}
