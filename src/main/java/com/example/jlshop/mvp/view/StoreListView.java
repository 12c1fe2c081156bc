/*
 * setViewData passes the stores as StoreListBean.StoreBean items; error passes a message string.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.StoreListBean;
import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * Store list.
 */
public interface StoreListView extends MVPView {
    void setViewData(List<StoreListBean.StoreBean> storeBeans);
    void error(String msg);
}
