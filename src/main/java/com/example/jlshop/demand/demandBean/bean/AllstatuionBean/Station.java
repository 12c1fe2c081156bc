/*
 * Groups a province name string with a Cities holder, whose list holds CoachCity entries. Both
 * fields default to null.
 */
package com.example.jlshop.demand.demandBean.bean.AllstatuionBean;

public class Station {
    
    private String province;

    private Cities cities;

    public void setProvince(String province) {
         this.province = province;
     }

     public String getProvince() {
         return province;
     }

    public void setCities(Cities cities) {
         this.cities = cities;
     }

     public Cities getCities() {
         return cities;
     }

}
