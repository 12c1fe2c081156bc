/*
 * Carries a single order number string, read and written only through its getter and setter.
 */
package com.example.jlshop.demand.demandBean;

public class DemandOrderBean {

    private String orderno;

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getOrderno() {
        return orderno;
    }


}
