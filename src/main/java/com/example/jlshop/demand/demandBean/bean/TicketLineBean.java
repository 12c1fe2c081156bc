/*
 * A ticket search: start and end city, their codes (plane only) and the travel date. The fields
 * are public and read or written directly; Serializable, as it is passed in Bundles and saved.
 */
package com.example.jlshop.demand.demandBean.bean;

import java.io.Serializable;

public class TicketLineBean implements Serializable {
    public String startCity;
    public String endCity;
    public String time;
    public String startCode;
    public String endCode;

    public TicketLineBean() {
    }

    public TicketLineBean(String startCity, String endCity, String time, String startCode, String endCode) {
        this.startCity = startCity;
        this.endCity = endCity;
        this.time = time;
        this.startCode = startCode;
        this.endCode = endCode;
    }

    public String getStartCity() {
        return startCity;
    }
    public String getEndCity() {
        return endCity;
    }
    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "TicketLineBean{" +
                "startCity='" + startCity + '\'' +
                ", endCity='" + endCity + '\'' +
                ", time='" + time + '\'' +
                ", startCode='" + startCode + '\'' +
                ", endCode='" + endCode + '\'' +
                '}';
    }
}
