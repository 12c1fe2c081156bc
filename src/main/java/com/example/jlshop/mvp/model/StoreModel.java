/*
 * Requests the store list with a parameter map built by the caller and hands the resulting stores,
 * or the error message, to the CallBack.
 */
package com.example.jlshop.mvp.model;

import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.StoreListBean;

import java.util.List;
import java.util.Map;

public class StoreModel {
    private static final String TAG = "StoreModel";

    /**
     * The params map goes to getStoreList as given, so the caller's keys and values form the
     * query.
     */
    public void getStoreList(Map<String, String> params, final CallBack callBack) {

        RxRetrofitLoad.load(RetrofitClient.getInstance().getDefaultApiStore().getStoreList(params).compose(RxHelper.<StoreListBean>handleResult()))
                .subscribe(new RxSubscribe<StoreListBean>(null) {
                    @Override
                    protected void _onNext(StoreListBean o) {
                        if (callBack != null) {
                            // o.store reaches call as received, with no null or empty check.
                            callBack.call(o.store);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean netError) {
                        if (callBack != null) {
                            // The netError flag is dropped, so error gets only the message.
                            callBack.error(message);
                        }
                    }
                });
    }

    public interface CallBack {
        void call(List<StoreListBean.StoreBean> store);

        void error(String msg);
    }
}
