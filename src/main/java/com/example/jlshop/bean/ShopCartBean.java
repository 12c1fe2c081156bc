/*
 * Holds the shopping cart as data: an OrderBean with StorePrice and StoreVoucherPrice strings, and
 * a list of store groups, each with its StoreBean and its goods. Alongside the received values,
 * groups and goods carry UI state (isCheck, isEdit, editName). ShopCartSelectModel reads and
 * changes that state to track selection, keeping a group's isCheck equal to whether all of its
 * goods are checked. The toString methods nest down to each good.
 */
package com.example.jlshop.bean;

import java.util.List;

public class ShopCartBean {

    public OrderBean order;
    public List<ListBean> list;

    @Override
    public String toString() {
        return "ShopCartBean{" +
                "order=" + order +
                ", list=" + list +
                '}';
    }

    public static class OrderBean {

        public String StorePrice;
        public String StoreVoucherPrice;
    }

    public static class ListBean {

        public StoreBean store;
        /**
         * Group-level selection flag. It starts false, and the selection methods of
         * ShopCartSelectModel keep it in step with the goods' isCheck values.
         */
        public boolean isCheck=false;
        /**
         * Starts as an empty string rather than null, so it can be displayed or compared without a
         * null check.
         */
        public String editName = "";
        public List<GoodsBean> goods;

        @Override
        public String toString() {
            return "ListBean{" +
                    "store=" + store +
                    ", goods=" + goods +
                    ", editName='" + editName + '\'' +
                    ", isCheck=" + isCheck +
                    '}';
        }

        public static class StoreBean {

            public String store_id;
            public String store_name;
            public String goods_price_total;
            public String goods_voucher_total;

            @Override
            public String toString() {
                return "StoreBean{" +
                        "store_id='" + store_id + '\'' +
                        ", store_name='" + store_name + '\'' +
                        ", goods_price_total='" + goods_price_total + '\'' +
                        ", goods_voucher_total='" + goods_voucher_total + '\'' +
                        '}';
            }
        }

        public static class GoodsBean {

            public String rec_id;
            public String user_id;
            public String session_id;
            public String store_id;
            public String goods_id;
            public String goods_name;
            public String spec_id;
            public String specification;
            /**
             * price, voucher_price and quantity are Strings that
             * ShopCartSelectModel.getShoppingCount combines into the cart totals through
             * DecimalUtil.
             */
            public String price;
            public String voucher_price;
            public String quantity;
            public String goods_image;
            public String goods_one_price_total;
            public String goods_one_voucher_price_total;
            public String isPresell;
            public String presellDate;
            /**
             * Item-level selection flag. getShoppingCount and getSelectGoodsCartIDs only count
             * goods where this is true.
             */
            public boolean isCheck=false;
            public boolean isEdit=false;//是否显示编辑的加减数量控件

            /**
             * Includes the UI flags isCheck and isEdit, so the printed text changes as the user
             * selects items.
             */
            @Override
            public String toString() {
                return "GoodsBean{" +
                        "rec_id='" + rec_id + '\'' +
                        ", user_id='" + user_id + '\'' +
                        ", session_id='" + session_id + '\'' +
                        ", store_id='" + store_id + '\'' +
                        ", goods_id='" + goods_id + '\'' +
                        ", goods_name='" + goods_name + '\'' +
                        ", spec_id='" + spec_id + '\'' +
                        ", specification='" + specification + '\'' +
                        ", price='" + price + '\'' +
                        ", voucher_price='" + voucher_price + '\'' +
                        ", quantity='" + quantity + '\'' +
                        ", goods_image='" + goods_image + '\'' +
                        ", goods_one_price_total='" + goods_one_price_total + '\'' +
                        ", goods_one_voucher_price_total='" + goods_one_voucher_price_total + '\'' +
                        ", isPresell='" + isPresell + '\'' +
                        ", presellDate='" + presellDate + '\'' +
                        ", isCheck=" + isCheck +
                        ", isEdit=" + isEdit +
                        '}';
            }
        }
    }
}
