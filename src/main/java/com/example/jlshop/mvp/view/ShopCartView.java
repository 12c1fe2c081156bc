/*
 * setViewData passes the whole ShopCartBean; noData, setResult and error each pass only a message
 * string.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.ShopCartBean;
import com.example.jlshop.mvp.MVPView;

/**
 * Shop cart tab.
 */
public interface ShopCartView extends MVPView {
    void setViewData(ShopCartBean shopCartBean);
    void noData(String msg);
    void setResult(String msg);
    void error(String msg);
}
