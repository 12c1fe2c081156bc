/*
 * Holds a count and a list of transaction records; count is a separate int set from outside, not
 * computed from the list's size.
 */
package com.example.jlshop.bean;

import java.util.List;

public class ZeroCouponEntity {

    public int count;
    public List<ListBean> list;

    public static class ListBean {
        public String user_name;
        public String user_id;
        public String transaction_type;
        public String account_type;
        public String store_name;
        public String store_id;
        public String transaction_amount;

        public String account_balance;
        public String add_date;
    }
}
