/*
 * Holds the whole home-page payload under a single list field, which is one ListBean object rather
 * than a collection. ListBean groups every section: shop blocks, banners, categories, recommended
 * goods, news, stores, video, new goods, fast entries, exercises and exercise dialogs. Several
 * sections reuse the same four poster fields (name, picture path, url, url type) but each declares
 * its own class, so they are not interchangeable types. HomePageTemp wraps slices of these nested
 * types in separate holders.
 */
package com.example.jlshop.bean;

import java.util.List;

public class HomePageBean {

    /**
     * The section container is a single object despite the field name.
     */
    public ListBean list;

    public static class ListBean {

        public ShopBean shop;
        public List<BannerBean> banner;
        public List<GcategoryBean> gcategory;
        public List<GoodsrecommendBean> goodsrecommend;
        public List<NewsBean> news;
        public List<StoresBean> stores;
        /**
         * The element type is left open, so reading an element needs a cast.
         */
        public List<?> video;
        public List<NewGoods> newGoods;
        public List<FastBean> fast;
        public List<ExerciseBean> exercise;
        public List<ExerciseDialogBean> exerciseDialog;

        /**
         * Sections one and three both hold OneBean poster entries, while two holds TwoBean goods
         * entries.
         */
        public static class ShopBean {

            public List<OneBean> one;
            public List<TwoBean> two;
            public List<OneBean> three;

            /**
             * Relies on the element toString methods, so OneBean items print as class name and
             * hash code.
             */
            @Override
            public String toString() {
                return "ShopBean{" +
                        "one=" + one +
                        ", two=" + two +
                        ", three=" + three +
                        '}';
            }

            /**
             * Poster entry shared by sections one and three.
             */
            public static class OneBean {

                public String poster_name;
                public String poster_picpath;
                public String poster_url;
                public String poster_url_type;
            }

            /**
             * Goods entry with an id, image and price string; its toString prints all three.
             */
            public static class TwoBean {

                public String goods_id;
                public String default_image;
                public String price;

                @Override
                public String toString() {
                    return "TwoBean{" +
                            "goods_id='" + goods_id + '\'' +
                            ", default_image='" + default_image + '\'' +
                            ", price='" + price + '\'' +
                            '}';
                }
            }

        }

        /**
         * Same four poster fields as OneBean, but a separate class.
         */
        public static class BannerBean {

            public String poster_name;
            public String poster_picpath;
            public String poster_url;
            public String poster_url_type;
        }

        /**
         * is_select is a primitive boolean that defaults to false and is left out of toString.
         */
        public static class GcategoryBean {

            public boolean is_select;
            public String cate_id;
            public String cate_name;
            public String poster_picpath;

            @Override
            public String toString() {
                return "GcategoryBean{" +
                        "cate_id='" + cate_id + '\'' +
                        ", cate_name='" + cate_name + '\'' +
                        ", poster_picpath='" + poster_picpath + '\'' +
                        '}';
            }
        }

        /**
         * Recommended goods carry voucher_price instead of a plain price.
         */
        public static class GoodsrecommendBean {

            public String goods_id;
            public String goods_name;
            public String default_image;
            public String voucher_price;
        }

        /**
         * A news item with its title, link and the category it belongs to.
         */
        public static class NewsBean {

            public String cate_id;
            public String title;
            public String link;
            public String cate_name;
        }

        /**
         * A store block with a banner and its own short goods list.
         */
        public static class StoresBean {

            public String cate_id;
            public String region_name;
            public String store_id;
            public String store_banner;
            public List<GoodsBean> goods;

            /**
             * Only image, id and price per item, a smaller shape than the recommended goods.
             */
            public static class GoodsBean {

                public String default_image;
                public String goods_id;
                public String price;
            }
        }

        /**
         * Same four poster fields again, in its own class.
         */
        public static class NewGoods {

            public String poster_name;
            public String poster_picpath;
            public String poster_url;
            public String poster_url_type;
        }

        /**
         * Same poster shape as the other poster-style sections.
         */
        public static class FastBean {

            public String poster_name;
            public String poster_picpath;
            public String poster_url;
            public String poster_url_type;
        }

        /**
         * Uses img and detail rather than the poster fields.
         */
        public static class ExerciseBean {

            public String img;
            public String cate_name;
            public String cate_id;
            public String detail;
        }

        /**
         * Another poster-shaped class, kept distinct from the banner and new-goods types.
         */
        public static class ExerciseDialogBean {

            public String poster_name;
            public String poster_picpath;
            public String poster_url;
            public String poster_url_type;
        }
    }
}
