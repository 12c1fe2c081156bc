/*
 * setViewData passes the whole StoreInfoBean; hint passes a message string.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.StoreInfoBean;
import com.example.jlshop.mvp.MVPView;

/**
 * Store detail.
 */
public interface StoreInfoView extends MVPView {
    void setViewData(StoreInfoBean bean);
    void hint(String msg);
}
