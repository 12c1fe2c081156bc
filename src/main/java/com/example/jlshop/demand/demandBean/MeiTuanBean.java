package com.example.jlshop.demand.demandBean;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * One row of the city/station pickers: the shown name (also the text the index bar turns into
 * pinyin), an optional station code and the index letter the row is grouped under.
 */
public class MeiTuanBean extends BaseIndexPinyinBean {
    private String city;
    private String code;
    private String letters;

    public MeiTuanBean() {
    }

    public MeiTuanBean(String city, String letters) {
        this.city = city;
        this.letters = letters;
    }

    public void setCity(String city) {
        this.city = city;
    }
    public String getCity() {
        return city;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getCode() {
        return code;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
    public String getLetters() {
        return letters;
    }

    @Override
    public String getTarget() {
        return city;
    }
}
