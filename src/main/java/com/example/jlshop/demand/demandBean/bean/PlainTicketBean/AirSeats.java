/*
 * Wraps a list of AirSeat. Being Serializable lets an Airline that holds it be written by Java
 * serialization.
 */
package com.example.jlshop.demand.demandBean.bean.PlainTicketBean;

import java.io.Serializable;
import java.util.List;

public class AirSeats implements Serializable {
    
    /**
     * Java serialization succeeds only if every AirSeat in this list is serializable too.
     */
    private List<AirSeat> airSeat;

    public void setAirSeat(List<AirSeat> airSeat) {
         this.airSeat = airSeat;
     }

     public List<AirSeat> getAirSeat() {
         return airSeat;
     }

}
