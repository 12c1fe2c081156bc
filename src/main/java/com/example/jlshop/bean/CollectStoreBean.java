/*
 * One page of collected stores: paging strings and entries with item id, logo, name, phone,
 * address and type.
 */
package com.example.jlshop.bean;

import java.util.List;

public class CollectStoreBean {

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
        public String tel;
        public String store_logo;
        public String store_name;
        public String address;
        public String type;
    }
}
