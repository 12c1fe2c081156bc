/*
 * Static app-wide holders for a connectivity flag and the current user's details.
 */
package com.example.jlshop.demand.constant;

/**
 * 用户信息
 */
public class UserConstant {

    public static boolean isLine ;//是否联网
    public static UserInfoBean userInfo;

}
