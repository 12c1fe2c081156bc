package com.example.jlshop.demand.demandBean;

/**
 * Text of the top header row of the city picker (e.g. "你所在的位置").
 */
public class MeituanTopHeaderBean {
    private String txt;

    public MeituanTopHeaderBean(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }
}
