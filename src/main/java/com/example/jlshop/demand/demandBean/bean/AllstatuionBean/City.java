package com.example.jlshop.demand.demandBean.bean.AllstatuionBean;

/**
 * A city or county of the coach station list; only its name is read.
 */
public class City {

    private String name;

    public String getName() {
        return name;
    }

}
