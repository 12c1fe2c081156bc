/*
 * Keeps app-wide mutable state in static fields that any class reads and writes: location, the
 * current user, pending order data, login and push values. Only APK_NAME is final.
 */
package com.example.jlshop.constant;

import com.example.jlshop.bean.SubmitOrderBean;
import com.example.jlshop.bean.UserInfoBean;

public class Constant {
    public static String city = "银川";
    public static String longitude = "0.0";//经度
    public static String latitude = "0.0";//纬度
    public static String RECHARGE_URL = "http://m.shop.example/web/home.php/Articles/article_view?article_id=591";//充值说明
    public static SubmitOrderBean goBuyData;
    public static UserInfoBean.UserBean userInfoBean;
    public static boolean tag = true;
    /**
     * Starts false; DemandAdapter checks it before opening any service screen and sends the user
     * to login while it is false.
     */
    public static boolean isOnLine = false;
    public static int spinner_count = 0;
    public static int unreadMsg = 0;//未读消息总数
    public static Boolean isShow = true;
    public static String USER_URL = "http://m.shop.example/web/home.php/Articles/article_view?article_id=590";
    public static String newname = "";
    public static final String APK_NAME="jiulingApp.apk";
    public static String push_type="";
    public static String push_code="";
    public static String push_url="";
}
