/*
 * One saved oil card as read by card number (eshop/get_my_gas_card_detail): type, number, phone
 * and holder name, all as strings.
 */
package com.example.jlshop.demand.demandBean.bean;

public class OilCardDetailBean {
    private String card_type;
    private String card_num;
    private String mobile;
    private String gas_card_name;

    public String getCard_type() {
        return card_type;
    }
    public String getCard_num() {
        return card_num;
    }
    public String getMobile() {
        return mobile;
    }
    public String getGas_card_name() {
        return gas_card_name;
    }
}
