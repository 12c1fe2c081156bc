/*
 * Serializable holder for a list of city name strings.
 */
package com.example.jlshop.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CityBean implements Serializable{

    public ArrayList<String> city;

}
