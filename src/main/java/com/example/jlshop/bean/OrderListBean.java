/*
 * Models one page of orders: paging values held as Strings and a list of ListBean orders. Each
 * order holds its own GoodsList of line items. All fields are public, and there are no methods.
 */
package com.example.jlshop.bean;

import java.util.List;

public class OrderListBean {

    public String count;
    public String pagesize;
    public String currentpage;
    public String pagelistcount;
    public List<ListBean> list;

    public static class ListBean {

        public String order_id;
        public String order_sn;
        public String seller_id;
        public String add_time;
        public String status;
        public String seller_name;
        public String status_name;
        /**
         * Unlike the order-level fields, this one nests a list, and each GoodsListBean repeats
         * price and voucher_price per item as Strings.
         */
        public List<GoodsListBean> GoodsList;

        public static class GoodsListBean {

            public String goods_id;
            public String goods_name;
            public String quantity;
            public String credit_value;
            public String goods_image;
            public String specification;
            public String price;
            public String voucher_price;
        }
    }
}
