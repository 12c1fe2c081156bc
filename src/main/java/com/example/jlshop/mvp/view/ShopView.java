/*
 * Base info and goods arrive through separate callbacks, each paired with a no-data variant taking
 * no argument; hint carries a message string.
 */
package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.StoreGoodBean;
import com.example.jlshop.bean.StoreInfoBean;
import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * Store home: base info and goods.
 */
public interface ShopView extends MVPView {
    void setBaseInfo(StoreInfoBean bean);
    void noBaseInfo();
    void setGoods(List<StoreGoodBean.ListBean> datas);
    void noGoodData();
    void hint(String msg);
}
