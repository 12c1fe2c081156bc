/*
 * Base presenter that holds the attached view and creates the API service on attach. It collects
 * RxJava subscriptions in one CompositeDisposable, so detachView can dispose them together and
 * dismiss a loading dialog if one is showing.
 */
package com.example.jlshop.demand.base;

import android.app.ProgressDialog;

import com.example.jlshop.demand.api.ApiService;
import com.example.jlshop.demand.api.net.RetrofitClient;
import com.example.jlshop.demand.api.net.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {

    /**
     * Null before attachView and after detachView, so callbacks that may arrive late should check
     * it.
     */
    protected V mView = null;

    /*
     * model层   网络请求实例化
     * */
    protected ApiService mApiService;

    private CompositeDisposable mCompositeDisposable = null;


    protected ProgressDialog mLoaingDialog;

    /*
     *  逻辑绑定到view层
     * */
    @Override
    public void attachView(V v) {
        mView = v;
        mApiService = RetrofitClient.getInstance("http://api.shop.example/tp.php/").getApiService();
    }

    public void setLoadingDialog(ProgressDialog loadingDialog) {
        this.mLoaingDialog = loadingDialog;
    }


    /*
     *  逻辑解除绑定view层
     * */
    @Override
    public void detachView() {
        // RxJava disposes at once anything added to a disposed CompositeDisposable, and the field
        // is not reset here.
        mView = null;
        unSubscribe();
        if (mLoaingDialog != null && mLoaingDialog.isShowing()) {
            mLoaingDialog.dismiss();
        }
    }


    public void unSubscribe() {
        if (mCompositeDisposable!= null) {
            mCompositeDisposable.dispose();
        }
    }

    protected void addSubscribe(Disposable subscription){
        if(mCompositeDisposable == null){
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);

    }

    /**
     * 订阅请求，并记录其 Disposable 以便统一解除
     */
    public <T> Observable<T> addSubscription(Observable<T> mObservable, RxSubscribe<T> subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        // A null subscriber means nothing is subscribed; either way the observable passed in is
        // returned as is.
        if (subscription != null) {
            mObservable.subscribe(subscription);
            // The Disposable is read after subscribe returns, so only one the subscriber has
            // stored by then is tracked.
            if (subscription.getDisposable() != null ) {
                mCompositeDisposable.add(subscription.getDisposable());
            }
        }
        return mObservable;
    }


    public void cancelAllRequest() {

    }


}
