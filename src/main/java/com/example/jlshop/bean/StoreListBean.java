/*
 * Wraps a list of short store records; each StoreBean keeps every field, juli included, as an
 * unparsed String.
 */
package com.example.jlshop.bean;

import java.util.List;

public class StoreListBean {

    public List<StoreBean> store;

    public static class StoreBean {
        public String store_id;
        public String store_name;
        public String address;
        public String tel;
        public String juli;
        public String region_name;
        public String store_logo;
    }
}
