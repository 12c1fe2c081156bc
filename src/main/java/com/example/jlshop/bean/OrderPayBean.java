/*
 * Holds an order's payment figures and related text as public Strings: amounts, account balances,
 * outer payment values and store_name. Its only method is toString.
 */
package com.example.jlshop.bean;

public class OrderPayBean {

    /**
     * Every field is a String, so amounts such as order_amount and post_money must be parsed
     * before any arithmetic is done on them.
     */
    public String consume_information;
    public String send_information;
    public String user_name;
    public String user_information;
    public String order_sn;
    public String post_money;
    public String order_id;
    public String order_amount;
    public String goods_amount_voucher;
    public String send_daijinquan;
    public String send_gouwuquan;
    public String account_money;
    public String account_coupon;
    public String outer_pay;
    public String outer_pay_money;
    public String store_name;
    public String other;

    /**
     * Prints all seventeen fields in declaration order, each in quotes, so an unset field shows as
     * 'null'. A newly added field appears here only if it is also added to this list.
     */
    @Override
    public String toString() {
        return "OrderPayBean{" +
                "consume_information='" + consume_information + '\'' +
                ", send_information='" + send_information + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_information='" + user_information + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", post_money='" + post_money + '\'' +
                ", order_id='" + order_id + '\'' +
                ", order_amount='" + order_amount + '\'' +
                ", goods_amount_voucher='" + goods_amount_voucher + '\'' +
                ", send_daijinquan='" + send_daijinquan + '\'' +
                ", send_gouwuquan='" + send_gouwuquan + '\'' +
                ", account_money='" + account_money + '\'' +
                ", account_coupon='" + account_coupon + '\'' +
                ", outer_pay='" + outer_pay + '\'' +
                ", outer_pay_money='" + outer_pay_money + '\'' +
                ", store_name='" + store_name + '\'' +
                ", other='" + other + '\'' +
                '}';
    }
}
