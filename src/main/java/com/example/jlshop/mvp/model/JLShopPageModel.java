/*
 * Fetches the category list and the shop page data as two independent requests, each reporting
 * through the one CallBack. Each success fills only its own argument and passes null for the
 * other. A receiver therefore tells the two results apart by which argument is non-null.
 */
package com.example.jlshop.mvp.model;

import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.ClassifyBean;
import com.example.jlshop.bean.JLShopPageBean;
import com.example.jlshop.constant.Constant;

import java.util.List;

public class JLShopPageModel {
    public void getClassifyData(final CallBack callBack) {
        RxRetrofitLoad.load(RetrofitClient.getInstance()
                .getDefaultApiStore().getClassifyData()
                .compose(RxHelper.<ClassifyBean>handleResult()))
                .subscribe(new RxSubscribe<ClassifyBean>(null) {
                    @Override
                    protected void _onNext(ClassifyBean o) {
                        if (callBack != null) {
                            callBack.success(o.list, null);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean netError) {
                        // Only the request's error message is passed on; the netError flag is
                        // dropped, so callers cannot tell network failures from other errors.
                        if (callBack != null) {
                            callBack.fail(message);
                        }
                    }
                });
    }

    public void getHomeData(final CallBack callBack) {
        // The city is read from Constant.city when the call is made, so the request follows
        // whatever city is current at that moment.
        RxRetrofitLoad.load(RetrofitClient.getInstance()
                .getDefaultApiStore()
                .getJLShopPageData(Constant.city)
                .compose(RxHelper.<JLShopPageBean>handleResult()))
                .subscribe(new RxSubscribe<JLShopPageBean>(null) {
                    @Override
                    protected void _onNext(JLShopPageBean o) {
                        if (callBack != null) {
                            callBack.success(null, o.list);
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

    /**
     * Implementations must accept null in either argument of success, since each loader leaves one
     * of them empty.
     */
    public interface CallBack {
        void success(List<ClassifyBean.ListBean> classifyList, JLShopPageBean.ListBean pageData);

        void fail(String error);
    }
}
