/*
 * One page of collected goods: paging strings and entries with item id, name, image, two prices
 * and type.
 */
package com.example.jlshop.bean;

import java.util.List;

public class CollectGoodsBean {

    public String count;
    public String pagesize;
    public String currentpage;
    public String pagelistcount;
    public List<ListBean> list;

    public static class ListBean {

        public String user_id;
        public String add_time;
        public String keyword;
        public String item_id;
        public String default_image;
        public String goods_name;
        public String price;
        public String voucher_price;
        public String type;
    }
}
