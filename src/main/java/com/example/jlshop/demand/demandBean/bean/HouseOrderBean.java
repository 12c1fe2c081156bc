/*
 * Collects the fields of one order as strings: item name, city, card number, real name, amount and
 * user_jlq. It has only getters and setters, with no toString or checks, so every value, null
 * included, is stored as given.
 */
package com.example.jlshop.demand.demandBean.bean;

public class HouseOrderBean {
    private String itemName;
    private String city;
    private String card_num;
    private String real_name;
    /**
     * amount is text; turning it into a number is left to whoever reads it.
     */
    private String amount;
    private String user_jlq;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public String getItemName() {
        return itemName;
    }

    public void setCity(String city) {
        this.city = city;
    }
    public String getCity() {
        return city;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }
    public String getCard_num() {
        return card_num;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
    public String getReal_name() {
        return real_name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
    public String getAmount() {
        return amount;
    }

    public void setUser_jlq(String user_jlq) {
        this.user_jlq = user_jlq;
    }
    public String getUser_jlq() {
        return user_jlq;
    }
}
