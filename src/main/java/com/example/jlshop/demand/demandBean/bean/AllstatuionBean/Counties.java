/*
 * Wraps a list of counties typed as City, the same type CoachCity uses for its single city.
 */
package com.example.jlshop.demand.demandBean.bean.AllstatuionBean;

import java.util.List;

public class Counties {
    
    private List<City> county;

    public void setCounty(List<City> county) {
         this.county = county;
     }

     public List<City> getCounty() {
         return county;
     }

}
