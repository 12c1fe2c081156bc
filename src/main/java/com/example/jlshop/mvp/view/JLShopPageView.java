/*
 * Categories and floors arrive through separate callbacks: setClassifyBean with
 * ClassifyBean.ListBean items, setHomeData with one JLShopPageBean.ListBean; error carries a
 * message.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.ClassifyBean;
import com.example.jlshop.bean.JLShopPageBean;
import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * JLShop tab: first-level categories and home floors.
 */
public interface JLShopPageView extends MVPView {
    void setClassifyBean(List<ClassifyBean.ListBean> classifyBean);
    void setHomeData(JLShopPageBean.ListBean bean);
    void error(String msg);
}
