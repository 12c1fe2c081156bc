/*
 * Describes one item by an int resouce, a name and an img string.
 */
package com.example.jlshop.demand.demandBean;

public class ImgTextBean {

    public int resouce;
    public String name;
    public String img;

}
