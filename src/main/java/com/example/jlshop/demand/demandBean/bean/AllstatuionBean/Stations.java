package com.example.jlshop.demand.demandBean.bean.AllstatuionBean;

import java.util.List;

/**
 * Wraps the list of provinces (Station entries) under the key "station".
 */
public class Stations {

    private List<Station> station;

    public List<Station> getStation() {
        return station;
    }

}
