package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.GoodListBean;
import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * Searched or category good list with its category and brand filters.
 */
public interface GoodListView extends MVPView {
    void setListData(List<GoodListBean.ListBean> listData, List<GoodListBean.GcategoryBean> gcategoryBeans,
                     List<GoodListBean.BrandInfoBean> brandInfoBeans, boolean goRefresh, int num);
    void noData(String msg);
    void error(String msg);
}
