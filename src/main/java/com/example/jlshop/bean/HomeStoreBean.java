/*
 * A list of stores, each with id, region, name, logo, picture, address and phone strings.
 */
package com.example.jlshop.bean;

import java.util.List;

public class HomeStoreBean {

    public List<StoreBean> store;

    public static class StoreBean {

        public String store_id;
        public String region_name;
        public String store_name;
        public String store_logo;

        public String store_pic;
        public String address;
        public String tel;
    }
}
