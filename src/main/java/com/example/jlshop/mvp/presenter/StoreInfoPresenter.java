/*
 * Loads one store's details for a StoreInfoView and lets the member collect that store. Unlike
 * ShopPresenter, the store id is passed to each call rather than remembered. Collecting does not
 * reload the details; only the server's message is shown.
 */
package com.example.jlshop.mvp.presenter;

import com.example.jlshop.api.retrofit.RetrofitClient;
import com.example.jlshop.api.retrofit.RxHelper;
import com.example.jlshop.api.retrofit.RxSubscribe;
import com.example.jlshop.bean.BaseBean;
import com.example.jlshop.bean.StoreInfoBean;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.mvp.MVPPresenter;
import com.example.jlshop.mvp.view.StoreInfoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StoreInfoPresenter extends MVPPresenter<StoreInfoView>{
    StoreInfoBean mStoreInfoBean;
    private static final String TAG = "StoreInfoPresenter";
    public StoreInfoPresenter(StoreInfoView iView) {
        super(iView);
    }

    @Override
    protected void destroy() {

    }

    public void getStoreInfo(String store_id){
        // Goes through RetrofitClient's store API rather than mDefaultRquest, and passes null
        // instead of mLoading to RxSubscribe.
        addSubscription(RetrofitClient.getInstance().getDefaultApiStore().getStoreInfo(store_id).compose(RxHelper.handleResult()), new RxSubscribe<StoreInfoBean>(null) {
            @Override
            protected void _onNext(StoreInfoBean storeInfoBean) {
                // Keeps the latest details on the presenter as well as handing them to the view.
                mStoreInfoBean=storeInfoBean;
                getView().setViewData(storeInfoBean);
            }

            @Override
            protected void _onError(String message, boolean b) {
                getView().hint(message);
            }
        });
    }

    public void collectStore(String store_id){
        // Sends SID, then member id, then the given store id. Success and failure both end in hint
        // and differ only in where the text comes from.
        addSubscription(mDefaultRquest.addStoreCollect(Constant.userInfoBean.sid, Constant.userInfoBean.id, store_id)
                        .subscribeOn(Schedulers.io()) //在io线程中进行网络请求
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) //在主线程中进行结果处理
                , new RxSubscribe<BaseBean>(mLoading) {
                    @Override
                    protected void _onNext(BaseBean baseBean) {
                        getView().hint(baseBean.msg);
                    }

                    @Override
                    protected void _onError(String message, boolean b) {
                        getView().hint(message);
                    }
                });
    }
}
