/*
 * Models a station lookup result as three nested levels. The bean holds a Stations, which holds a
 * list of Station records, each with a code, a name and two strings named quanpin and duanpin.
 * Stations and Station are inner, not static, classes, so outside code can create them only
 * through an existing bean, as bean.new Station(). The nested Station differs from the
 * AllstatuionBean Station class, which holds a province and Cities.
 */
package com.example.jlshop.demand.demandBean.bean.PlainTicketBean;

import java.util.List;

public class PlainTicketStationBean {
    
    /**
     * Typed as the nested Stations class declared below, not a Stations class from another
     * package.
     */
    private Stations stations;

    public void setStations(Stations stations) {
         this.stations = stations;
     }

     public Stations getStations() {
         return stations;
     }

    public class Stations {
        
        private List<Station> station;

        public void setStation(List<Station> station) {
             this.station = station;
         }

         public List<Station> getStation() {
             return station;
         }

    }

    public class Station {
        
        private String code;

        private String quanpin;

        private String name;

        private String duanpin;

        public void setCode(String code) {
             this.code = code;
         }

         public String getCode() {
             return code;
         }

        public void setQuanpin(String quanpin) {
             this.quanpin = quanpin;
         }

         public String getQuanpin() {
             return quanpin;
         }

        public void setName(String name) {
             this.name = name;
         }

         public String getName() {
             return name;
         }

        public void setDuanpin(String duanpin) {
             this.duanpin = duanpin;
         }

         public String getDuanpin() {
             return duanpin;
         }

        /**
         * Prints all four fields in declaration order; unset fields appear as the text null.
         */
        @Override
        public String toString() {
            return "Station{" +
                    "code='" + code + '\'' +
                    ", quanpin='" + quanpin + '\'' +
                    ", name='" + name + '\'' +
                    ", duanpin='" + duanpin + '\'' +
                    '}';
        }
    }

}
