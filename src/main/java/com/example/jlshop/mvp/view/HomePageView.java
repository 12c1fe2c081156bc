package com.example.jlshop.mvp.view;

import com.example.jlshop.bean.HomePageBean;
import com.example.jlshop.mvp.MVPView;

import java.util.List;

/**
 * Home tab: cities, list rows, banner, quick entries and categories of one page.
 */
public interface HomePageView extends MVPView {
    void setViewData(List<String> cityDatas, List<Object> datas, List<HomePageBean.ListBean.BannerBean> bannerBeans,
                     List<HomePageBean.ListBean.FastBean> fastBeans, List<HomePageBean.ListBean.GcategoryBean> gcategoryBeans);
    void setGoodRecommend(List<Object> data);
    void noData(String msg);
    void error(String msg);
}
