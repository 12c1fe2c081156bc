/*
 * One page of goods: paging strings plus entries with id, name, image, price and voucher price.
 */
package com.example.jlshop.bean;

import java.util.List;

public class JLShopGoodsBean {

    public String count;
    public String pagesize;
    public String currentpage;
    public String pagelistcount;
    public List<ListBean> list;

    public static class ListBean {

        public String goods_id;
        public String goods_name;
        public String price;
        public String default_image;
        public String voucher_price;
    }
}
