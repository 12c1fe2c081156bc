/*
 * Pairs one City with a Counties holder. Both fields stay null until their setters are called, and
 * neither setter checks its argument.
 */
package com.example.jlshop.demand.demandBean.bean.AllstatuionBean;

public class CoachCity {
    
    private City city;

    private Counties counties;

    public void setCity(City city) {
         this.city = city;
     }

     public City getCity() {
         return city;
     }

    public void setCounties(Counties counties) {
         this.counties = counties;
     }

     public Counties getCounties() {
         return counties;
     }

}
