/*
 * Wraps the signed-in user's record in one field and gives both classes a toString that lists
 * their fields for output.
 */
package com.example.jlshop.bean;

public class UserInfoBean {

    public UserBean user;

    @Override
    public String toString() {
        // Delegates to UserBean's toString; a null user prints as user=null by string
        // concatenation.
        return "UserInfoBean{" +
                "user=" + user +
                '}';
    }

    /**
     * Every field is a String, money balances included.
     */
    public static class UserBean {
        public String sid;
        public String id;
        public String name;
        public String password;
        public String email;
        public String portrait;
        public String account_money;
        public String account_coupon;
        public String phone_mob;
        public String account_service;
        public String cmb_account_money;
        public String is_zero_coupon;
        public String zero_coupon;

        @Override
        public String toString() {
            // Lists all thirteen fields, each in single quotes after its name; a null field reads
            // as the word null, so a null name gives name='null'.
            return "UserBean{" +
                    "sid='" + sid + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", password='" + password + '\'' +
                    ", email='" + email + '\'' +
                    ", portrait='" + portrait + '\'' +
                    ", account_money='" + account_money + '\'' +
                    ", account_coupon='" + account_coupon + '\'' +
                    ", phone_mob='" + phone_mob + '\'' +
                    ", account_service='" + account_service + '\'' +
                    ", cmb_account_money='" + cmb_account_money + '\'' +
                    ", is_zero_coupon='" + is_zero_coupon + '\'' +
                    ", zero_coupon='" + zero_coupon + '\'' +
                    '}';
        }
    }
}
