/*
 * Holds one page layout under a single list object: advertisement posters, banners and floors.
 * Floors pair one banner with a goods list, but those goods entries carry the same four poster
 * fields as the banners rather than goods ids or prices. Each of these shapes is its own class
 * even where the fields are identical.
 */
package com.example.jlshop.bean;

import java.util.List;

public class JLShopPageBean {

    public ListBean list;

    public static class ListBean {
        /**
         * The capitalised field name must match the incoming key exactly.
         */
        public List<AdvertisementBean> Advertisement;
        public List<BannerBean> banner;
        public List<FloorBean> floor;

        public static class AdvertisementBean {

            public String poster_name;
            public String poster_picpath;
            public String poster_url;
            public String poster_url_type;
        }

        public static class BannerBean {

            public String poster_name;
            public String poster_picpath;
            public String poster_url;
            public String poster_url_type;
        }

        /**
         * One banner object per floor, followed by its tiles.
         */
        public static class FloorBean {

            public BannerBeanX banner;
            public List<GoodsBean> goods;

            public static class BannerBeanX {

                public String poster_name;
                public String poster_picpath;
                public String poster_url;
                public String poster_url_type;
            }

            /**
             * Despite the name, each tile is a poster with a name, picture, url and url type.
             */
            public static class GoodsBean {

                public String poster_name;
                public String poster_picpath;
                public String poster_url;
                public String poster_url_type;
            }
        }
    }
}
