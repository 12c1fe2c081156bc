/*
 * Loads one page of home-screen data through HomePageModel and hands it to HomePageView. The view
 * gets the city list, an ordered list of section wrappers, and the banner, quick-entry and
 * category lists. The last successful response is kept in mHomePageBean, and the link and id
 * getters read from it afterwards, so they only show data after getData has succeeded once. Banner
 * and quick-entry links are returned as the URL and its type joined by "==", and the caller splits
 * them.
 */
package com.example.jlshop.mvp.presenter;

import android.util.Log;

import com.example.jlshop.bean.HomePageBean;
import com.example.jlshop.bean.HomePageTemp;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.model.HomePageModel;
import com.example.jlshop.mvp.view.HomePageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomePagePresenter extends MVPPresenter<HomePageView> {
    private static final String TAG = "HomePagePresenter";
    /**
     * Created once in the constructor and reused for every getData call.
     */
    HomePageModel homePageModel = null;

    public HomePagePresenter(HomePageView view) {
        super(view);
        homePageModel = new HomePageModel();
    }

    /**
     * Holds the most recent successful response. It stays null until the first success callback,
     * and each later success replaces it.
     */
    HomePageBean mHomePageBean;

    /**
     * The result arrives only through the callback, so a getter called before the callback runs
     * sees the previous response or none.
     */
    public void getData(int pageIndex) {
        homePageModel.getCityData(pageIndex, new HomePageModel.CallBack() {
            @Override
            public void success(List<String> city, HomePageBean vo) {
                TLogUtils.logE("xxx",vo.list.shop);
                // Stored before the view is updated, so getters called from inside setViewData
                // already see this response.
                mHomePageBean = vo;
                // The showLoad flag is pageIndex != 1, so page 1 gives false and page 2 gives
                // true.
                getView().setViewData(city, buildTempList(vo, pageIndex != 1), vo.list.banner, vo.list.fast,vo.list.gcategory);
            }

            @Override
            public void fail(String s) {
                getView().error(s);
            }
        });


    }

    /**
     * Flattens the response into six section wrappers in a fixed order: news, new goods, shop
     * group one, shop group two, stores, then recommended goods. A section's position in the list
     * is therefore its position on screen. Only the list is returned.
     */
    private List<Object> buildTempList(HomePageBean vo, boolean showLoad) {
        List<Object> temps = new LinkedList<>();
        HomePageTemp em = new HomePageTemp();
        HomePageTemp.NewsBeans nb = new HomePageTemp.NewsBeans();
        nb.newsBeanList = vo.list.news;
        em.newsBeans = nb;
        temps.add(nb);

        HomePageTemp.NewGood ng = new HomePageTemp.NewGood();
        ng.newGoodList = vo.list.newGoods;
        em.newGood = ng;
        temps.add(ng);

        HomePageTemp.ShopOneBeans so = new HomePageTemp.ShopOneBeans();
        so.shopOneBeanList = vo.list.shop.one;
        em.shopOneBeans = so;
        temps.add(so);
        HomePageTemp.ShopTwoBeans st = new HomePageTemp.ShopTwoBeans();
        st.shopTwoBeanList = vo.list.shop.two;
        em.shopTwoBeans = st;
        temps.add(st);

        HomePageTemp.StoresBeans sb = new HomePageTemp.StoresBeans();
        sb.storeBeanList = vo.list.stores;
        em.storesBeans = sb;
        temps.add(sb);
        Log.e(TAG, "com: isAdd");
        HomePageTemp.GoodsBeans go = new HomePageTemp.GoodsBeans();
        // The recommended goods are copied into a new ArrayList instead of sharing the response's
        // list.
        go.goodsBeans = new ArrayList<>();
        go.goodsBeans.addAll(vo.list.goodsrecommend);
        Log.e(TAG, "com: isAdd" + go.goodsBeans.size());
        em.goodsBeans = go;
        temps.add(go);
        return temps;

    }

    /**
     * 获取轮播图链接
     */
    public String getBannerUrl(int index) {
        // Returns the empty string before any response has arrived. The index must lie within the
        // banner list.
        if (mHomePageBean != null) {
            // Example: poster_url "a" with poster_url_type "2" gives "a==2".
            return mHomePageBean.list.banner.get(index).poster_url + "==" + mHomePageBean.list.banner.get(index).poster_url_type;
        }
        return "";
    }

    /**
     * 快捷入口跳转链接
     */
    public String getFastLink(int index) {
        if (mHomePageBean != null) {
            return mHomePageBean.list.fast.get(index).poster_url + "==" + mHomePageBean.list.fast.get(index).poster_url_type;
        }
        return "";
    }

    /**
     * 弹窗跳转链接
     */
    public String getExerciseDialogUrl() {
        // A missing or empty dialog list gives the empty string. Otherwise only the first entry is
        // used.
        if (mHomePageBean.list.exerciseDialog == null || mHomePageBean.list.exerciseDialog.size() <= 0) {
            return "";
        } else {
            return mHomePageBean.list.exerciseDialog.get(0).poster_url;

        }
    }

    /**
     * 弹窗跳转类型
     */
    public int getExerciseDialogType() {
        // Gives 0 when there is no dialog entry. Otherwise the first entry's type string is parsed
        // as a decimal int, e.g. "3" gives 3.
        if (mHomePageBean.list.exerciseDialog == null || mHomePageBean.list.exerciseDialog.size() <= 0) {
            return 0;
        } else {
            return Integer.parseInt(mHomePageBean.list.exerciseDialog.get(0).poster_url_type);

        }
    }

    /**
     * 弹窗图片链接
     */
    public String getExerciseDialogImg() {
        // Same rule as the URL getter: empty string when there are no entries, else the first
        // entry's picture path.
        if (mHomePageBean.list.exerciseDialog == null || mHomePageBean.list.exerciseDialog.size() <= 0) {
            return "";
        } else {
            return mHomePageBean.list.exerciseDialog.get(0).poster_picpath;

        }
    }

    /**
     * 获取分类id
     */
    public String getCategoryId(int index) {
        // Returns "0" before any response has arrived. Otherwise it returns the cate_id at index
        // in the category list.
        if (mHomePageBean != null) {
            return mHomePageBean.list.gcategory.get(index).cate_id;
        }
        return "0";
    }

    @Override
    protected void destroy() {

    }
}
