/*
 * Full form of one address record: ids, consignee, region, street, zipcode, two phones, three
 * separate region ids and a default flag, all as Strings with no checks. toString lists every
 * field in declaration order.
 */
package com.example.jlshop.bean;

public class AddressInfoBean {

    public String addr_id;
    public String user_id;
    public String consignee;
    public String region_name;
    public String address;
    public String zipcode;
    public String phone_tel;
    public String phone_mob;
    /**
     * The three region ids are independent fields, and nothing here relates them to region_name.
     */
    public String region_id1;
    public String region_id2;
    public String region_id3;
    public String isDefault;

    /**
     * Quotes each value, so null prints as 'null'.
     */
    @Override
    public String toString() {
        return "AddressInfoBean{" +
                "addr_id='" + addr_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", consignee='" + consignee + '\'' +
                ", region_name='" + region_name + '\'' +
                ", address='" + address + '\'' +
                ", zipcode='" + zipcode + '\'' +
                ", phone_tel='" + phone_tel + '\'' +
                ", phone_mob='" + phone_mob + '\'' +
                ", region_id1='" + region_id1 + '\'' +
                ", region_id2='" + region_id2 + '\'' +
                ", region_id3='" + region_id3 + '\'' +
                ", isDefault='" + isDefault + '\'' +
                '}';
    }
}
