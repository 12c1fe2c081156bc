/*
 * Models the data behind an order submission: the buyer's addresses, presale flags, order-wide
 * price totals and, per store, that store's totals, its shipping options and its goods lines. All
 * of it is passive public fields, and apart from one boolean every value is a String, so any sum
 * is parsed by the caller.
 */
package com.example.jlshop.bean;

import java.util.List;

public class SubmitOrderBean {

    public List<AddressBean> address;
    public String isPresell;
    public String isPresellname;

    /**
     * Order-wide totals, held as text like the store-level totals below.
     */
    public OrderBean order;

    public List<StorelistBean> storelist;

    public static class AddressBean {
        public String user_id;
        public String addr_id;
        public String address;
        public String region_id;
        public String region_name;
        public String phone_tel;
        public String phone_mob;
        public String zipcode;
        public String consignee;

    }


    public static class OrderBean {
        public String OrderShippingPriceSum;
        public String StorePrice;
        public String StoreVoucherPrice;
    }

    /**
     * One entry per store in the order: the store's own totals plus the shipping options and goods
     * that belong to it.
     */
    public static class StorelistBean {
        public StoreBean store;

        public List<ShippingBean> shipping;

        public List<GoodsBean> goods;

        public static class StoreBean {
            public String store_id;
            public String store_name;
            public String StoreShippingPriceSum;
            public String goods_price_total;
            public String goods_voucher_total;


        }

        public static class ShippingBean {
            public String cod_regions;
            public String shipping_id;
            public String store_id;
            public String shipping_name;
            public String shipping_desc;
            public String first_price;
            public String step_price;
            public String enabled;
            public String sort_order;
            /**
             * The only non-String field in this model; it starts false, so a new option counts as
             * not first until code sets it.
             */
            public boolean isFirst = false;

        }

        public static class GoodsBean {
            public String goods_id;
            public String spec_id;
            public String specification;
            public String price;
            public String quantity;
            public String goods_name;
            public String goods_image;
            public String store_id;
            public String user_id;
            public String rec_id;
            public String session_id;
            public String goods_one_price_total;
            public String goods_one_voucher_price_total;
            public String voucher_price;
            public String shipping_price;

        }
    }
}
