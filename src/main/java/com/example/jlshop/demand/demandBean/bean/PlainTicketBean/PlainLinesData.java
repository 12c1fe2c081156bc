/*
 * Holder whose only field, an Airlines, leads to the list of Airline entries.
 */
package com.example.jlshop.demand.demandBean.bean.PlainTicketBean;

public class PlainLinesData {
    
    private Airlines airlines;

    public void setAirlines(Airlines airlines) {
         this.airlines = airlines;
     }

     public Airlines getAirlines() {
         return airlines;
     }

}
