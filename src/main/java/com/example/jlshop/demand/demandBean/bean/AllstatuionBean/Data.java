/*
 * Holds a single Stations reference, which stays null until setStations is called.
 */
package com.example.jlshop.demand.demandBean.bean.AllstatuionBean;

public class Data {
    
    private Stations stations;

    public void setStations(Stations stations) {
         this.stations = stations;
     }

     public Stations getStations() {
         return stations;
     }

}
