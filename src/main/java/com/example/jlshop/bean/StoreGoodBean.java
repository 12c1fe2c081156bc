/*
 * Holds a store's goods list, each entry carrying id, name, default image, price, sale and
 * voucher_price as public Strings.
 */
package com.example.jlshop.bean;

import java.util.List;

public class StoreGoodBean {

    public List<ListBean> list;

    public static class ListBean {

        public String goods_id;
        public String goods_name;
        public String default_image;
        public String price;
        public String sale;
        public String voucher_price;
    }
}
