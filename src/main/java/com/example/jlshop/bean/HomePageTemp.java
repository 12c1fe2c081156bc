/*
 * Groups slices of HomePageBean.ListBean, each wrapped in its own holder class with a single list
 * field, and keeps one field per holder. Both ShopOneBeans and ShopThreeBeans wrap OneBean lists,
 * matching the shared element type of shop sections one and three. GoodsBeans wraps the
 * recommended-goods type. Nothing here fills these fields, so any of them may be null.
 */
package com.example.jlshop.bean;

import java.util.List;

public class HomePageTemp {
    /**
     * Wraps the store sections, each store with its own goods list.
     */
    public static class StoresBeans {
        public List<HomePageBean.ListBean.StoresBean> storeBeanList;
    }

    public static class ShopThreeBeans {
        public List<HomePageBean.ListBean.ShopBean.OneBean> shopThreeBeanList;
    }

    /**
     * The only shop wrapper over TwoBean goods entries.
     */
    public static class ShopTwoBeans {
        public List<HomePageBean.ListBean.ShopBean.TwoBean> shopTwoBeanList;
    }

    public static class ShopOneBeans {
        public List<HomePageBean.ListBean.ShopBean.OneBean> shopOneBeanList;
    }


    public static class ExerciseBeans {
        public List<HomePageBean.ListBean.ExerciseBean> exerciseBeanList;
    }


    public static class NewGood {
        public List<HomePageBean.ListBean.NewGoods> newGoodList;
    }


    public static class NewsBeans {
        public List<HomePageBean.ListBean.NewsBean> newsBeanList;
    }

    public static class FastBeans {
        public List<HomePageBean.ListBean.FastBean> fastBeanList;
    }
    /**
     * The list field is named goodsBeans, the same as the outer field that holds this wrapper.
     */
    public static class GoodsBeans {
        public List<HomePageBean.ListBean.GoodsrecommendBean> goodsBeans;
    }

    /**
     * Each of the nine fields below holds one wrapper and is unset until assigned.
     */
    public StoresBeans storesBeans;

    public GoodsBeans goodsBeans;

    public ShopOneBeans shopOneBeans;

    public ShopTwoBeans shopTwoBeans;

    public ShopThreeBeans shopThreeBeans;

    public ExerciseBeans exerciseBeans;

    public NewGood newGood;

    public NewsBeans newsBeans;

    public FastBeans fastBeans;
}
