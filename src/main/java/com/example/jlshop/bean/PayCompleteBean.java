/*
 * Records a completed payment's order number, parties, status, pay time, amount and has_order flag
 * as public Strings, with a toString that lists all seven.
 */
package com.example.jlshop.bean;

public class PayCompleteBean {

    public String order_sn;
    public String seller_name;
    public String buyer_name;
    public String order_status;
    public String pay_time;
    public String order_amount;
    /**
     * A String rather than a boolean, so any check against it is a text comparison.
     */
    public String has_order;

    @Override
    public String toString() {
        return "PayCompleteBean{" +
                "order_sn='" + order_sn + '\'' +
                ", seller_name='" + seller_name + '\'' +
                ", buyer_name='" + buyer_name + '\'' +
                ", order_status='" + order_status + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", order_amount='" + order_amount + '\'' +
                ", has_order='" + has_order + '\'' +
                '}';
    }
}
