/*
 * Groups an order's store, goods and detail data into three public nested holders, each made of
 * public fields with no behaviour.
 */
package com.example.jlshop.bean;

public class OrderListBeanTemp {

    public StoreInfo storeInfo;
    public GoodInfo goodsInfo;
    public DetailInfo detailInfo;

    public static class StoreInfo {

        public String storeId;
        public String storeName;
        public String statusName;
        public String storeImg;


    }

    public static class GoodInfo {

        public String goodName;
        public String orderId;
        public String goodQuantity;
        public String goodId;
        public String goodImg;
        public String goodSpec;
        public String goodPrice;

    }

    public static class DetailInfo {

        /**
         * The only non-String field in this file; as a primitive boolean it stays false until set.
         */
        public boolean isAssessed;
        public String status;
        public String orderId;
        public String orderPrice;
        public String orderSn;
        public String orderImg;


    }
}
