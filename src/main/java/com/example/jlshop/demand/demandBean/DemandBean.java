/*
 * Pairs a name with a list of ImgTextBean entries, one image-and-text item each.
 */
package com.example.jlshop.demand.demandBean;

import java.util.List;

public class DemandBean {

    public String name;
    public List<ImgTextBean> itemBeans;
}
