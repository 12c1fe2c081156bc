/*
 * Holds one shipping address as public String fields; implementing Serializable lets whole
 * instances be written with Java object serialization.
 */
package com.example.jlshop.demand.demandBean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    public String id;
    public String receivename;
    public String mobile;
    public String province;
    public String city;
    public String county;
    public String address;
    public String isdefault;
    public String adddate;
}
