/*
 * Wraps the list of Airline entries, storing and returning the list reference itself without
 * copying.
 */
package com.example.jlshop.demand.demandBean.bean.PlainTicketBean;

import java.util.List;

public class Airlines {
    
    private List<Airline> airline;

    public void setAirline(List<Airline> airline) {
         this.airline = airline;
     }

     public List<Airline> getAirline() {
         return airline;
     }

}
