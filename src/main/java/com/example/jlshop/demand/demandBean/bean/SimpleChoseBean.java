/*
 * Pairs a text with a selection flag.
 */
package com.example.jlshop.demand.demandBean.bean;

public class SimpleChoseBean {
    public String info;
    public boolean isSelect;

    public SimpleChoseBean(String info, boolean isSelect) {
        this.info = info;
        this.isSelect = isSelect;
    }

    /**
     * isSelect keeps its default of false here.
     */
    public SimpleChoseBean(String info){
        this.info =info ;
    }
}
