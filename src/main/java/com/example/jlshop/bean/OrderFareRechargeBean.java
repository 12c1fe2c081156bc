/*
 * Carries the amounts, store, user, mobile and order_sn of a recharge order as public Strings,
 * with no logic.
 */
package com.example.jlshop.bean;

public class OrderFareRechargeBean {

    public String account_money;
    public String order_amount;
    public String store_name;
    public String outer_pay_money;
    public String user_name;
    public String mobile;
    public String other;
    public String outer_pay;
    public String order_sn;
}
