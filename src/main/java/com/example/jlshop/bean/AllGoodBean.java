/*
 * Holds banners, category floors and a goods list as lists of nested classes.
 */
package com.example.jlshop.bean;

import java.util.List;

public class AllGoodBean {

    public List<BannerBean> banner;
    public List<FloorBean> floor;
    public List<GoodsBean> goods;

    /**
     * Carries only a goods list, using the same element type as the goods field above.
     */
    public static class GoodBeanTemp {
        public List<GoodsBean> goods;
    }

    public static class BannerBean {

        public String poster_name;
        public String poster_picpath;
        public String poster_url;
        public String poster_url_type;
    }

    /**
     * A floor has its own id, name and picture, plus sub-categories with those same three fields.
     */
    public static class FloorBean {

        public String cate_id;
        public String cate_name;
        public String poster_picpath;
        public List<GcategoryBean> gcategory;

        public static class GcategoryBean {

            public String cate_id;
            public String cate_name;
            public String poster_picpath;
        }
    }

    /**
     * Price arrives preformatted as a string.
     */
    public static class GoodsBean {

        public String goods_id;
        public String goods_name;
        public String price_str;
        public String default_image;
    }
}
