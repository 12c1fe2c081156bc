/*
 * Carries an oil card order: card type and number, money amount, mobile, real name and user_jlq,
 * all as strings. There are no checks, so each setter keeps exactly what it receives, null
 * included.
 */
package com.example.jlshop.demand.demandBean.bean;

public class OilOrderBean {
    private String card_type;
    private String card_num;
    /**
     * money stays text; reading it as a number means parsing it, and a null or malformed value
     * fails at that point, not here.
     */
    private String money;
    private String mobile;
    private String real_name;
    private String user_jlq;

    public String getUser_jlq() {
        return user_jlq;
    }

    public void setUser_jlq(String user_jlq) {
        this.user_jlq = user_jlq;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }
    public String getCard_type() {
        return card_type;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }
    public String getCard_num() {
        return card_num;
    }

    public void setMoney(String money) {
        this.money = money;
    }
    public String getMoney() {
        return money;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getMobile() {
        return mobile;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }
    public String getReal_name() {
        return real_name;
    }

    /**
     * Lists all six fields in declaration order inside single quotes; an unset field prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "OilOrderBean{" +
                "card_type='" + card_type + '\'' +
                ", card_num='" + card_num + '\'' +
                ", money='" + money + '\'' +
                ", mobile='" + mobile + '\'' +
                ", real_name='" + real_name + '\'' +
                ", user_jlq='" + user_jlq + '\'' +
                '}';
    }
}
