/*
 * Message payload with type and order_pay starting at 0; cartNum also defaults to 0.
 */
package com.example.jlshop.demand.demandBean;

public class MessageBean {
    public int type = 0;
    public int order_pay = 0;
    public int cartNum;
}
