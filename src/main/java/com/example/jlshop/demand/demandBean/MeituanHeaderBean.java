package com.example.jlshop.demand.demandBean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Header row of the city picker holding a small grid of city names; it sits in the index bar's
 * source list ahead of the city rows.
 */
public class MeituanHeaderBean extends BaseIndexPinyinBean {
    private List<String> cityList;
    private String target;

    public List<String> getCityList() {
        return cityList;
    }

    @Override
    public String getTarget() {
        return target;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }
}
