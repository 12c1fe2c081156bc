/*
 * Holds one store's profile as public fields filled from outside; every scalar, counts and ratings
 * included, is a String, and the description's pictures come as a list.
 */
package com.example.jlshop.bean;

import java.util.List;

public class StoreInfoBean {

    public String store_name;
    public String region_name;
    public String address;
    public String tel;
    public String consumption;
    public String needpay;
    public String store_logo;
    public String credit_value;
    public String store_level;
    public String isHide;
    public String description;
    public String goodscount;
    public String shophours;
    public String description_text;

    public List<String> description_image;
    public String app_banner;
    public String store_banner;

}
