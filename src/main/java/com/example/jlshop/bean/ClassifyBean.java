/*
 * A count and a list of store categories, each with parent id, sort order and visibility as
 * strings.
 */
package com.example.jlshop.bean;

import java.util.List;

public class ClassifyBean {

    public String count;
    public List<ListBean> list;

    public static class ListBean {

        public String cate_id;
        public String store_id;
        public String cate_name;
        public String parent_id;
        public String sort_order;
        public String if_show;
    }
}
