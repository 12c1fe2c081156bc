/*
 * Carries a user's profile as public String fields, including account_money and account_coupon,
 * with no methods or validation.
 */
package com.example.jlshop.bean;

public class MyUserInfoBean {

    public String user_id;
    public String user_name;
    public String email;
    public String im_qq;
    public String im_msn;
    public String birthday;
    public String gender;
    public String phone_tel;
    public String real_name;
    public String portrait;
    public String account_money;
    public String account_coupon;
}
