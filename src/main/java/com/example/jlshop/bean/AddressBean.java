/*
 * Holds one page of saved addresses: paging counters plus a list of ListBean entries, each giving
 * a consignee, a region name, a street address, two phone fields and a default flag. Every value
 * is kept as a String and none is parsed or checked here. The toString methods print each field
 * for logging, and the outer one prints the list through each entry's own toString.
 */
package com.example.jlshop.bean;

import java.util.List;

public class AddressBean {

    /**
     * The paging counters stay as strings; callers must parse them before doing arithmetic.
     */
    public String count;
    public String pagesize;
    public String currentpage;
    public String pagelistcount;
    public List<ListBean> list;

    @Override
    public String toString() {
        return "AddressBean{" +
                "count='" + count + '\'' +
                ", pagesize='" + pagesize + '\'' +
                ", currentpage='" + currentpage + '\'' +
                ", pagelistcount='" + pagelistcount + '\'' +
                ", list=" + list +
                '}';
    }

    public static class ListBean {

        public String region_name;
        public String addr_id;
        public String consignee;
        public String address;
        public String phone_tel;
        public String phone_mob;
        /**
         * The flag is a string, and no method here interprets its value.
         */
        public String isDefault;

        /**
         * Prints every field, so a null field appears as the text null inside its quotes.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "region_name='" + region_name + '\'' +
                    ", addr_id='" + addr_id + '\'' +
                    ", consignee='" + consignee + '\'' +
                    ", address='" + address + '\'' +
                    ", phone_tel='" + phone_tel + '\'' +
                    ", phone_mob='" + phone_mob + '\'' +
                    ", isDefault='" + isDefault + '\'' +
                    '}';
        }
    }
}
