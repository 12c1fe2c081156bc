/*
 * Models one page of recharge records: paging values held as Strings and a list of ListBean
 * entries, each a flat set of public fields.
 */
package com.example.jlshop.bean;

import java.util.List;

public class RePhoneBean {

    public String count;
    public String pagesize;
    public String currentpage;
    public String pagelistcount;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String recharge_mobile;
        public String order_sn;
        public String out_trade_sn;
        public String buyer_id;
        public String add_time;
        public String payment_code;
        public String source;
        public String order_amount;
        public String recharge_money;
        public String recharge_method;
        public String order_cash;
        /**
         * Typed as Object, unlike every other field, so a reader must check its runtime type
         * before treating it as text.
         */
        public Object remark;
        public String status;
        public String confirm_time;
        public String add_date;
    }
}
