/*
 * One page of goods plus filter data: paging strings, goods entries, categories and brands. The
 * categories and brands add a boolean isChecked next to their string fields; it defaults to false
 * when not set. Only GcategoryBean overrides toString, and it prints isChecked first.
 */
package com.example.jlshop.bean;

import java.util.List;

public class GoodListBean {

    public String count;
    public String pagesize;
    public String currentpage;
    public String pagelistcount;
    public List<ListBean> list;
    public List<GcategoryBean> gcategory;
    public List<BrandInfoBean> brandinfo;

    /**
     * sale and is_sell_out are strings with no parsing here.
     */
    public static class ListBean {

        public String goods_id;
        public String goods_name;
        public String price;
        public String voucher_price;
        public String default_image;
        public String sale;
        public String is_sell_out;
    }

    public static class GcategoryBean {

        public String cate_id;
        public String cate_name;
        public String poster_picpath;
        /**
         * A primitive boolean, so it cannot be null and starts false.
         */
        public boolean isChecked;

        @Override
        public String toString() {
            return "GcategoryBean{" +
                    "isChecked=" + isChecked +
                    ", cate_id='" + cate_id + '\'' +
                    ", cate_name='" + cate_name + '\'' +
                    ", poster_picpath='" + poster_picpath + '\'' +
                    '}';
        }
    }

    /**
     * Brand name plus the same isChecked selection flag as the categories.
     */
    public static class BrandInfoBean {

        public String brand;
        public boolean isChecked;
    }
}
