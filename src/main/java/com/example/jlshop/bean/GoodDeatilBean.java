/*
 * Holds everything for one product view: the goods record, its store, grouped spec options, banner
 * image strings and recommended items, with all scalar values kept as Strings. toString is
 * overridden on the outer class, GoodsBean and ItemListBean only. StoreBean, GoodSpecBean and
 * RecommendBean keep Object's toString, so in the outer output they appear as class name and hash
 * code.
 */
package com.example.jlshop.bean;

import java.util.List;

/**
 * 商品详情Bean类
 */
public class GoodDeatilBean {

    /**
     * Single goods record; see GoodsBean.
     */
    public GoodsBean goods;
    public StoreBean store;
    /**
     * Each element is one named spec group holding its selectable items.
     */
    public List<GoodSpecBean> good_spec;
    /**
     * Banner entries are plain strings, not poster objects.
     */
    public List<String> banner;
    /**
     * Recommended items use their own good_ prefixed field names.
     */
    public List<RecommendBean> recommend;

    /**
     * good_spec and recommend print their elements with Object's default toString.
     */
    @Override
    public String toString() {
        return "GoodDeatilBean{" +
                "goods=" + goods +
                ", store=" + store +
                ", good_spec=" + good_spec +
                ", banner=" + banner +
                ", recommend=" + recommend +
                '}';
    }

    /**
     * Every value, including price, stock and isCollect, is a String; callers parse or compare the
     * text themselves.
     */
    public static class GoodsBean {

        public String goods_id;
        public String store_id;
        public String goods_name;
        public String good_imgText;
        public String good_detail;
        /**
         * The field name starts with a capital P, so it must match the incoming key exactly.
         */
        public String PresellStr;
        public String price;
        public String voucher_price;
        public String saleCount;
        public String video_path;
        public String comment;
        public String price_hint;
        public String price_hint_service;
        public String isCollect;
        public String h5_address;
        public String service_url;
        public String stock;

        /**
         * Lists all seventeen fields in declaration order.
         */
        @Override
        public String toString() {
            return "GoodsBean{" +
                    "goods_id='" + goods_id + '\'' +
                    ", store_id='" + store_id + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", good_imgText='" + good_imgText + '\'' +
                    ", good_detail='" + good_detail + '\'' +
                    ", PresellStr='" + PresellStr + '\'' +
                    ", price='" + price + '\'' +
                    ", voucher_price='" + voucher_price + '\'' +
                    ", saleCount='" + saleCount + '\'' +
                    ", video_path='" + video_path + '\'' +
                    ", comment='" + comment + '\'' +
                    ", price_hint='" + price_hint + '\'' +
                    ", price_hint_service='" + price_hint_service + '\'' +
                    ", isCollect='" + isCollect + '\'' +
                    ", h5_address='" + h5_address + '\'' +
                    ", service_url='" + service_url + '\'' +
                    ", stock='" + stock + '\'' +
                    '}';
        }
    }

    /**
     * Id, name and logo only; it has no toString override.
     */
    public static class StoreBean {

        public String store_id;
        public String store_name;
        public String store_logo;
    }

    /**
     * The group name sits in item_name, and each item also carries spec_parent_name as a separate
     * field.
     */
    public static class GoodSpecBean {

        public String item_name;
        public List<ItemListBean> item_list;

        /**
         * One selectable option with its own stock, image and price-related strings, separate from
         * the goods-level values.
         */
        public static class ItemListBean {

            public String spec_id;
            public String spec_name;
            public String spec_server;
            public String spec_coupon;
            /**
             * This stock belongs to the option, apart from GoodsBean.stock.
             */
            public String stock;
            public String spec_parent_name;
            public String spec_img;
            public String spec_express;

            @Override
            public String toString() {
                return "ItemListBean{" +
                        "spec_id='" + spec_id + '\'' +
                        ", spec_name='" + spec_name + '\'' +
                        ", spec_server='" + spec_server + '\'' +
                        ", spec_coupon='" + spec_coupon + '\'' +
                        ", stock='" + stock + '\'' +
                        ", spec_parent_name='" + spec_parent_name + '\'' +
                        ", spec_img='" + spec_img + '\'' +
                        ", spec_express='" + spec_express + '\'' +
                        '}';
            }
        }
    }

    /**
     * Id, name, image and price for one suggested product, all as strings.
     */
    public static class RecommendBean {

        public String good_img;
        public String good_name;
        public String good_price;
        public String good_id;
    }
}
