/*
 * Loads home-page data for Constant.city, and in getCityData the city list as well, and reports
 * results through its CallBack. getData runs one request and passes no city names. getCityData
 * chains two requests on an IO thread. The city response seeds the local city table when it is
 * empty, and any failure in that step is logged and swallowed before the home request runs. On the
 * main thread, the stored city names and the home data then go to the callback together.
 */
package com.example.jlshop.mvp.model;

import com.example.jlshop.App;
import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.CityBean;
import com.example.jlshop.bean.CityEntity;
import com.example.jlshop.bean.HomePageBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.dao.CityUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomePageModel {
    private static final String TAG = "HomePageModel";

    public void getData(int page, final CallBack callBack) {

        RxRetrofitLoad.load(RetrofitClient.getInstance().getDefaultApiStore().getHomeData(Constant.city, String.valueOf(page)).compose(RxHelper.<HomePageBean>handleResult())).subscribe(new RxSubscribe<HomePageBean>(null) {
            @Override
            protected void _onNext(HomePageBean o) {
                if (callBack != null) {
                    // Plain page loads carry no city list, so citys is null here.
                    callBack.success(null, o);
                }
            }

            @Override
            protected void _onError(String message, boolean netError) {
                if (callBack != null) {
                    callBack.fail(message);
                }
            }
        });
    }

    public void getCityData(final int page, final CallBack callBack) {

        Observable.just(RetrofitClient.getInstance().getDefaultApiStore().getCityList()
                .compose(RxHelper.<CityBean>handleResult()))
                .flatMap(new Function<Observable<CityBean>, ObservableSource<HomePageBean>>() {
                    @Override
                    public ObservableSource<HomePageBean> apply(Observable<CityBean> o) throws Exception {
                        o.subscribeOn(io.reactivex.schedulers.Schedulers.io());
                        // The home data is requested only after this city request has finished.
                        return o.doOnNext(new Consumer<CityBean>() {
                            @Override
                            public void accept(CityBean o) throws Exception {

                                List<CityEntity> cityEntities = new CityUtils(App.getInstance()).queryAllCity();
                                List<CityEntity> entities = new ArrayList<CityEntity>();
                                // The table is seeded only when it is empty; an existing table is
                                // kept and the fetched list is ignored. Ids follow list position:
                                // a response with three names yields ids 0, 1 and 2.
                                if (cityEntities == null || cityEntities.size() == 0) {
                                    for (int i = 0; i < o.city.size(); i++) {
                                        CityEntity cityEntity = new CityEntity();
                                        cityEntity.setId(Long.parseLong(i + ""));
                                        cityEntity.setCity_name(o.city.get(i));
                                        entities.add(cityEntity);
                                    }
                                    new CityUtils(App.getInstance()).deleteCityAll();
                                    new CityUtils(App.getInstance()).insertCityEntity(entities);
                                }
                            }
                        }).doOnError(new Consumer<Throwable>() {
                            // Without a network both requests fail; the home request's error offers the
                            // retry, so this one is only logged (unhandled, RxJava would end the app).
                            @Override
                            public void accept(Throwable e) throws Exception {
                                App.log(TAG, "city: " + e);
                            }
                        }).onErrorResumeNext(Observable.<CityBean>empty())
                                .ignoreElements()
                                .andThen(RetrofitClient.getInstance().getDefaultApiStore().getHomeData(Constant.city, String.valueOf(page)).compose(RxHelper.<HomePageBean>handleResult()));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscribe<HomePageBean>(null) {
                    @Override
                    protected void _onNext(HomePageBean o) {
                        App.log(TAG, "_onNext: " + o.list.gcategory.size());

                        // Reads the table after the city request above has finished writing it.
                        List<CityEntity> cityEntities = new CityUtils(App.getInstance()).queryAllCity();
                        // This query runs on the main thread because of observeOn. Names follow
                        // the order queryAllCity returns, and stored names are reported even when
                        // the city request failed.
                        List<String> names = new ArrayList<>();
                        for (CityEntity cityEntity : cityEntities) {
                            names.add(cityEntity.getCity_name());
                        }
                        if (callBack != null) {
                            callBack.success(names, o);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean netError) {
                        if (callBack != null) {
                            // Only a home request failure reaches here, because the city error was
                            // swallowed earlier; the netError flag is not passed on.
                            callBack.fail(message);
                        }
                        App.log(TAG, "_onError: " + message);
                    }
                });
    }

    /**
     * Shared by both loaders: citys is null from getData and holds the stored city names from
     * getCityData.
     */
    public interface CallBack {
        void success(List<String> citys, HomePageBean cityBean);

        void fail(String error);
    }
}
