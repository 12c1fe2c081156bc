/*
 * Holds an order detail as four nested blocks that a JSON parser fills by field name: the shipping
 * address, the store header, the goods list and the order totals. Every value, counts and money
 * included, is a public String, so readers parse numbers themselves and must treat a field the
 * reply leaves out as null.
 */
package com.example.jlshop.bean;

import java.util.List;

/**
 * 订单详情：收货地址、店铺、商品列表和订单信息四部分；金额字段都是数字字符串
 */
public class OrderInfoBean {

    public AddressBean address;
    public StoreinfoBean storeinfo;
    public List<GoodslistBean> goodslist;
    public OrderinfoBean orderinfo;

    @Override
    public String toString() {
        // Nested blocks print through their own toString. Only GoodslistBean overrides it, so
        // address, storeinfo and orderinfo appear as class name and hash.
        return "OrderInfoBean{" +
                "address=" + address +
                ", storeinfo=" + storeinfo +
                ", goodslist=" + goodslist +
                ", orderinfo=" + orderinfo +
                '}';
    }

    /**
     * 收货地址和配送方式
     */
    public static class AddressBean {
        public String consignee;
        public String phone_mob;
        public String region_name;
        public String address;
        public String shipping_name;
        public String shipping_fee;
    }

    /**
     * 店铺栏：订单号、下单时间、卖家、状态
     */
    public static class StoreinfoBean {
        public String order_sn;
        public String add_time;
        public String seller_name;
        public String status;
    }

    /**
     * 订单里的一件商品；voucher_price 大于 0 时显示它，否则显示 price
     */
    public static class GoodslistBean {
        public String goods_id;
        public String goods_image;
        public String goods_name;
        public String specification;
        /**
         * Quantity is text as well, so a line total needs both it and the shown price parsed; for
         * example "2" and "9.90" give 19.80.
         */
        public String quantity;
        public String price;
        public String voucher_price;

        @Override
        public String toString() {
            return "GoodslistBean{" +
                    "goods_id='" + goods_id + '\'' +
                    ", goods_image='" + goods_image + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", specification='" + specification + '\'' +
                    ", quantity='" + quantity + '\'' +
                    ", price='" + price + '\'' +
                    ", voucher_price='" + voucher_price + '\'' +
                    '}';
        }
    }

    /**
     * 订单信息；status 是中文状态（待付款/待发货/待收货/已完成/已失效），
     * pay_time 为空或 "0" 表示未支付
     */
    public static class OrderinfoBean {
        /**
         * order_sn and status also exist in StoreinfoBean. Each block is filled from its own part
         * of the reply, and nothing here keeps the copies equal.
         */
        public String order_sn;
        public String status;
        public String add_time;
        public String pay_time;
        public String pay_message;
        public String order_amount;
        public String goods_amount;
        public String goods_amount_voucher;
        public String pay_money_real;//现金支付
        public String voucher_pay;//购物券支付
        public String zero_coupon_pay;//零购券支付
        public String sendMoney;//老顾客赠送
        public String send_zero;//零购券赠送
        public String sendVoucher;//购物券赠送
        public String seller_id;
        public String invoice_no;//快递单号
        public String express_company;//快递公司
    }
}
