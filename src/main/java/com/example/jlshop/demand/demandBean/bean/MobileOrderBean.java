/*
 * Carries a mobile order: the phone number, its province and company, the money amount and
 * user_jlq, all as strings. Setters store values unchecked, and toString lists all five fields in
 * single quotes, printing 'null' for any unset one.
 */
package com.example.jlshop.demand.demandBean.bean;

public class MobileOrderBean {
    private String mobile;
    private String province;
    private String company;
    /**
     * money stays a string; reading it as a number needs parsing, and a null or malformed value
     * fails there.
     */
    private String money;
    private String user_jlq;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getMobile() {
        return mobile;
    }

    public void setProvince(String province) {
        this.province = province;
    }
    public String getProvince() {
        return province;
    }

    public void setCompany(String company) {
        this.company = company;
    }
    public String getCompany() {
        return company;
    }

    public void setMoney(String money) {
        this.money = money;
    }
    public String getMoney() {
        return money;
    }

    public void setUser_jlq(String user_jlq) {
        this.user_jlq = user_jlq;
    }
    public String getUser_jlq() {
        return user_jlq;
    }

    @Override
    public String toString() {
        return "MobileOrderBean{" +
                "mobile='" + mobile + '\'' +
                ", province='" + province + '\'' +
                ", company='" + company + '\'' +
                ", money='" + money + '\'' +
                ", user_jlq='" + user_jlq + '\'' +
                '}';
    }
}
