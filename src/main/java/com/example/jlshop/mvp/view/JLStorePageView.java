package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.JLStorePageBean;
import com.example.jlshop.mvp.MVPView;

/**
 * JLStore tab: banner, quick entries, floors and stores.
 */
public interface JLStorePageView extends MVPView {
    void setHomeViewData(JLStorePageBean.ListBean bean);
    void error(String msg);
}
