/*
 * Holds the string constants shared by the demand screens: bill-payment category ids for
 * electricity, water and traffic fines, the key names for values passed between screens in a
 * Bundle (order number, count, stations, ticket info and others), an order-number prefix and the
 * store name shown to users.
 */
package com.example.jlshop.demand.utils;

public class DemandConstant {
    //缴费id方式
    //电费
    public static final String ELECTRICITY = "c2680";
    //自来水
    public static final String WATER = "c2670";
    //电费和自来水需要
    public static final String ARRAYTIME = "arrayTime";
    //上月读数
    public static final String RUNTIME = "runTime";
    //交通罚款
    public static final String  FAIR = "c2681";

    //省
    public static final String PROVINCE = "province";
    //城市
    public static final String CITY = "city";
    //运营商
    public static final String COMPANY = "company";
    //电话号码
    public static final String PHONE_NUM = "phoneNum";
    //电话号码状态
    public static final String PHONESTATUS = "phoneStatus";
    public static final String ID = "id";
    public static final String TIME = "time";
    /**
     * Key under which IntentRouter.openSmsVerificationCodeActivity stores the order number, so the
     * receiving screen must read it back with this same constant.
     */
    public static final String ORDER_NO = "orderNo";
    public static final String LOCATION = "location";
    public static final String NORMAL_TYPE = "normalType";
    //电话缴费
    public static final String RECHARGE_COUNT = "rechargeCount";
    /**
     * Key paired with ORDER_NO in openSmsVerificationCodeActivity for the required count string.
     */
    public static final String JLQ_COUNT = "jlqCount";
    public static final String PRODUCT_TYPE = "productType";
    public static final String TOTAL_PRICE = "totalPrice";
    public static final String STATION = "station";//车票选站页站点名称
    /**
     * The constant is named CARD_TYPE but its key text is "oilCard", so look values up through the
     * constant, not by guessing from the name.
     */
    public static final String CARD_TYPE ="oilCard";//油卡充值类型
    public static final String END_STATION = "endStation";
    public static final String START_STATION = "startStation";
    public static final String DEMAND_ORDER_PRE = "GX";
    /**
     * The key text "realName" differs from the constant name, so always go through the constant.
     */
    public static final String TRYLY_NAME = "realName";
    public static final String CARD_NUMBER ="cardNumber";
    public static final String STUTUS = "status";

    public static final String PLAIN_INFO = "plain_info";//飞机票信息
    public static final String TRAIN_INFO = "train_info";//火车票信息
    public static final String BUS_INFO = "bus_info";//汽车票信息
    public static final String DATA = "data";//gson 对象
    public static final String CLICK_FROM = "from";//点击来源

    /**
     * Display text for the store name, kept apart from the key constants above.
     */
    public static final String DEMAND_STORE = "示例商城";//店铺名称
}
