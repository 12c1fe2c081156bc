package com.example.jlshop.demand.demandBean.pojo;

import java.io.Serializable;

/**
 * Reply of eshop/get_area: {"result":{"province":..,"company":..,"city":..}}, the place and
 * carrier of a phone number. Serializable because it is handed on to the pay screen in a Bundle.
 */
public class Data implements Serializable {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private String province;
        private String company;
        private String city;

        public String getProvince() {
            return province;
        }
        public String getCompany() {
            return company;
        }
        public String getCity() {
            return city;
        }
    }
}
