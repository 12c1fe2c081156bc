/*
 * Fetches the store page data for the given cid, aid and bid and passes its list to the CallBack
 * on success, or the error message on failure.
 */
package com.example.jlshop.mvp.model;

import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxRetrofitLoad;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.JLStorePageBean;

public class JLStorePageModel {
    /**
     * The three ids go to the API store unchanged; no check is made here on null or empty values.
     */
    public void getHomeData(String cid, String aid, String bid, final CallBack callBack) {
        RxRetrofitLoad.load(RetrofitClient.getInstance()
                .getDefaultApiStore()
                .getJLStorePageData(cid, aid, bid)
                .compose(RxHelper.<JLStorePageBean>handleResult()))
                .subscribe(new RxSubscribe<JLStorePageBean>(null) {
                    @Override
                    protected void _onNext(JLStorePageBean o) {
                        if (callBack != null) {
                            callBack.success(o.list);
                        }
                    }

                    @Override
                    protected void _onError(String message, boolean netError) {
                        // Only the message reaches the caller; the netError flag is dropped.
                        if (callBack != null) {
                            callBack.fail(message);
                        }
                    }
                });
    }

    public interface CallBack {
        void success(JLStorePageBean.ListBean pageData);

        void fail(String error);
    }
}
