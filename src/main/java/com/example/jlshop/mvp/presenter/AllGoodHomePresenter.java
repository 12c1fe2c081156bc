/*
 * Loads the all-goods home page in one request and turns the response into two lists for the view:
 * banner image paths and a mixed floor list. The last response is kept in allGoodEntity so that
 * getBannerUrl can later answer for a tapped banner. Until a response has arrived, getBannerUrl
 * returns an empty string. Failures go to noData or error, as chosen by the isNoData flag.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.AllGoodBean;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.IAllGoodHomeView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class AllGoodHomePresenter extends MVPPresenter<IAllGoodHomeView> {
    private static final String TAG = "AllGoodHomePresenter";
    private AllGoodBean allGoodEntity;

    public AllGoodHomePresenter(IAllGoodHomeView view) {
        super(view);
    }

    //获取资源
    public void getData() {
        Observable ob = mDefaultRquest.getAllGoodHomeData();
        ob = ob.compose(RxHelper.handleResult());

        addSubscription(ob, new RxSubscribe<AllGoodBean>(mLoading) {
            @Override
            protected void _onNext(AllGoodBean allGoodEntity) {
                App.log(TAG, allGoodEntity.banner.size() + "");
                AllGoodHomePresenter.this.allGoodEntity = allGoodEntity;
                // Banner paths keep the response order, so entry i here matches the banner at
                // index i that getBannerUrl reads.
                List<String> strings = new ArrayList<String>();
                for (AllGoodBean.BannerBean bannerBean : allGoodEntity.banner) {
                    strings.add(bannerBean.poster_picpath);
                }
                List<Object> objects = buildFloorList(allGoodEntity);
                getView().setViewData(strings, objects);
            }

            @Override
            protected void _onError(String e, boolean isNoData) {
                if (isNoData)
                    getView().noData(e);
                else
                    getView().error(e);
            }
        });


    }

    /**
     * Builds the list in a fixed order: every response floor, then one synthesized header
     * FloorBean, then a GoodBeanTemp wrapping the goods list. With 3 floors the result has 5
     * entries: indexes 0 to 2 are the floors, 3 is the header and 4 is the goods wrapper, so the
     * view receives two element types.
     */
    private List<Object> buildFloorList(AllGoodBean allGoodBean) {
        List<Object> floors = new ArrayList<>();
        //第一部分
        for (int i = 0; i < allGoodBean.floor.size(); i++) {
            floors.add(allGoodBean.floor.get(i));
        }
        //添加好货推荐
        AllGoodBean.FloorBean floorBeanTemp = new AllGoodBean.FloorBean();
        floorBeanTemp.cate_id = "0";
        floorBeanTemp.cate_name = "好货推荐";
        floorBeanTemp.gcategory = new ArrayList<>();
        // The header's text is stored in poster_picpath, and gcategory is set to an empty list
        // rather than left null.
        floorBeanTemp.poster_picpath = "平价基本款 流行搭配轻松GET";
        floors.add(floorBeanTemp);
        //第二部分
        AllGoodBean.GoodBeanTemp goodBeanTemp = new AllGoodBean.GoodBeanTemp();
        goodBeanTemp.goods = allGoodBean.goods;
        floors.add(goodBeanTemp);

        return floors;
    }

    @Override
    protected void destroy() {

    }

    /**
     * pos must be a valid banner index. The result joins poster_url and poster_url_type with "==",
     * so "u" and "2" give "u==2".
     */
    public String getBannerUrl(int pos) {
        if (allGoodEntity != null) {
            return allGoodEntity.banner.get(pos).poster_url + "==" + allGoodEntity.banner.get(pos).poster_url_type;
        }
        return "";
    }
}
