/*
 * A count string plus a list of poster entries, each with a name, picture, url and url type.
 */
package com.example.jlshop.bean;

import java.util.List;

public class BannerBean {

    public String count;
    public List<ListBean> list;

    public static class ListBean {

        public String poster_name;
        public String poster_picpath;
        public String poster_url;
        public String poster_url_type;
    }
}
