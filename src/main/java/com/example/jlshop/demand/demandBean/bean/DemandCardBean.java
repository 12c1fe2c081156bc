/*
 * Wraps a card_list of DemandListBean entries; toString prints the list through each element's own
 * toString.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.util.List;

public class DemandCardBean {

    /**
     * Stays null until set, which prints as card_list=null.
     */
    private List<DemandListBean> card_list;

    public void setCard_list(List<DemandListBean> card_list) {
        this.card_list = card_list;
    }
    public List<DemandListBean> getCard_list() {
        return card_list;
    }

    @Override
    public String toString() {
        return "DemandCardBean{" +
                "card_list=" + card_list +
                '}';
    }
}
