/*
 * Models a station list as nested holders: the bean wraps a Stations object, which wraps the list
 * of Station entries, each with quanpin, duanpin and name strings. Reaching one station goes
 * getStations().getStation().get(i).
 */
package com.example.jlshop.demand.demandBean;

import java.util.List;

public class TrainTicketLineBean {

    private Stations stations;
    public void setStations(Stations stations) {
        this.stations = stations;
    }
    public Stations getStations() {
        return stations;
    }

    /**
     * Non-static inner class, so an instance created in code needs an enclosing
     * TrainTicketLineBean, as in bean.new Stations().
     */
    public class Stations{
        private List<Station> station;

        public void setStation(List<Station> station) {
            this.station = station;
        }
        public List<Station> getStation() {
            return station;
        }
    }

    public class Station{
        private String quanpin;
        private String duanpin;
        private String name;

        public void setQuanpin(String quanpin) {
            this.quanpin = quanpin;
        }
        public String getQuanpin() {
            return quanpin;
        }

        public void setDuanpin(String duanpin) {
            this.duanpin = duanpin;
        }
        public String getDuanpin() {
            return duanpin;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }
    }
}
