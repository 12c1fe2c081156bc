/*
 * Wraps a list of CoachCity entries, storing and returning the list reference as given, without
 * copying or null checks.
 */
package com.example.jlshop.demand.demandBean.bean.AllstatuionBean;

import java.util.List;

public class Cities {
    
    private List<CoachCity> coachCity;

    public void setCoachCity(List<CoachCity> coachCity) {
         this.coachCity = coachCity;
     }

     public List<CoachCity> getCoachCity() {
         return coachCity;
     }

}
