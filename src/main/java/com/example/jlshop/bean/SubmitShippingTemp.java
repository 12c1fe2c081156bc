/*
 * Pairs a list of the order model's shipping options with one store's price and shipping price,
 * both as text.
 */
package com.example.jlshop.bean;

import java.util.List;

public class SubmitShippingTemp {
    public List<SubmitOrderBean.StorelistBean.ShippingBean> shippingBeen;
    public SubmitOrderStoreInfo storeInfo;

    public static class SubmitOrderStoreInfo {

        public String price;
        public String shippingPrice;

    }
}
