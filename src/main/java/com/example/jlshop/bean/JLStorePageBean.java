/*
 * Holds a store page under one list object: stores, banners, floors and advertising posters.
 * StoreBean carries id, name, logo, two banner images, address, phone, region and a juli string,
 * all unparsed. Floors have the same shape as in JLShopPageBean, with one banner and poster-shaped
 * goods tiles, but are declared as separate classes, so values cannot be passed between the two
 * page types without copying fields. The advertising list here is lowercase, unlike that class's
 * Advertisement field.
 */
package com.example.jlshop.bean;

import java.util.List;

public class JLStorePageBean {

    public ListBean list;


    public static class ListBean {
        public List<StoreBean> store;
        public List<BannerBean> banner;
        public List<FloorBean> floor;
        public List<AdvertisingBean> advertising;

        /**
         * Two image fields, store_banner and app_banner, are kept apart.
         */
        public static class StoreBean {

            public String store_id;
            public String address;
            public String store_logo;
            public String store_banner;
            public String store_name;
            public String tel;
            public String app_banner;
            /**
             * Kept as a string; nothing here parses it.
             */
            public String juli;
            public String region_name;
        }

        public static class BannerBean {

            public String poster_name;
            public String poster_picpath;
            public String poster_url;
            public String poster_url_type;
        }

        /**
         * One banner object per floor plus a list of tiles.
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
             * Tiles carry poster fields only, with no goods id or price.
             */
            public static class GoodsBean {

                public String poster_name;
                public String poster_picpath;
                public String poster_url;
                public String poster_url_type;
            }
        }

        /**
         * Same four poster fields as the banners, in a separate class.
         */
        public static class AdvertisingBean {

            public String poster_name;
            public String poster_picpath;
            public String poster_url;
            public String poster_url_type;
        }
    }
}
