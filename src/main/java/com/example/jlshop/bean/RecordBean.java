/*
 * Models one page of payment records: paging values held as Strings plus a list of ListBean rows.
 * Each row has per-store amounts, send values, a time, and cancel and pay fields. Both levels
 * override toString, so printing a RecordBean prints every row.
 */
package com.example.jlshop.bean;

import java.util.List;

public class RecordBean {

    public String count;
    public String pagesize;
    public String currentpage;
    public String pagelistcount;
    /**
     * May be null, in which case toString prints list=null.
     */
    public List<ListBean> list;

    @Override
    public String toString() {
        return "RecordBean{" +
                "count='" + count + '\'' +
                ", pagesize='" + pagesize + '\'' +
                ", currentpage='" + currentpage + '\'' +
                ", pagelistcount='" + pagelistcount + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Static nested, so rows can be created without a RecordBean, and every amount in them is a
     * String.
     */
    public static class ListBean {

        public String store_id;
        public String real_xianjin;
        public String real_daijinquan;
        public String real_gouwuquan;
        public String real_fuwuquan;
        public String send_gouwuquan;
        public String send_daijinquan;
        public String send_fuwuquan;
        public String add_time;
        /**
         * Text rather than a boolean, so callers compare the String value.
         */
        public String is_cancel;
        public String pay_type;
        public String pay_remark;
        public String store_name;
        public String paystr;

    /**
     * Prints all fourteen fields in declaration order, each in quotes, so an unset field appears
     * as 'null'.
     */
    @Override
    public String toString() {
        return "ListBean{" +
                "store_id='" + store_id + '\'' +
                ", real_xianjin='" + real_xianjin + '\'' +
                ", real_daijinquan='" + real_daijinquan + '\'' +
                ", real_gouwuquan='" + real_gouwuquan + '\'' +
                ", real_fuwuquan='" + real_fuwuquan + '\'' +
                ", send_gouwuquan='" + send_gouwuquan + '\'' +
                ", send_daijinquan='" + send_daijinquan + '\'' +
                ", send_fuwuquan='" + send_fuwuquan + '\'' +
                ", add_time='" + add_time + '\'' +
                ", is_cancel='" + is_cancel + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", pay_remark='" + pay_remark + '\'' +
                ", store_name='" + store_name + '\'' +
                ", paystr='" + paystr + '\'' +
                '}';
    }
    }
}
